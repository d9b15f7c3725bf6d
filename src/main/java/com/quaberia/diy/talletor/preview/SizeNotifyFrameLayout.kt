/*
 * Forwards each onSizeChanged to a single listener after the FrameLayout has handled it. Setting a
 * listener replaces the previous one, and size changes that happened before any listener was set
 * are not replayed.
 */
package com.quaberia.diy.talletor.preview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The text art card: tells its listener each time its size changes. */
class SizeNotifyFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var onSizeListener: ((Int, Int) -> Unit)? = null

    fun setOnSizeListener(listener: (width: Int, height: Int) -> Unit) {
        onSizeListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeListener?.invoke(w, h)
    }
}
