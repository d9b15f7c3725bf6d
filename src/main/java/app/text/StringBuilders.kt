package app.text

/** Drops one trailing separator, so "a_b_" reads "a_b". */
fun StringBuilder.trailSeparator(separator: Char): StringBuilder {
    if (isNotEmpty() && this[length - 1] == separator) {
        setLength(length - 1)
    }
    return this
}
