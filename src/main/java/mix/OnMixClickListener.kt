package mix

/** A tap on a text of the cool-font feed (a quote or text art); [content] is its plain text. */
fun interface OnMixClickListener {
    fun onMixClick(content: String)
}
