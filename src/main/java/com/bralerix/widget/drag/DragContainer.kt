/*
 * Lets the first child, a horizontally scrolling view, be pulled left past its end. Touches are
 * taken over only when the child can scroll no further right and the finger has moved left beyond
 * the touch slop. onTouchEvent then shifts the child left with resistance, dispatchDraw draws the
 * footer in the gap, and a release springs the child back, calling the listener when the pull was
 * far enough.
 */
package com.bralerix.widget.drag

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.min

/**
 * Holds a horizontal list. Pulling the list further left once it is at its end reveals the footer
 * drawable at the right edge; letting go after pulling far enough calls the drag listener ("see
 * more"). The list then springs back.
 */
class DragContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * At density 2 the cap is 192px and the listener threshold is 115.2px.
     */
    private val maxOffset = 96 * resources.displayMetrics.density
    private val triggerOffset = maxOffset * 0.6f
    private var footer: Drawable? = null
    private var dragListener: (() -> Unit)? = null
    private var downX = 0f
    private var lastX = 0f
    private var offset = 0f

    init {
        setWillNotDraw(false)
    }

    fun setFooterDrawer(drawable: Drawable?) {
        footer = drawable
        invalidate()
    }

    fun setDragListener(listener: () -> Unit) {
        dragListener = listener
    }

    private fun content(): View? = if (childCount > 0) getChildAt(0) else null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                // False with no child, because null is not false.
                val atEnd = content()?.canScrollHorizontally(1) == false
                if (atEnd && downX - ev.x > touchSlop) {
                    // The pull is measured from this point, so the slop distance is not counted.
                    lastX = ev.x
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Half of the finger's travel moves the content, kept within 0 to maxOffset:
                // moving 100px left adds 50, and moving back right shrinks it.
                offset = min(maxOffset, (offset + (lastX - event.x) / 2).coerceAtLeast(0f))
                lastX = event.x
                content()?.translationX = -offset
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release calls the listener; a cancel does not.
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(offset) >= triggerOffset) {
                    dragListener?.invoke()
                }
                offset = 0f
                // Redrawing on each animation frame shrinks the footer along with the child.
                content()?.animate()?.translationX(0f)?.setUpdateListener { invalidate() }?.start()
            }
        }
        // Every event that reaches here is consumed, so the pull continues until release.
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val drawable = footer ?: return
        // Reads the child's translation rather than offset, so the footer also follows the
        // spring-back.
        val shown = -(content()?.translationX ?: 0f)
        if (shown <= 0f) return
        // The footer is a square no taller than the layer, starting at the child's right edge and
        // centred vertically: shown 60 in a height of 100 gives size 60 and top 20.
        val size = min(shown.toInt(), height)
        val left = width - shown.toInt()
        val top = (height - size) / 2
        drawable.setBounds(left, top, left + size, top + size)
        drawable.draw(canvas)
    }
}
