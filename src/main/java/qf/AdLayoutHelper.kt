package qf

import android.view.ViewGroup
import com.bralerix.widget.ViewVisibilityUtils

/** Ad containers of a page. */
object AdLayoutHelper {
    /** Drops the ad the container shows and hides it (for a user who no longer sees ads). */
    fun hide(container: ViewGroup) {
        container.removeAllViews()
        ViewVisibilityUtils.hide(container)
    }
}
