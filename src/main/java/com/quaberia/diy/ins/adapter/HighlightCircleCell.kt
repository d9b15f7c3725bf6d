/*
 * Builds one list cell: a round image with an optional one-line title under it, sized in dp when
 * it is constructed, serving as the row view for both highlight adapters. bind loads the item's
 * url with Glide and crops it to a circle. A url that is empty or contains a slash is loaded as it
 * stands. Any other text is looked up as a drawable name in the app's package.
 */
package com.quaberia.diy.ins.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.highlight.HighlightIconItem

/**
 * One highlight of an Instagram-style profile: a round cover with an optional title under it. A
 * cover given by name (the built-in default set) is looked up among the app's drawables; a name
 * with no drawable leaves the plain grey circle.
 */
class HighlightCircleCell(context: Context, sizeDp: Int, private val showTitle: Boolean) : LinearLayout(context) {
    /**
     * Pixels per dp. It converts sizeDp and the 1dp stroke to pixels.
     */
    private val density = resources.displayMetrics.density
    val image = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // The oval background sets the outline, so clipToOutline clips the picture to the circle.
        // The grey fill and 1dp stroke show while no picture is loaded.
        clipToOutline = true
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#FFEDEDED"))
            setStroke((1 * density).toInt(), Color.parseColor("#FFDBDBDB"))
        }
    }
    private val title = TextView(context).apply {
        textSize = 11f
        setTextColor(Color.BLACK)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Converts dp to pixels: 48dp at density 3 gives 144px. The same value is the image's
        // width and height and the title's width, so a long title is cut with an ellipsis at the
        // image's width.
        val size = (sizeDp * density).toInt()
        addView(image, LayoutParams(size, size))
        addView(title, LayoutParams(size, LayoutParams.WRAP_CONTENT))
        // RecyclerView layout params are set here because the cell itself is the item view the
        // adapters hand to their holders.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    fun bind(item: HighlightIconItem) {
        // Visibility follows the constructor flag on every bind. The text is still set when the
        // title is hidden, with an empty string for a null title.
        title.isVisible = showTitle
        title.text = item.title.orEmpty()
        val url = item.url
        // A null or empty url still goes through Glide, so a recycled cell stops showing the
        // previous item's picture and only the grey background remains.
        if (url.isNullOrEmpty() || url.contains("/")) {
            Glide.with(image).load(url).circleCrop().into(image)
        } else {
            // getIdentifier returns 0 when no drawable has this name.
            val resId = resources.getIdentifier(url, "drawable", context.packageName)
            // For 0 it loads null rather than skipping the load, so the grey circle replaces any
            // earlier picture.
            Glide.with(image).load(if (resId != 0) resId else null).circleCrop().into(image)
        }
    }

    /**
     * Exposes the cell so the adapters can call bind on it directly.
     */
    class Holder(val cell: HighlightCircleCell) : RecyclerView.ViewHolder(cell)
}
