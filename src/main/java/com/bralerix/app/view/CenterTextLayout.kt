package com.bralerix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible

/**
 * A button face: a text centred with an optional "watch an ad" mark before it.
 */
class CenterTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The "watch an ad" mark.
    private val iconView = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
    private val textView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        val size = (18 * resources.displayMetrics.density).toInt()
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(iconView, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 3 })
            addView(textView)
        }
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        iconView.isVisible = false
        // A label given in the layout (android:text) shows until the code sets its own.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            textView.text = getText(0)
            recycle()
        }
    }

    var content: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    fun setCenterText(text: CharSequence?) {
        content = text
    }

    fun setDrawableVisible(visible: Boolean) {
        iconView.isVisible = visible
    }
}
