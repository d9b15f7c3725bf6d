package layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.SizeF
import android.widget.ImageView

/**
 * A photo in a frame of the story. [frame] is the frame's place as fractions of the view (0..1);
 * the photo fills it as [scaleType] says (CENTER_CROP: covers it, cut to it; otherwise fitted
 * inside). Moves keep the frame's centre inside [safeZone] (view pixels) once that is set.
 * Mode 1 is a fixed slot of a puzzle template: it is picked without handles and tapping it swaps
 * its photo.
 */
class BitmapLayer(
    private var bitmap: Bitmap,
    private val scaleType: ImageView.ScaleType,
    private val frame: RectF,
    private val safeZone: RectF
) : Layer() {

    var mode = 0

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val fit = Matrix()

    override var contentWidth = 0f
        private set
    override var contentHeight = 0f
        private set

    /** The frame's size on the view, in pixels. */
    val size: SizeF get() = SizeF(contentWidth.coerceAtLeast(1f), contentHeight.coerceAtLeast(1f))

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
    }

    override fun place(w: Int, h: Int) {
        contentWidth = frame.width() * w
        contentHeight = frame.height() * h
        matrix.setTranslate(frame.left * w, frame.top * h)
    }

    /** Moves the layer, as far as its centre stays in the safe zone. */
    fun moveBy(dx: Float, dy: Float) {
        val c = center
        var mx = dx
        var my = dy
        if (!safeZone.isEmpty) {
            mx = (c[0] + dx).coerceIn(safeZone.left, safeZone.right) - c[0]
            my = (c[1] + dy).coerceIn(safeZone.top, safeZone.bottom) - c[1]
        }
        matrix.postTranslate(mx, my)
    }

    override fun drawContent(canvas: Canvas) {
        if (contentWidth <= 0f || contentHeight <= 0f) return
        val sx = contentWidth / bitmap.width
        val sy = contentHeight / bitmap.height
        val s = if (scaleType == ImageView.ScaleType.CENTER_CROP) maxOf(sx, sy) else minOf(sx, sy)
        fit.setScale(s, s)
        fit.postTranslate((contentWidth - bitmap.width * s) / 2, (contentHeight - bitmap.height * s) / 2)
        canvas.save()
        canvas.clipRect(0f, 0f, contentWidth, contentHeight)
        canvas.drawBitmap(bitmap, fit, paint)
        canvas.restore()
    }
}
