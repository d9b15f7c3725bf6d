/*
 * Glide transformation holding no settings, so all instances are interchangeable: each one is
 * equal to every other and shares one cache key and hash.
 */
package transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Fits a keyboard background to the view: scaled to fill it and cropped in the centre. */
class BackgroundTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?) = other is BackgroundTransformation

    override fun hashCode() = ID.hashCode()

    private companion object {
        // This one constant feeds both the cache key and hashCode, so equal instances hash alike.
        const val ID = "transformation.BackgroundTransformation"
    }
}
