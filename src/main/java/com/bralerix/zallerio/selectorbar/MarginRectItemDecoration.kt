/*
 * Gives the adapter item at position 0 the offsets in firstRect, the last item the offsets in
 * lastRect, and every other item the offsets in defaultRect, so a list can have its own spacing at
 * each end.
 */
package com.bralerix.zallerio.selectorbar

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Custom RecyclerView.ItemDecoration
 */
class MarginRectItemDecoration(
    private val firstRect: Rect,
    private val lastRect: Rect,
    private val defaultRect: Rect
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Views that are being removed or are not yet bound have no adapter position, so they keep
        // the offsets set by super.
        if (position == RecyclerView.NO_POSITION) return

        val itemCount = state.itemCount

        // Position 0 is matched first, so with one item (itemCount 1, last index 0) that item gets
        // firstRect, not lastRect.
        when (position) {
            0 -> {
                outRect.set(firstRect)
            }

            itemCount - 1 -> {
                outRect.set(lastRect)
            }

            else -> {
                outRect.set(defaultRect)
            }
        }
    }
}
