/*
 * Custom card view that inflates an action layout into itself and fills in its text, text color,
 * icons and background from XML attributes. The card's own elevation is zeroed and its background
 * made transparent, so only the inflated content's background shows. The one-argument constructor
 * delegates to the two-argument one, so all setup happens in that one path.
 */
package com.bralerix.app.main.diy

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.synovik.inputmethod.R.styleable
import com.synovik.inputmethod.databinding.LayoutDiyActionViewBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class DiyActionCardView : CardView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflater = LayoutInflater.from(context)
        binding = LayoutDiyActionViewBinding.inflate(inflater, this, true)
        cardElevation = 0f
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        initAttrs(context, attrs)
    }

    private lateinit var inflater: LayoutInflater
    private lateinit var binding: LayoutDiyActionViewBinding

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, styleable.DiyActionCardView, 0, 0).apply {
            // attribute indexes: 0 action icon, 1 add icon, 2 background, 3 text, 4 text color
            val text = getText(3)
            // Text color defaults to white when the attribute is absent, and a missing drawable
            // comes back null and leaves that image empty.
            val textColor = getColor(4, Color.WHITE)
            val bgContent = getDrawable(2)
            val action = getDrawable(0)
            val btnAdd = getDrawable(1)
            binding.apply {
                tvText.text = text
                tvText.setTextColor(textColor)
                ivAction.setImageDrawable(action)
                // this.bgContent names the binding's view, separating it from the local drawable
                // of the same name.
                this.bgContent.background = bgContent
                ivAdd.setImageDrawable(btnAdd)
            }
            // Recycling releases the TypedArray, so it must come after every attribute has been
            // read.
            recycle()
        }
    }

}
