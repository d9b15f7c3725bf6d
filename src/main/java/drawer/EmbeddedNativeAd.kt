package drawer

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The footer a drag container draws past the end of a horizontal strip while it is pulled: a
 * bulge that grows with the pull (width of the bounds) from the right edge. Built with
 * Builder(context, color); color 0 uses a light grey.
 */
class EmbeddedNativeAd private constructor(color: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = if (color == 0) 0xFFE0E0E0.toInt() else color
    }
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty) return
        path.reset()
        path.moveTo(b.right.toFloat(), b.top.toFloat())
        path.quadTo(b.left.toFloat(), b.exactCenterY(), b.right.toFloat(), b.bottom.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context, private val color: Int) {
        fun build(): EmbeddedNativeAd = EmbeddedNativeAd(color)
    }
}
