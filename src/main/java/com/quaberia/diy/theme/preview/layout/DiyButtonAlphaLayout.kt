/*
 * Shows a 0…255 opacity on a slider whose positions equal the value; bindAlpha sets the start
 * position, then passes each user move straight to the listener.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.util.AttributeSet

/** The key border opacity strip, 0…255. */
class DiyButtonAlphaLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DiyControlLayout(context, attrs) {

    interface OnAlphaChangeListener {
        fun onAlphaChanged(value: Int)
    }

    init {
        seekBar?.max = 255
    }

    fun bindAlpha(alpha: Int, listener: OnAlphaChangeListener) {
        setAlphaValue(alpha)
        onUserSeek { listener.onAlphaChanged(it) }
    }

    fun setAlphaValue(alpha: Int) {
        // Clamped, so 300 shows as 255.
        seekBar?.progress = alpha.coerceIn(0, 255)
    }
}
