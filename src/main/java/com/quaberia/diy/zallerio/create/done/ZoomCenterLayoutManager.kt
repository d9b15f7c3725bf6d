/*
 * Extends LinearLayoutManager to rescale the visible children after every layout pass and after
 * each scroll along its own orientation. Each child's decorated centre is compared with the centre
 * of the padded area. Smooth scrolls use a scroller that puts the target in the middle instead of
 * just bringing it into view, at a fixed time per inch.
 */
package com.quaberia.diy.zallerio.create.done

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * A linear layout whose children grow towards the centre of the list (full size at the centre,
 * [MIN_SCALE] at half the list's length away and beyond), and whose smooth scroll brings the
 * target child to the centre.
 */
class ZoomCenterLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        // Only a scroll along the layout's orientation moves children relative to the centre, so a
        // scroll in the other direction skips rescaling.
        if (orientation == HORIZONTAL) scaleChildren()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        if (orientation == VERTICAL) scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        val horizontal = orientation == HORIZONTAL
        val length = if (horizontal) width - paddingStart - paddingEnd else height - paddingTop - paddingBottom
        // Before the first measure the length can be zero, which would make reach zero and turn
        // the division into infinity or NaN.
        if (length <= 0) return
        val center = (if (horizontal) paddingStart else paddingTop) + length / 2f
        val reach = length / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = if (horizontal) {
                (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            } else {
                (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            }
            // Example: a list 1000 px wide with no padding has centre 500 and reach 500. A child
            // centred at 250 gets fraction 0.5 and scale 1 - 0.3 × 0.5 = 0.85. A child centred at
            // 0 or further out gets 0.7.
            val fraction = min(1f, abs(center - childCenter) / reach)
            val scale = 1f - (1f - MIN_SCALE) * fraction
            // Scaling changes only how a child is drawn, not its layout size, so shrunk cells keep
            // their full slots and leave visible gaps.
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = CenterSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /** The distance that puts the child's centre on the list's centre. */
        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
        ): Int = (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

        /**
         * The result is milliseconds per pixel. At 480 dpi a pixel takes 80/480 ≈ 0.17 ms, so one
         * inch takes 80 ms at any density.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
            MILLIS_PER_INCH / displayMetrics.densityDpi
    }

    private companion object {
        private const val MIN_SCALE = 0.7f
        private const val MILLIS_PER_INCH = 80f
    }
}
