/*
 * Turns a colour into a hue slider position and back: position 0 stands for white, and positions
 * 1…360 stand for fully saturated, full-value hues.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.ColorInt

/** The key text colour strip: the slider runs through the hues, from white at 0. */
class DiyFontColorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DiyControlLayout(context, attrs) {

    interface OnColorChangeListener {
        fun onColorChanged(@ColorInt color: Int)
    }

    init {
        seekBar?.max = 360
    }

    fun bindColor(@ColorInt color: Int, listener: OnColorChangeListener) {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Greys (saturation 0) go to 0; any other hue is kept at least 1, so pure red (hue 0)
        // shows at 1 rather than being read as white.
        seekBar?.progress = if (hsv[1] == 0f) 0 else hsv[0].toInt().coerceAtLeast(1)
        onUserSeek { hue ->
            val picked = if (hue == 0) Color.WHITE else Color.HSVToColor(floatArrayOf(hue.toFloat(), 1f, 1f))
            listener.onColorChanged(picked)
        }
    }
}
