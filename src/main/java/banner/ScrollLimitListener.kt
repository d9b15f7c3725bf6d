package banner

/** A drag past a banner's first page (previous) or last page (next). */
interface ScrollLimitListener {
    fun onScrollPrevious()

    fun onScrollNext()
}
