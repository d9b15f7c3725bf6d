package com.quaberia.diy.theme.res.bg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.annotation.ColorInt
import androidx.palette.graphics.Palette
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a DIY theme's background picture, at most [MAX_SIDE] pixels on its longer side, and picks
 * the popup colour from it (white when the picture gives none or can't be read).
 */
class BgBitmapHandle {

    class Result(val bitmap: Bitmap?, @ColorInt val color: Int)

    /**
     * [notSaved]: the picture was just picked and not saved with the theme yet; such a picture is
     * read only once, so a failure gives an empty result rather than a retry.
     */
    suspend fun handle(context: Context, uri: Uri, notSaved: Boolean): Result = withContext(Dispatchers.IO) {
        val bitmap = try {
            decode(context, uri)
        } catch (e: Exception) {
            null
        }
        val color = bitmap?.let {
            Palette.from(it).generate().let { p -> (p.dominantSwatch ?: p.mutedSwatch)?.rgb }
        } ?: Color.WHITE
        Result(bitmap, color)
    }

    private fun decode(context: Context, uri: Uri): Bitmap? {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    private companion object {
        const val MAX_SIDE = 1440
    }
}
