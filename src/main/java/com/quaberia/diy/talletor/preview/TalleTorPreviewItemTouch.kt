package com.quaberia.diy.talletor.preview

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Paints across the text art grid: the cell under the finger when it goes down, then each new cell
 * it moves onto or lifts from.
 */
class TalleTorPreviewItemTouch(
    private val listener: OnItemTouchStateListener
) : RecyclerView.OnItemTouchListener {

    interface OnItemTouchStateListener {
        fun onTouchStart(position: Int)
        fun onTouchEnd(position: Int)
    }

    private var lastPosition = RecyclerView.NO_POSITION

    private fun positionAt(rv: RecyclerView, e: MotionEvent): Int {
        val child = rv.findChildViewUnder(e.x, e.y) ?: return RecyclerView.NO_POSITION
        return rv.getChildAdapterPosition(child)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked != MotionEvent.ACTION_DOWN) return false
        val position = positionAt(rv, e)
        if (position == RecyclerView.NO_POSITION) return false
        lastPosition = position
        listener.onTouchStart(position)
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val position = positionAt(rv, e)
                // Each cell is painted once per pass, not on every move event inside it.
                if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                    lastPosition = position
                    listener.onTouchEnd(position)
                }
            }
        }
        if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
            lastPosition = RecyclerView.NO_POSITION
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
