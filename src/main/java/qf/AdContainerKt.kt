package qf

import android.view.ViewGroup
import com.bralerix.widget.ViewVisibilityUtils

/** Takes the ads out of this container and hides it, e.g. once the user has subscribed. */
fun ViewGroup.removeAds() {
    removeAllViews()
    ViewVisibilityUtils.hide(this)
}
