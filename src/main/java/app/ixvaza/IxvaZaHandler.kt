/*
 * Contract for a font-share renderer: callers configure the context, card size, text color or
 * size, and background through the setters, then call getShareFontIntent to receive a chooser
 * intent or a failure Result.
 */
package app.ixvaza

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Size
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.bralerix.handwriting.model.BaseFontItem

/**
 * Encapsulates font share, including font styles
 *
 */
interface IxvaZaHandler {
    fun setTextSizeRes(@DimenRes dimenRes: Int)
    suspend fun getShareFontIntent(fontItem: BaseFontItem, inputText: String): Result<Intent>
    fun setTextColor(@ColorInt textColor: Int)
    fun setSize(size: Size)
    fun setBackgroundBitmap(background: Bitmap?)
    fun setTextColorRes(@ColorRes colorRes: Int)
    fun setContext(context: Context)
}
