/*
 * Converts between delimited strings and sets; splitting collapses duplicates, and joining puts
 * the delimiter only between elements, so {a, b} with "," gives a,b.
 */
package app.core.log

fun String.splitToSet(delimiter: String): Set<String> {
    val split = this.split(delimiter)

    return if (split.isEmpty()) {
        setOf()
    } else {
        split.toSet()
    }
}

fun Set<String>.joinSet(delimiter: String): String {
    return if (isEmpty()) ""
    else buildString {
        forEachIndexed { index, element ->
            append(element)
            if (index != size - 1) append(delimiter)
        }
    }
}
