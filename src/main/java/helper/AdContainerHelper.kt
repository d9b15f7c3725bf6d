package helper

import android.view.View
import android.view.ViewGroup

/**
 * Empties an ad container and hides it, e.g. once the user has subscribed.
 */
object AdContainerHelper {
    fun clear(container: ViewGroup?) {
        container ?: return
        container.removeAllViews()
        container.visibility = View.GONE
    }

    fun hideAds(container: ViewGroup?) = clear(container)
}
