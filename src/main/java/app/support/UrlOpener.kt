package app.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import navigation.ActivityLauncher

/**
 * Opens store pages and web links. A store page goes to the store app (market://) first and to
 * the store's web page when no app takes it.
 */
object UrlOpener {
    private const val MARKET_APPS = "market://"
    private const val WEB_APPS = "https://play.google.com/store/apps/"
    private const val DETAILS = "details?id="

    @JvmStatic
    fun openMarket(activity: Activity?, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return openUrl(activity, WEB_APPS + DETAILS + packageName)
    }

    @JvmStatic
    fun openStore(activity: Activity?, packageName: String?): Boolean = openMarket(activity, packageName)

    /**
     * Opens [url] with [referrer] (already URL-encoded, e.g. "&referrer=...") appended.
     * Returns false when nothing could open it.
     */
    @JvmStatic
    @JvmOverloads
    fun openUrl(context: Context?, url: String?, referrer: String? = null): Boolean {
        if (context == null || url.isNullOrEmpty()) return false
        val fullUrl = url + referrer.orEmpty()
        if (fullUrl.startsWith(WEB_APPS) && view(context, MARKET_APPS + fullUrl.removePrefix(WEB_APPS))) {
            return true
        }
        return view(context, fullUrl)
    }

    private fun view(context: Context, uri: String): Boolean =
        ActivityLauncher.startActivitySafely(context, Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
}
