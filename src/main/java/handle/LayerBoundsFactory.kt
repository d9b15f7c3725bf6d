package handle

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import layer.Layer

/** The outline drawn around a picked layer. */
object LayerBoundsFactory {

    /** The layer itself with a [color] outline of [strokeWidth] pixels along its corners. */
    fun create(layer: Layer, color: Int, strokeWidth: Float): Layer = BoundsLayer(layer, color, strokeWidth)
}

/** Draws [target] and its outline; its geometry is the target's. */
internal class BoundsLayer(val target: Layer, color: Int, strokeWidth: Float) : Layer() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        this.color = color
        this.strokeWidth = strokeWidth
    }

    override val contentWidth: Float get() = target.contentWidth
    override val contentHeight: Float get() = target.contentHeight

    override fun place(w: Int, h: Int) {}

    override fun drawContent(canvas: Canvas) {}

    override fun onSizeChanged(w: Int, h: Int) = target.onSizeChanged(w, h)

    override fun draw(canvas: Canvas) {
        target.draw(canvas)
        val p = target.corners
        val path = Path().apply {
            moveTo(p[0], p[1])
            lineTo(p[2], p[3])
            lineTo(p[4], p[5])
            lineTo(p[6], p[7])
            close()
        }
        canvas.drawPath(path, paint)
    }
}
