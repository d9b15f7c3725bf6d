/*
 * Changes only the height measure: when ratio and the offered width are both positive, the height
 * is fixed at width / ratio; otherwise the parent's specs pass through untouched.
 */
package com.bralerix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView

/** A card whose height follows its width: ratio = width / height; a ratio of 0 measures as usual. */
class RatioCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    var ratio: Float = 0f
        set(value) {
            field = value
            // Remeasures so that a new ratio applies right away.
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        if (ratio > 0f && width > 0) {
            // For example, width 300 with ratio 1.5 gives height 200; toInt drops any fraction of
            // a pixel.
            val height = (width / ratio).toInt()
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
