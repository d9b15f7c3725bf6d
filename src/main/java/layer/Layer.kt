package layer

import android.graphics.Canvas
import android.graphics.Matrix

/**
 * One element of a story picture (a photo, a text). Its content is a box of
 * [contentWidth] x [contentHeight] that [matrix] places on the view (moved, scaled, turned by the
 * user); [corners] are the box's corners on the view, clockwise from top-left, as x,y pairs.
 */
abstract class Layer {
    val matrix = Matrix()
    protected var viewWidth = 0
    protected var viewHeight = 0
    private var placed = false

    /** Part of a paid template; such layers are always saved. */
    var premium = false

    /** May be left out of a save that excludes premium parts. */
    var optional = false

    /** Background layers can't be picked. */
    var selectable = true

    abstract val contentWidth: Float
    abstract val contentHeight: Float

    /** Lays the content out for the view's size the first time one is known. */
    protected abstract fun place(w: Int, h: Int)

    protected abstract fun drawContent(canvas: Canvas)

    open fun onSizeChanged(w: Int, h: Int) {
        viewWidth = w
        viewHeight = h
        if (!placed && w > 0 && h > 0) {
            matrix.reset()
            place(w, h)
            placed = true
        }
    }

    /** Drops the user's moves; the next onSizeChanged lays the content out afresh. */
    fun resetTransform() {
        matrix.reset()
        placed = false
    }

    val corners: FloatArray
        get() = floatArrayOf(0f, 0f, contentWidth, 0f, contentWidth, contentHeight, 0f, contentHeight)
            .also { matrix.mapPoints(it) }

    /** The content's centre on the view, as x, y. */
    val center: FloatArray
        get() = floatArrayOf(contentWidth / 2, contentHeight / 2).also { matrix.mapPoints(it) }

    open fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        drawContent(canvas)
        canvas.restore()
    }

    open fun isSelectable(): Boolean = selectable

    fun isOptional(): Boolean = optional
}
