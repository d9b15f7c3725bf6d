/*
 * Glide transformation that crops and rounds images. The inset step runs first and rounding is
 * applied to its result. The disk cache key, equals and hashCode are all built from radius and
 * margin, so instances set up differently are cached apart.
 */
package transform

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds an image's corners by radius pixels, after an inset of margin pixels on each side. */
class OnMixClickListener(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val radius: Int,
    private val margin: Int
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The inset is skipped when margin is zero or would leave no pixels. For example, margin
        // 10 on a 100x80 image keeps 80x60 from (10,10), while margin 50 on it keeps the whole
        // image.
        val source = if (margin > 0 && toTransform.width > 2 * margin && toTransform.height > 2 * margin) {
            Bitmap.createBitmap(toTransform, margin, margin, toTransform.width - 2 * margin, toTransform.height - 2 * margin)
        } else {
            toTransform
        }
        return TransformationUtils.roundedCorners(pool, source, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transform.OnMixClickListener:$radius:$margin".toByteArray())
    }

    override fun equals(other: Any?) = other is OnMixClickListener && other.radius == radius && other.margin == margin

    override fun hashCode() = 31 * radius + margin
}
