/*
 * Shows one widget in three sizes as a horizontal choice strip, with a space item at each end, for
 * five positions in all. Each size row draws either a static background plus inflated elements or,
 * for click-change widgets, one image from that size's list. For click-change widgets the row
 * moves to the next image in the list each time it is bound. The per-size place in those image
 * lists lives in changeList and lasts for the adapter's life. Tapping a card reports the size
 * through onItemClick, and for one widget type it first rebinds the row.
 */
package com.bralerix.app.widget.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.utils.getScreenWidth
import app.widget.inflate.WidgetInflaterFactory
import com.bumptech.glide.Glide
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.model.isClickChange
import com.kk.widget.manager.WidgetSizeManager
import com.bralerix.app.ui.widget.model.ClickSwitchItem
import com.synovik.inputmethod.databinding.WidgetItemChoiceBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import com.bumptech.glide.request.target.ImageViewTarget

class WidgetChoiceAdapter(
    context: Context,
    val widget: Widget,
    val onItemClick: (size: WidgetSize) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Holds one ClickSwitchItem per WidgetSize, created lazily by getChangeItem, whose index is
     * the next image to show for that size.
     */
    private val changeList = mutableListOf<ClickSwitchItem>()

    private fun changeItemWidget(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Returns the image at item.index and stores index + 1, wrapping to 0 when the stored index is
     * out of range. With a list of 3 and index 2, it returns the third image and stores 3; the
     * next call treats 3 as out of range, returns the first image and stores 1. A null item gives
     * the first image without tracking, and a null or empty list gives null.
     */
    private fun getAndIncrementShowUrl(item: ClickSwitchItem?, list: List<String>?): String? {
        if (item == null) {
            return list?.getOrNull(0)
        } else {
            val index = if (item.index < 0 || item.index >= (list?.size ?: 0)) {
                0
            } else {
                item.index
            }

            val result = list?.getOrNull(index)

            val nextIndex = index + 1
            item.index = nextIndex
            return result
        }
    }

    /**
     * Looks up by size only, so the position passed in is recorded only when the item is first
     * created.
     */
    private fun getChangeItem(size: WidgetSize, position: Int): ClickSwitchItem {
        var changeItem =
            changeList.firstOrNull { size == it.widgetSize }
        if (changeItem == null) {
            changeItem = ClickSwitchItem(position, size, 0)
            changeList.add(changeItem)
        }
        return changeItem
    }

    /**
     * Every call advances that size's index, so each bind moves to the next image, not only each
     * tap.
     */
    private fun getChangeUrlBySize(size: WidgetSize, position: Int) =
        getChangeItem(size, position).let {
            when (size) {
                WidgetSize.SMALL -> getAndIncrementShowUrl(it, widget.imagesS)
                WidgetSize.MEDIUM -> getAndIncrementShowUrl(it, widget.imagesM)
                WidgetSize.LARGE -> getAndIncrementShowUrl(it, widget.imagesL)
            }
        }

    override fun getItemCount(): Int {
        // leading space, three widget sizes and trailing space
        return 5
    }

    /**
     * Positions 0 and 4 are the spaces, and positions 1 to 3 are the size rows.
     */
    override fun getItemViewType(position: Int): Int {
        // 1 = widget item, 0 = space item
        return if (position in 1..3) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WidgetViewHolder) {
            holder.bind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val res = parent.resources
            val smallWidth = res.getDimensionPixelSize(R.dimen.widget_choice_small_size)
            val paddingStart = res.getDimensionPixelSize(R.dimen.widget_choice_root_padding)
            val paddingEnd = paddingStart
            // Each space takes half of the width left after one small-size item and the padding on
            // both sides. On a 1080px screen with a 400px small size and 40px padding, (1080 - 400
            // - 40 - 40) / 2 = 300px.
            val itemWidth = (getScreenWidth() - smallWidth - paddingStart - paddingEnd) / 2
            return SpaceViewHolder(Space(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(itemWidth, 0)
            })
        } else {
            return WidgetViewHolder(
                WidgetItemChoiceBinding.inflate(
                    inflater,
                    parent,
                    false,
                )
            )
        }
    }

    inner class WidgetViewHolder(private val binding: WidgetItemChoiceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * A custom ImageViewTarget sets the loaded image as the view's background instead of its
         * drawable.
         */
        private fun bindClickChangeView(size: WidgetSize, position: Int) {
            val url = getChangeUrlBySize(size, position)

            Glide.with(itemView.context).load(url).into(object : ImageViewTarget<Drawable>(binding.bgIV) {
                override fun setResource(resource: Drawable?) {
                    binding.bgIV.background = resource
                }
            })
        }

        /**
         * Maps positions 1..3 to indices 0..2. The result depends on the holder's current adapter
         * position, not on the position argument of bind.
         */
        private fun computeWidgetSize(): WidgetSize {
            // position 0 is the leading space item
            return WidgetSizeManager.sizeAt(bindingAdapterPosition - 1)
        }

        private fun setupBg(widget: Widget, size: WidgetSize) {
            Glide.with(itemView.context)
                .load(WidgetInflaterFactory.getWidgetImage(widget, size))
                .placeholder(R.color.placeholder_color)
                .into(binding.bgIV)
        }

        private fun setupElement(widget: Widget, size: WidgetSize) {
            // Uses the adapter's inflater, built from the constructor context, and clears views
            // left by a previous bind first.
            binding.elementContainer.removeAllViews()
            WidgetInflaterFactory.createInflater(widget)
                ?.inflate2(inflater, binding.elementContainer, widget, size)
        }

        private fun setupLayout(size: WidgetSize) {
            binding.cardView.ratio = if (size == WidgetSize.MEDIUM) 2.0f else 1.0f
            // SMALL rows use the small dimension, while MEDIUM and LARGE share the medium width.
            // Only the card ratio tells MEDIUM (2.0) apart from the square sizes.
            itemView.updateLayoutParams<ViewGroup.LayoutParams> {
                width = when (size) {
                    WidgetSize.SMALL -> {
                        itemView.resources.getDimensionPixelSize(R.dimen.widget_choice_small_size)
                    }
                    else -> {
                        itemView.resources.getDimensionPixelSize(R.dimen.widget_choice_medium_width)
                    }
                }
            }
        }

        fun bind(position: Int) {
            val size = computeWidgetSize()
            setupLayout(size)
            val isClickChange = widget.isClickChange()
            if (isClickChange) {
                bindClickChangeView(size, position)
            } else {
                setupBg(widget, size)
                setupElement(widget, size)
            }

            // For type 24 the row is rebound, and for a click-change widget that calls
            // getChangeUrlBySize again and advances to the next image. onItemClick receives the
            // size in every case.
            binding.cardView.setOnClickListener {
                if (widget.type == 24) {
                    changeItemWidget(position)
                }

                onItemClick.invoke(size)
            }
        }
    }

    /**
     * Wraps the plain Space views built in onCreateViewHolder, and nothing is bound to it.
     */
    class SpaceViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
