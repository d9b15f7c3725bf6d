package com.bralerix.handwriting.create

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import appcontext.AppContextHolder
import com.bralerix.handwriting.model.GenerateCharBitmap

/**
 * Draws a character in the standard font, laid out as the editor's canvas is: centred, standing on
 * the baseline at four fifths of the height. [scale] is the text size as a part of the height.
 */
class StandardGlyphGenerator {

    private var width = 400
    private var height = 400
    private var scale = 0.7f

    private val typeface: Typeface by lazy {
        try {
            Typeface.createFromAsset(AppContextHolder.getInstance().getContext().assets, STANDARD_FONT)
        } catch (e: RuntimeException) {
            Typeface.DEFAULT
        }
    }

    fun setWidth(width: Int) {
        if (width > 0) this.width = width
    }

    fun setHeight(height: Int) {
        if (height > 0) this.height = height
    }

    fun setScale(scale: Float) {
        if (scale > 0f) this.scale = scale
    }

    fun generate(key: String): GenerateCharBitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
            typeface = this@StandardGlyphGenerator.typeface
            textSize = height * scale
        }
        Canvas(bitmap).drawText(key, width / 2f, height * 0.8f, paint)
        return GenerateCharBitmap(key, bitmap, true)
    }

    companion object {
        const val STANDARD_FONT = "fonts/KHF515-LAT_RoundRound.ttf"
    }
}
