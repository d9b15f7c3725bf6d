package util

/**
 * Picks the thumbnail a wallpaper cell loads.
 */
object ThumbUrlPicker {
    /** The animated thumbnail when there is one, else the static one. */
    fun pick(gifUrl: String?, staticUrl: String?): String? =
        if (gifUrl.isNullOrEmpty()) staticUrl else gifUrl
}
