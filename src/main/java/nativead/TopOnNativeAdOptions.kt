package nativead

/** The layout a TopOn native ad of one style is shown in, and its text views. */
data class TopOnNativeAdOptions(
    val layoutId: Int,
    val titleId: Int,
    val descId: Int,
    val ctaId: Int,
)
