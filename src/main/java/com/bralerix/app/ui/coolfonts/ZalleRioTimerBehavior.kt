package com.bralerix.app.ui.coolfonts

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * Behavior of the limited-unlock countdown on the fonts tab: it slides out past the right edge
 * while the list scrolls down and comes back when it scrolls up.
 */
class ZalleRioTimerBehavior : CoordinatorLayout.Behavior<View>() {
    private var hidden = false

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (dy > 0 && !hidden) {
            hidden = true
            val margin = (child.layoutParams as? CoordinatorLayout.LayoutParams)?.rightMargin ?: 0
            child.animate().translationX((child.width + margin).toFloat()).setDuration(ANIM_MS).start()
        } else if (dy < 0 && hidden) {
            hidden = false
            child.animate().translationX(0f).setDuration(ANIM_MS).start()
        }
    }

    private companion object {
        const val ANIM_MS = 200L
    }
}
