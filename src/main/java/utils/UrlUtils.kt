package utils

/**
 * URL choices for thumbnails.
 */
object UrlUtils {
    /** The animated thumbnail when there is one, else the static one. */
    fun preferredUrl(gifUrl: String?, staticUrl: String?): String? =
        if (gifUrl.isNullOrEmpty()) staticUrl else gifUrl
}
