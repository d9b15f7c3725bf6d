/*
 * Holds a row's layout id, resource id and optional preformatted text.
 */
package com.bralerix.app.guide

class GuideItem(val layoutRes: Int, val textRes: Int, val text: String = "")
