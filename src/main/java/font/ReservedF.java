/*
 * Declares an empty final class, with no members, in package font.
 */
package font;

public final class ReservedF {
}
