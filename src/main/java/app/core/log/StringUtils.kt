package app.core.log

/**
 * Picks the first usable string, e.g. an animated thumbnail before its static one.
 */
object StringUtils {

    /** The first argument that is neither null nor empty; "" when both are. */
    @JvmStatic
    fun firstNonEmpty(first: String?, second: String?): String =
        first?.takeIf { it.isNotEmpty() } ?: second.orEmpty()

    /** Same rule as [firstNonEmpty]. */
    @JvmStatic
    fun pick(first: String?, second: String?): String = firstNonEmpty(first, second)
}
