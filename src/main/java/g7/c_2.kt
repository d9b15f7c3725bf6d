/*
 * Declares c_2 as an empty singleton object in package g7.
 */
package g7

object c_2
