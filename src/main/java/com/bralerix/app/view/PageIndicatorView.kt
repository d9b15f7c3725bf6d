/*
 * Draws one dot per page in a centred row, each dot in a slot two dot-widths wide, with the
 * current page darker.
 */
package com.bralerix.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Row of dots under a pager: one per page, the current one filled dark. */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dot = 6 * resources.displayMetrics.density
    private var count = 0
    private var current = 0

    fun setPageIndicators(count: Int) {
        this.count = count.coerceAtLeast(0)
        // Keeps the selection inside the new count: current 4 with a count of 3 becomes 2, and a
        // count of 0 gives 0.
        current = current.coerceIn(0, (this.count - 1).coerceAtLeast(0))
        requestLayout()
        invalidate()
    }

    fun setCurrentPage(position: Int) {
        // Positions out of range are ignored, so nothing changes while count is 0.
        if (position !in 0 until count) return
        current = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = (count * dot * 2).toInt()
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize((dot * 2).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // Centre of the first dot: the left edge of the centred row plus half a slot.
        val startX = (width - count * dot * 2) / 2 + dot
        for (i in 0 until count) {
            paint.color = if (i == current) 0xFF333333.toInt() else 0xFFCCCCCC.toInt()
            canvas.drawCircle(startX + i * dot * 2, height / 2f, dot / 2, paint)
        }
    }
}
