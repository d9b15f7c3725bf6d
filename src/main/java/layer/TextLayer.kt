/*
 * Draws its text as a layer whose box is as wide as the widest line and one font spacing tall per
 * line, recomputed from the current text and paint on each read; the first layout only translates
 * that box to the view's centre.
 */
package layer

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface

/**
 * A text of the story, one line per "\n", centred on the view when first laid out. A shader
 * bitmap, when set, fills the letters instead of the colour.
 */
class TextLayer(text: String, textSize: Float) : Layer() {

    var text: String = text
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = textSize
        color = Color.WHITE
    }

    private val lines: List<String> get() = text.split('\n')
    private val lineHeight: Float get() = paint.fontSpacing

    /**
     * Empty text splits into one empty line; the floor of one line height keeps its box from being
     * zero wide.
     */
    override val contentWidth: Float get() = lines.maxOf { paint.measureText(it) }.coerceAtLeast(lineHeight)
    override val contentHeight: Float get() = lines.size * lineHeight

    fun setText(text: String) {
        this.text = text
    }

    fun setTextColor(color: Int) {
        // Setting a colour also sets its alpha, so the old alpha is put back; clearing the shader
        // lets the colour show.
        val alpha = paint.alpha
        paint.shader = null
        paint.color = color
        paint.alpha = alpha
    }

    fun setTextAlpha(alpha: Int) {
        paint.alpha = alpha.coerceIn(0, 255)
    }

    fun setTypeface(typeface: Typeface?) {
        paint.typeface = typeface
    }

    fun setShader(bitmap: Bitmap) {
        paint.shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    override fun place(w: Int, h: Int) {
        matrix.setTranslate((w - contentWidth) / 2, (h - contentHeight) / 2)
    }

    override fun drawContent(canvas: Canvas) {
        val width = contentWidth
        lines.forEachIndexed { i, line ->
            val x = (width - paint.measureText(line)) / 2
            // Subtracting the negative ascent puts the first line's top at y 0.
            canvas.drawText(line, x, i * lineHeight - paint.ascent(), paint)
        }
    }
}
