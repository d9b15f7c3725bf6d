/*
 * One ValueAnimator runs from 0 to 1 and stores its value in fraction. Each update invalidates,
 * and onDraw draws rippleCount circles at evenly shifted copies of that fraction, so each ring's
 * radius grows as its alpha falls. Builder only collects settings; startRipple reads them when it
 * starts, so later changes apply at the next start. stopRipple cancels and clears the animator,
 * which also stops onDraw from drawing.
 */
package com.bralerix.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Rings that grow from the centre and fade out, [Builder.setRippleCount] of them evenly spaced in
 * one run; the run is repeated [Builder.setRepeatCount] times, then the finish listener is called.
 */
class RippleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val builder = Builder()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var animator: ValueAnimator? = null
    private var fraction = 0f

    inner class Builder {
        internal var duration = 1000L
        internal var startDelay = 0L
        internal var rippleCount = 1
        internal var repeatCount = 0
        internal var radius = 0
        internal var color = 0
        internal var onFinish: ((RippleView) -> Unit)? = null

        fun setDuration(ms: Long) = apply { duration = ms }
        fun setStartDelay(ms: Long) = apply { startDelay = ms }
        /**
         * At least 1, which keeps the division by count in onDraw away from zero.
         */
        fun setRippleCount(count: Int) = apply { rippleCount = count.coerceAtLeast(1) }
        /**
         * Passed to ValueAnimator as extra runs after the first, so 2 means three runs in all
         * before the finish listener fires.
         */
        fun setRepeatCount(count: Int) = apply { repeatCount = count }
        fun setRadius(px: Int) = apply { radius = px }
        fun setColor(color: Int) = apply { this.color = color }
        fun setOnFinishListener(listener: (RippleView) -> Unit) = apply { onFinish = listener }
        fun start() = startRipple()
    }

    fun startRipple() {
        // Cancels any earlier animator first so it cannot keep writing fraction; its cancel flag
        // keeps its end callback from calling onFinish.
        stopRipple()
        paint.color = builder.color
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = builder.duration
            startDelay = builder.startDelay
            repeatCount = builder.repeatCount
            addUpdateListener { fraction = it.animatedValue as Float; invalidate() }
            addListener(object : AnimatorListenerAdapter() {
                // cancel() reports onAnimationCancel before onAnimationEnd, so this per-animator
                // flag tells a stop apart from a natural finish.
                private var cancelled = false
                override fun onAnimationCancel(animation: Animator) { cancelled = true }
                override fun onAnimationEnd(animation: Animator) {
                    fraction = 0f
                    invalidate()
                    if (!cancelled) builder.onFinish?.invoke(this@RippleView)
                }
            })
            start()
        }
    }

    /** Stops the rings without calling the finish listener. */
    fun stopRipple() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animator == null) return
        // A radius of 0 uses half the smaller side: a 200 by 100 view gives 50.
        val max = if (builder.radius > 0) builder.radius.toFloat() else minOf(width, height) / 2f
        val count = builder.rippleCount
        for (i in 0 until count) {
            // With count 3 and fraction 0.5, f is 0.5, 0.833 and 0.167, giving alphas of 127, 42
            // and 212.
            val f = (fraction + i.toFloat() / count) % 1f
            paint.alpha = ((1f - f) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, max * f, paint)
        }
    }
}
