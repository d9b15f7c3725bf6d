package transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs a background meant for a view of [width] x [height]: the picture is shrunk to an eighth
 * of that size and scaled back up with filtering, which smooths it out.
 */
class BlurTransformation(private val width: Int, private val height: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = if (width > 0) width else outWidth
        val h = if (height > 0) height else outHeight
        val small = Bitmap.createScaledBitmap(toTransform, (w / SCALE).coerceAtLeast(1), (h / SCALE).coerceAtLeast(1), true)
        return Bitmap.createScaledBitmap(small, w.coerceAtLeast(1), h.coerceAtLeast(1), true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$width,$height".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.width == width && other.height == height

    override fun hashCode() = ID.hashCode() * 31 + width * 17 + height

    private companion object {
        const val ID = "transformation.BlurTransformation"
        const val SCALE = 8
    }
}
