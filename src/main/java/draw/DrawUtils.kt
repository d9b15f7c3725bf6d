package draw

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

/** Geometry and bitmap helpers of the story maker. */
object DrawUtils {

    /**
     * Whether (x, y) lies inside the convex quad whose corners, in order around it, are
     * (x0, y0) .. (x3, y3): the point is on the same side of all four edges.
     */
    fun containsPoint(
        x0: Float, y0: Float, x1: Float, y1: Float,
        x2: Float, y2: Float, x3: Float, y3: Float,
        x: Float, y: Float
    ): Boolean {
        val c0 = cross(x0, y0, x1, y1, x, y)
        val c1 = cross(x1, y1, x2, y2, x, y)
        val c2 = cross(x2, y2, x3, y3, x, y)
        val c3 = cross(x3, y3, x0, y0, x, y)
        return (c0 >= 0 && c1 >= 0 && c2 >= 0 && c3 >= 0) || (c0 <= 0 && c1 <= 0 && c2 <= 0 && c3 <= 0)
    }

    private fun cross(ax: Float, ay: Float, bx: Float, by: Float, px: Float, py: Float): Float =
        (bx - ax) * (py - ay) - (by - ay) * (px - ax)

    /**
     * Any drawable resource as a bitmap at its own size; one without a size (a plain colour) is
     * drawn at 24dp. Null when the resource can't be read.
     */
    fun decodeBitmap(resources: Resources, @DrawableRes id: Int): Bitmap? {
        val drawable = try {
            ResourcesCompat.getDrawable(resources, id, null)
        } catch (e: Resources.NotFoundException) {
            null
        } ?: return null
        val fallback = (24 * resources.displayMetrics.density).toInt()
        val w = drawable.intrinsicWidth.takeIf { it > 0 } ?: fallback
        val h = drawable.intrinsicHeight.takeIf { it > 0 } ?: fallback
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
}
