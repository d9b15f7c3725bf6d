package com.bralerix.app.main.font

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Floating badge of the fonts tab that counts down a limited-time unlock as mm:ss. It shows while
 * a countdown runs and hides when it ends or is cancelled; the owner's destruction cancels it.
 */
class LimitTimeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), DefaultLifecycleObserver {

    private val timeText = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundResource(R.drawable.bg_bind_button)
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(pad * 2, pad, pad * 2, pad)
    }
    private var timer: CountDownTimer? = null

    init {
        addView(timeText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        visibility = GONE
    }

    fun startCountDownTime(millis: Long) {
        timer?.cancel()
        if (millis <= 0) {
            cancelCountDownTime()
            return
        }
        visibility = VISIBLE
        show(millis)
        timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) = show(millisUntilFinished)
            override fun onFinish() = cancelCountDownTime()
        }.start()
    }

    fun cancelCountDownTime() {
        timer?.cancel()
        timer = null
        visibility = GONE
    }

    private fun show(millis: Long) {
        val seconds = (millis + 999) / 1000
        timeText.text = context.getString(R.string.bind_limit_time, seconds / 60, seconds % 60)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancelCountDownTime()
    }
}
