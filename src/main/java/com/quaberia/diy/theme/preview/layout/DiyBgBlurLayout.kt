/*
 * Maps a blur value of 0…1 onto a 100-step slider and back; bindBlur shows the start value, then
 * reports each user move as position / 100.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.util.AttributeSet

/** The background blur strip: 0 sharp … 1 most blurred, in 100 steps. */
class DiyBgBlurLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DiyControlLayout(context, attrs) {

    interface OnBlurChangeListener {
        fun onBlurChanged(value: Float, byUser: Boolean)
    }

    init {
        seekBar?.max = STEPS
    }

    fun bindBlur(blur: Float, listener: OnBlurChangeListener) {
        setBlur(blur)
        onUserSeek { listener.onBlurChanged(it.toFloat() / STEPS, true) }
    }

    fun setBlur(blur: Float) {
        // Clamps, then truncates: 0.257 gives position 25, and 1.5 gives 100.
        seekBar?.progress = (blur.coerceIn(0f, 1f) * STEPS).toInt()
    }

    private companion object {
        const val STEPS = 100
    }
}
