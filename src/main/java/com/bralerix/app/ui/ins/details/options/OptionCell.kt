package com.bralerix.app.ui.ins.details.options

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * The square cell of one highlight cover: its picture, a lock badge while locked, a ring while
 * picked, and a spinner while its reward ad loads.
 */
class OptionCell(context: Context) : FrameLayout(context) {
    private val density = resources.displayMetrics.density
    val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val lock = ImageView(context).apply { setImageResource(android.R.drawable.ic_lock_lock) }
    private val loading = ProgressBar(context)

    init {
        val pad = (3 * density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val badge = (18 * density).toInt()
        addView(lock, LayoutParams(badge, badge, Gravity.END or Gravity.BOTTOM))
        val spinner = (24 * density).toInt()
        addView(loading, LayoutParams(spinner, spinner, Gravity.CENTER))
        layoutParams = RecyclerView.LayoutParams((60 * density).toInt(), (60 * density).toInt())
    }

    fun bind(item: DetailOptionItem, ring: Boolean) {
        Glide.with(image).load(item.url).into(image)
        lock.isVisible = !item.isUnlocked
        loading.isVisible = item.isAdLoading
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.TRANSPARENT)
            setStroke((2 * density).toInt(), if (ring) RING_COLOR else Color.TRANSPARENT)
        }
    }

    class Holder(val cell: OptionCell) : RecyclerView.ViewHolder(cell)

    companion object {
        private val RING_COLOR = Color.parseColor("#FFFF6FA8")

        fun holder(parent: ViewGroup) = Holder(OptionCell(parent.context))
    }
}
