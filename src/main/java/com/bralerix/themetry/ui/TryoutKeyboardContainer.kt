package com.bralerix.themetry.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Area under the try-out input where the keyboard opens. While the keyboard still has to be turned
 * on ([showActivated], the activity's "setup needed" state) it shows a pulsing hint to turn it on;
 * pause and resume follow the screen's lifecycle.
 */
class TryoutKeyboardContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val hintView = TextView(context).apply {
        setText(R.string.bind_tryout_activated)
        gravity = Gravity.CENTER
        visibility = GONE
    }
    private var pulse: ObjectAnimator? = null

    init {
        addView(hintView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showActivated() {
        hintView.visibility = VISIBLE
        if (pulse == null) {
            pulse = ObjectAnimator.ofFloat(hintView, "alpha", 1f, 0.4f).apply {
                duration = 900L
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }

    fun pause() {
        pulse?.pause()
    }

    fun resume() {
        pulse?.resume()
    }

    override fun onDetachedFromWindow() {
        pulse?.cancel()
        pulse = null
        super.onDetachedFromWindow()
    }
}
