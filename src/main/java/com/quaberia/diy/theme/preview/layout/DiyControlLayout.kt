/*
 * Builds a horizontal strip from an optional slider and an OK button. Subclasses set the slider's
 * range and hook user moves through onUserSeek, and the OK button reports to whichever DiyListener
 * was set last.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import com.quaberia.diy.theme.preview.DiyListener

/** A control strip of the DIY preview: a slider (when the panel has one) and an OK button. */
abstract class DiyControlLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    hasSlider: Boolean = true,
) : LinearLayout(context, attrs) {

    private var diyListener: DiyListener? = null
    protected val seekBar: SeekBar? = if (hasSlider) SeekBar(context) else null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Zero width with weight 1 lets the slider take all the space the button leaves.
        seekBar?.let { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        val ok = Button(context).apply { text = context.getString(android.R.string.ok) }
        // Read at click time, so a listener set after construction, or cleared to null, takes
        // effect.
        ok.setOnClickListener { diyListener?.okClick() }
        addView(ok, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setDiyListener(listener: DiyListener?) {
        diyListener = listener
    }

    /** Calls [onChange] with the slider position when the user moves it. */
    protected fun onUserSeek(onChange: (Int) -> Unit) {
        // Replaces any earlier listener, so only the last onUserSeek callback is active.
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set in code, as setBlur or bindColor do, is filtered out here, so
                // showing a stored value does not echo back to the listener.
                if (fromUser) onChange(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar) = Unit

            override fun onStopTrackingTouch(bar: SeekBar) = Unit
        })
    }
}
