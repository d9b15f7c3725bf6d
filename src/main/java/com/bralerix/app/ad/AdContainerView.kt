/*
 * A CardView whose look is fixed at construction from two XML attributes. Standard mode draws
 * flat, square-cornered and transparent. Normal mode uses the default radius dimension and a
 * background color. Elevation is zero in both modes, and nothing changes the mode after init.
 */
package com.bralerix.app.ad

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.synovik.inputmethod.R.styleable
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class AdContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CardView(context, attrs) {

    companion object {
        const val MODE_NORMAL = 0
        const val MODE_STANDARD = 1
    }

    private var mode: Int = MODE_NORMAL
    @ColorInt
    private var normalColor: Int = 0
    private var normalRadius: Float = 0f

    init {
        // The mode and color are read by position 0 and 1 in the styleable array, and the typed
        // array is recycled once both are read.
        context.obtainStyledAttributes(attrs, styleable.AdContainerView, 0, 0).apply {
            mode = getInt(0, MODE_NORMAL)
            normalColor = getColor(1, Color.WHITE)
            recycle()
        }
        normalRadius =
            resources.getDimensionPixelSize(R.dimen.ad_container_default_radius).toFloat()
        // White is also the fallback, so in normal mode an unset color and an explicit white both
        // end up as the app's normal background color.
        if (mode == MODE_NORMAL && normalColor == Color.WHITE) {
            normalColor =
                ContextCompat.getColor(context, coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.color.ad_container_normal_bg_color)
        }
        setContainMode()
    }

    /**
     * Both branches zero elevation and maxCardElevation, so the card never casts a shadow.
     */
    private fun setContainMode() {
        if (mode == MODE_STANDARD) {
            radius = 0f
            elevation = 0f
            maxCardElevation = 0f
            setCardBackgroundColor(Color.TRANSPARENT)
        } else {
            radius = normalRadius
            elevation = 0f
            maxCardElevation = 0f
            setCardBackgroundColor(normalColor)
        }
    }
}
