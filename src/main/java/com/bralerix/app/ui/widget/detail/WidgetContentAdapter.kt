/*
 * Shows one widget in a five-slot list: blank spacers at positions 0 and 4, and preview cards at
 * positions 1 to 3. Each card takes its WidgetSize from WidgetSizeManager at its position minus
 * one. A normal card loads the widget background and inflates its elements. A click-change card
 * instead shows one image from that size's url list and moves through the list on each bind.
 * Tapping a card reports its size through onItemClick. For widget type 24 the tap also requests a
 * rebind of the card, which moves it on to the next url.
 */
package com.bralerix.app.ui.widget.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.kk.widget.manager.WidgetSizeManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.model.isClickChange
import com.bralerix.app.ui.widget.model.ClickSwitchItem
import com.bralerix.app.widget.adapter.WidgetChoiceAdapter
import com.synovik.inputmethod.databinding.ItemWidgetContentChoiceBinding
import config.DevFlags
import app.utils.getScreenWidth
import app.widget.inflate.WidgetInflaterFactory
import com.bumptech.glide.request.target.ImageViewTarget

@SuppressLint("NotifyDataSetChanged")
class WidgetContentAdapter(
    context: Context,
    val widget: Widget,
    val onItemClick: (WidgetSize) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "WidgetContentAdapter"
    }

    private val inflater = LayoutInflater.from(context)

    /**
     * Holds one url cursor per WidgetSize. getChangeItem creates each cursor when it is first
     * needed, and the cursor is kept for the adapter's lifetime, so the url position survives
     * rebinds.
     */
    private val changeList = ArrayList<ClickSwitchItem>()

    private fun changeItemWidget(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Returns the url at the item's index and stores index + 1 for the next call. Example with
     * three urls: index 2 returns urls[2] and stores 3; the next call finds 3 out of range,
     * returns urls[0] and stores 1. A null item gives the first url without any state, and null or
     * empty urls give null.
     */
    private fun getAndIncrementShowUrl(item: ClickSwitchItem?, urls: List<String>?): String? {
        if (item == null) {
            return urls?.getOrNull(0)
        }
        val index = item.index
        // Out-of-range indexes start over from the first url
        val showIndex = if (index >= 0 && index < (urls?.size ?: 0)) index else 0
        val currentUrl = urls?.getOrNull(showIndex)
        item.index = showIndex + 1
        return currentUrl
    }

    /**
     * Lookup is by size only. The id is recorded only when the item is first created, so a later
     * call with a different id reuses the existing item.
     */
    private fun getChangeItem(size: WidgetSize, id: Int): ClickSwitchItem {
        var changeItem = changeList.firstOrNull { it.widgetSize == size }
        if (changeItem == null) {
            changeItem = ClickSwitchItem(id, size, 0)
            changeList.add(changeItem)
        }
        return changeItem
    }

    private fun getChangeUrlBySize(size: WidgetSize, id: Int): String? {
        val changeItem = getChangeItem(size, id)
        return when (size) {
            WidgetSize.SMALL -> getAndIncrementShowUrl(changeItem, widget.imagesS)
            WidgetSize.MEDIUM -> getAndIncrementShowUrl(changeItem, widget.imagesM)
            WidgetSize.LARGE -> getAndIncrementShowUrl(changeItem, widget.imagesL)
        }
    }

    /**
     * The count is fixed: two spacers around three card slots; positions 1 to 3 get view type 1.
     */
    override fun getItemCount(): Int = 5

    override fun getItemViewType(position: Int): Int {
        return if (position in 1..3) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 仅处理正常 item
        if (holder is WidgetViewHolder) {
            holder.bind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding = ItemWidgetContentChoiceBinding.inflate(inflater, parent, false)
            WidgetViewHolder(binding)
        } else {
            // The spacer width is half of what is left after one small card and the root padding
            // on both sides, e.g. (1080 - 300 - 2*20) / 2 = 370 px. The height is 0.
            val res = parent.resources
            val smallSize =
                res.getDimensionPixelSize(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.dimen.widget_content_choice_small_size)
            val padding =
                res.getDimensionPixelSize(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.dimen.widget_choice_root_padding)
            val width = (getScreenWidth() - smallSize - padding * 2) / 2
            val params = RecyclerView.LayoutParams(width, 0)
            val view = Space(parent.context)
            view.layoutParams = params
            WidgetChoiceAdapter.SpaceViewHolder(view)
        }
    }

    inner class WidgetViewHolder(
        private val binding: ItemWidgetContentChoiceBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun bindClickChangeView(size: WidgetSize, id: Int) {
            val url = getChangeUrlBySize(size, id)
            // A custom target sets the loaded drawable as the view's background instead of its
            // image.
            Glide.with(itemView.context).load(url).into(object : ImageViewTarget<Drawable>(binding.bgIV) {
                override fun setResource(resource: Drawable?) {
                    binding.bgIV.setBackground(resource)
                }
            })
        }

        private fun computeWidgetSize(): WidgetSize {
            // Maps card positions 1, 2 and 3 to size indexes 0, 1 and 2.
            return WidgetSizeManager.getSizeAt(bindingAdapterPosition - 1)
        }

        private fun setupBg(widget: Widget, size: WidgetSize) {
            val url = WidgetInflaterFactory.getWidgetImage(widget, size)
            Glide.with(itemView.context).load(url)
                .placeholder(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.color.placeholder_color)
                .into(binding.bgIV)
        }

        private fun setupElement(widget: Widget, size: WidgetSize) {
            // Cleared first because a recycled holder still contains the previous element views.
            binding.elementContainer.removeAllViews()
            WidgetInflaterFactory.createInflater(widget, 1)?.inflate2(
                inflater,
                binding.elementContainer,
                widget,
                size
            )
        }

        private fun setupLayout(size: WidgetSize) {
            // MEDIUM cards use a 2:1 ratio and the others 1:1. Only SMALL uses the small width;
            // MEDIUM and LARGE share the medium width.
            binding.cardView.ratio = if (size == WidgetSize.MEDIUM) 2f else 1f
            // Update item width
            itemView.layoutParams = itemView.layoutParams.apply {
                width = when (size) {
                    WidgetSize.SMALL -> itemView.resources.getDimensionPixelSize(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.dimen.widget_content_choice_small_size)
                    else -> itemView.resources.getDimensionPixelSize(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.dimen.widget_content_choice_medium_width)
                }
            }
        }

        fun bind(position: Int) {
            // 计算item size
            val size = computeWidgetSize()
            // Setup item view
            setupLayout(size)
            // Load background
            if (widget.isClickChange()) {
                // The adapter position becomes the id of a newly created cursor.
                bindClickChangeView(size, position)
            } else {
                setupBg(widget, size)
                setupElement(widget, size)
            }
            // Bind click action
            binding.cardView.setOnClickListener {
                // notifyItemChanged runs bind again for this card; for a click-change widget that
                // advances to the next url. The position and size are the ones captured at this
                // bind.
                if (widget.type == 24) {
                    changeItemWidget(position)
                }
                onItemClick(size)
            }

            if (DevFlags.DEV) Log.i(TAG, "bind: size: $size")
        }
    }
}
