/*
 * Lists a pack's widgets and native ad rows in one RecyclerView and tracks each widget's button
 * state by position. The host fills the rows through setList, then drives single rows.
 * showItemLoading puts a spinner in place of a row's buttons. unlockItemByPosition marks the
 * widget unlocked and ends its spinner. closeAllItemLoading ends every spinner. An ad row that is
 * bound with no ad hides its container and reports its position to the ad-absent listener.
 * insertFeedAd later puts an ad into the first empty slot. Button taps go to the
 * WidgetItemStateListener, which also supplies each row's preview size.
 */
package com.bralerix.app.detail.widget.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import adlistener.AdPositionListener
import app.ad.model.AdView2
import app.widget.inflate.WidgetInflaterFactory
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.widget.WidgetItem
import com.bumptech.glide.Glide
import com.kk.widget.model.Widget
import com.synovik.inputmethod.databinding.ItemIconFeedAdBinding
import com.synovik.inputmethod.databinding.ItemPackWidgetBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import widget.listener.WidgetItemStateListener

/**
 * The widgets of a theme pack, each shown at the size the listener gives for its position, with
 * an unlock button while locked and an install button once unlocked; native ad slots
 * (NativeAdItem) take a whole row (view type 1).
 */
@SuppressLint("NotifyDataSetChanged")
class WidgetListAdapter(
    context: Context,
    private val listener: WidgetItemStateListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_WIDGET = 0
        const val VIEW_TYPE_AD = 1
    }

    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<Item>()
    /**
     * Adapter positions whose widget is busy. bind shows only the spinner for a position in this
     * set. The set holds positions rather than widgets, so setList clears it whenever the rows are
     * replaced.
     */
    private val loadingPositions = mutableSetOf<Int>()
    /**
     * Given the position of each ad row that is bound while its slot is empty. When it is null,
     * nobody is told.
     */
    private var onAdAbsentListener: AdPositionListener? = null

    fun setOnAdAbsentListener(listener: AdPositionListener?) {
        onAdAbsentListener = listener
    }

    /**
     * The rows are copied into the adapter's own list, with null treated as empty. Spinner marks
     * are dropped because they refer to positions in the old rows.
     */
    fun setList(list: List<Item>?) {
        items.clear()
        items.addAll(list.orEmpty())
        loadingPositions.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns null for a position out of range or for an ad row, so callers may pass any position,
     * including NO_POSITION (-1).
     */
    fun getItemWidget(position: Int): Widget? = (items.getOrNull(position) as? WidgetItem)?.widget

    fun unlockItemByPosition(position: Int) {
        val widget = getItemWidget(position) ?: return
        // The Widget object itself is changed, so any other holder of the same instance also sees
        // it as unlocked. Removing the spinner mark lets bind show the install button.
        widget.unlocked = true
        loadingPositions.remove(position)
        notifyItemChanged(position)
    }

    fun showItemLoading(position: Int) {
        // Ad rows and positions past the end are ignored, so a spinner mark never lands on a row
        // that cannot show one.
        if (getItemWidget(position) == null) return
        loadingPositions.add(position)
        notifyItemChanged(position)
    }

    fun closeAllItemLoading() {
        // The positions are copied before the set is cleared so that each formerly loading row is
        // still redrawn. bind then finds the row gone from the set.
        val positions = loadingPositions.toList()
        loadingPositions.clear()
        positions.forEach { notifyItemChanged(it) }
    }

    /** Fills the first ad slot that has no ad yet; a list without an empty slot is left as it is. */
    fun insertFeedAd(ad: AdView2) {
        // Example: with rows [widget, ad(empty), widget, ad(empty)], the first call fills position
        // 1, the next fills 3, and a third does nothing.
        val position = items.indexOfFirst { it is NativeAdItem && it.ad == null }
        if (position == -1) return
        // The slot is replaced with a new NativeAdItem rather than changed, so getItemViewType
        // still treats it as an ad row.
        items[position] = NativeAdItem(ad)
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any row that is not a NativeAdItem gets the widget type. onBindViewHolder then skips it
     * without error if it is not a WidgetItem either.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is NativeAdItem) VIEW_TYPE_AD else VIEW_TYPE_WIDGET

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_AD) {
            AdViewHolder(ItemIconFeedAdBinding.inflate(inflater, parent, false))
        } else {
            WidgetViewHolder(ItemPackWidgetBinding.inflate(inflater, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AdViewHolder -> {
                val adItem = items[position] as NativeAdItem
                // An empty slot collapses its container and reports its position to the ad-absent
                // listener. This repeats on every rebind until insertFeedAd fills the slot.
                adItem.ad?.show(holder.binding.adContainer)
                holder.binding.adContainer.isGone = adItem.ad == null
                if (adItem.ad == null) onAdAbsentListener?.onAdAbsent(position)
            }
            is WidgetViewHolder -> (items[position] as? WidgetItem)?.let { holder.bind(it.widget, position) }
        }
    }

    class AdViewHolder(val binding: ItemIconFeedAdBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * An inner class, so its clicks can read the adapter's rows and listener.
     */
    inner class WidgetViewHolder(private val binding: ItemPackWidgetBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The listeners are set once per holder and look up the row when clicked. A recycled
            // holder therefore acts on the row it shows now.
            binding.tvUnlock.setOnClickListener { click { position, widget -> listener.onUnlock(position, widget) } }
            binding.tvInstall.setOnClickListener { click { position, widget -> listener.onInstall(position, widget) } }
        }

        private fun click(action: (Int, Widget) -> Unit) {
            // While a row is being removed or laid out again, this is NO_POSITION (-1).
            // getItemWidget then returns null and the click is dropped.
            val position = bindingAdapterPosition
            val widget = getItemWidget(position) ?: return
            action(position, widget)
        }

        fun bind(widget: Widget, position: Int) {
            // The size comes from the listener for each position, so the same widget may render at
            // different sizes in different rows. The placeholder colour also stands in if loading
            // fails.
            Glide.with(binding.ivPreview)
                .load(WidgetInflaterFactory.getWidgetImage(widget, listener.sizeAt(position)))
                .placeholder(R.color.bg_common_res_placeholder_color)
                .error(R.color.bg_common_res_placeholder_color)
                .into(binding.ivPreview)
            // A row has three states: while loading, only the spinner shows; otherwise a locked
            // widget shows Unlock and an unlocked one shows Install. Example: loading=false and
            // unlocked=false leave only tvUnlock visible.
            val loading = position in loadingPositions
            binding.loadingBar.isVisible = loading
            binding.tvUnlock.isVisible = !loading && !widget.unlocked
            binding.tvInstall.isVisible = !loading && widget.unlocked
        }
    }
}
