package banner

/** A drag past a banner's first page (previous) or last page (next), where there is no page to go to. */
interface ScrollLimitListener {
    fun onScrollPrevious()

    fun onScrollNext()
}
