/*
 * Blurs by shrinking the picture and scaling it back up with filtering, then draws the result into
 * a new ARGB bitmap through a colour matrix that scales red, green and blue by the brightness.
 */
package com.quaberia.diy.theme.res.bg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Blurs a DIY background (blur 0 sharp … 1 most blurred: the picture is shrunk by up to 16 times
 * and scaled back with filtering) and scales its brightness (1 unchanged).
 */
class BgBlurProcessor {

    suspend fun blur(context: Context, source: Bitmap, blur: Float, brightness: Float): Bitmap =
        withContext(Dispatchers.Default) {
            // Blur 0 gives factor 1, 1 gives 16 and 0.5 gives 8.5, so a 1080-wide picture shrinks
            // to 127 px.
            val factor = 1f + blur.coerceIn(0f, 1f) * (MAX_FACTOR - 1)
            // No blur reuses the source, but the output is still a new bitmap.
            val blurred = if (factor <= 1f) source else {
                val small = Bitmap.createScaledBitmap(
                    source,
                    (source.width / factor).toInt().coerceAtLeast(1),
                    (source.height / factor).toInt().coerceAtLeast(1),
                    true,
                )
                Bitmap.createScaledBitmap(small, source.width, source.height, true)
            }
            val out = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
                // Negative brightness becomes 0 (black); alpha is kept at 1.
                val b = brightness.coerceAtLeast(0f)
                colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setScale(b, b, b, 1f) })
            }
            Canvas(out).drawBitmap(blurred, 0f, 0f, paint)
            out
        }

    private companion object {
        const val MAX_FACTOR = 16f
    }
}
