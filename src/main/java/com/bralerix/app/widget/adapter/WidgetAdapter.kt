/*
 * Shows a mixed list in a RecyclerView: widgets, theme pack items, section titles, a find-more row
 * and spacers, with the row kind chosen from each entry's runtime type. submitList replaces the
 * whole list, while onItemChanged and onItemDeleted find a widget by key for targeted updates.
 * Taps are not passed to callbacks; they are published as ConsumableEvent values on LiveData
 * streams that a screen observes. Widget rows get their size from the widgetSizeLookup passed in,
 * by position. Edit mode decides whether delete icons show, so toggling it rebinds every row.
 */
package com.bralerix.app.widget.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.core.log.ConsumableEvent
import app.widget.inflate.WidgetInflaterFactory
import com.bumptech.glide.Glide
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.bralerix.app.common.FindMoreViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.common.TitleViewHolder
import com.bralerix.app.data.model.common.FindMore
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.main.theme.ThemePackItemViewHolder
import com.synovik.inputmethod.databinding.WidgetItemBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * hideCta and hideAddedIcons are fixed for the adapter's life, and editMode can change only
 * through enableEditMode and disableEditMode.
 */
class WidgetAdapter(
    private val widgetSizeLookup: (position: Int) -> WidgetSize,
    private val hideCta: Boolean = false,
    private val hideAddedIcons: Boolean = false,
    private var editMode: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds entries of differing types. getItemViewType, onCreateViewHolder and onBindViewHolder
     * all dispatch on the runtime class, and any unmatched type falls back to a spacer row.
     */
    private val items = mutableListOf<Any>()
    /**
     * The install and unlock streams carry the widget together with its size from
     * widgetSizeLookup, and which one fires depends on widget.unlocked at tap time.
     */
    private val _installClickEvent = MutableLiveData<ConsumableEvent<Pair<Widget, WidgetSize>>>()
    val installClickEvent: LiveData<ConsumableEvent<Pair<Widget, WidgetSize>>> = _installClickEvent
    private val _unlockClickEvent = MutableLiveData<ConsumableEvent<Pair<Widget, WidgetSize>>>()
    val unlockClickEvent: LiveData<ConsumableEvent<Pair<Widget, WidgetSize>>> = _unlockClickEvent
    private val _deleteClickEvent = MutableLiveData<ConsumableEvent<Widget>>()
    val deleteClickEvent: LiveData<ConsumableEvent<Widget>> = _deleteClickEvent
    private val _themePackItemClickEvent = MutableLiveData<ConsumableEvent<ThemePackItem>>()
    val themePackItemClickEvent: LiveData<ConsumableEvent<ThemePackItem>> = _themePackItemClickEvent
    private val _findMoreClickEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val findMoreClickEvent: LiveData<ConsumableEvent<Unit>> = _findMoreClickEvent

    @SuppressLint("NotifyDataSetChanged")
    fun disableEditMode() {
        // The guard avoids a needless full rebind when the mode is already off. A rebind is needed
        // because setupStateIcons reads editMode only at bind time.
        if (editMode) {
            editMode = false
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun enableEditMode() {
        if (!editMode) {
            editMode = true
            notifyDataSetChanged()
        }
    }

    /**
     * Returns null rather than throwing when index is outside 0 until items.size.
     */
    fun getItem(index: Int): Any? {
        return items.getOrNull(index)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Layout resource ids double as view type ids, so onCreateViewHolder switches on the same
     * constants.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is Widget -> R.layout.widget_item
            is ThemePackItem -> R.layout.theme_list_item
            is String -> R.layout.section_item
            is FindMore -> R.layout.find_more_item
            else -> R.layout.space_item
        }
    }

    /**
     * FindMoreViewHolder is matched on holder type alone, and space rows get no binding. Listeners
     * set here capture the bound item, whereas widget rows look up their item at tap time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is WidgetViewHolder && item is Widget) {
            holder.bind(item)
        } else if (holder is ThemePackItemViewHolder && item is ThemePackItem) {
            holder.bind(item)
            holder.itemView.setOnClickListener {
                _themePackItemClickEvent.value = ConsumableEvent(item)
            }
        } else if (holder is TitleViewHolder && item is String) {
            holder.bind(item)
        } else if (holder is FindMoreViewHolder) {
            holder.itemView.setOnClickListener {
                _findMoreClickEvent.value = ConsumableEvent(Unit)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.find_more_item -> FindMoreViewHolder.create(parent)
            R.layout.section_item -> TitleViewHolder.create(parent)
            R.layout.theme_list_item -> ThemePackItemViewHolder.create(parent)
            R.layout.widget_item -> {
                val binding = WidgetItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                WidgetViewHolder(binding)
            }
            else -> SpaceViewHolder.create(parent)
        }
    }

    /**
     * Matches by key rather than identity, so a fresh copy of a widget still finds its row. Only
     * the first match is refreshed, and an unknown key does nothing.
     */
    fun onItemChanged(widget: Widget) {
        val index = items.indexOfFirst { it is Widget && it.key == widget.key }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * Removes only the first entry with the same key and notifies just that slot. The removal
     * happens before notifyItemRemoved so that getItemCount already matches when the RecyclerView
     * asks.
     */
    fun onItemDeleted(widget: Widget) {
        val index = items.indexOfFirst { it is Widget && it.key == widget.key }
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Copies the given entries into items, so later changes to the caller's list reach the adapter
     * only through another submitList.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Inner so it can read items, the event streams, editMode and the hide flags of the enclosing
     * adapter.
     */
    inner class WidgetViewHolder(
        private val binding: WidgetItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // Listeners are set once per holder and look up the widget at tap time via
                // bindingAdapterPosition. If the holder is no longer bound, the position is -1,
                // getOrNull yields null and the tap is ignored.
                val widget = items.getOrNull(bindingAdapterPosition) as? Widget ?: return@setOnClickListener
                val event = ConsumableEvent(
                    Pair(widget, widgetSizeLookup.invoke(bindingAdapterPosition))
                )

                if (widget.unlocked) {
                    _installClickEvent.value = event
                } else {
                    _unlockClickEvent.value = event
                }
            }
            binding.deleteIV.setOnClickListener {
                val widget = items.getOrNull(bindingAdapterPosition) as? Widget ?: return@setOnClickListener
                _deleteClickEvent.value = ConsumableEvent(widget)
            }
            // Set once at creation, since hideCta cannot change after construction.
            binding.ctaTV.isVisible = !hideCta
        }

        private fun setupBg(widget: Widget, size: WidgetSize) {
            Glide.with(itemView.context)
                .load(WidgetInflaterFactory.getWidgetImage(widget, size))
                .placeholder(R.color.placeholder_color)
                .into(binding.bgIV)
        }

        private fun setupCta(widget: Widget) {
            val unlocked = widget.unlocked
            val bgRes = if (unlocked) {
                R.drawable.bg_shape_cor_20_solid_btn_second_color
            } else {
                R.drawable.bg_shape_cor_20_solid_btn_first_color
            }
            val textRes = if (unlocked) R.string.install else R.string.unlock
            binding.ctaTV.setBackgroundResource(bgRes)
            binding.ctaTV.setText(textRes)
        }

        private fun setupElement(widget: Widget, size: WidgetSize) {
            // Holders are recycled, so views inflated for a previous widget are cleared first. If
            // createInflater returns null, the container stays empty.
            binding.elementContainer.removeAllViews()
            val inflater = LayoutInflater.from(binding.elementContainer.context)
            WidgetInflaterFactory.createInflater(widget)
                ?.inflate2(inflater, binding.elementContainer, widget, size)
        }

        private fun setupLayout(size: WidgetSize) {
            binding.cardView.ratio = if (size == WidgetSize.MEDIUM) 2.0f else 1.0f
        }

        private fun setupStateIcons(widget: Widget) {
            // A nonzero widgetId counts as added. Added widgets show the added icon unless
            // hideAddedIcons is set, and they never show the delete icon, which otherwise appears
            // only in edit mode.
            val addedToDesktop = widget.widgetId != 0
            binding.addedIV.isVisible = !hideAddedIcons && addedToDesktop
            binding.deleteIV.isVisible = editMode && !addedToDesktop
        }

        /**
         * The size comes from widgetSizeLookup at the holder's current position, so the lookup
         * must agree with the order of the list given to submitList.
         */
        fun bind(widget: Widget) {
            val position = bindingAdapterPosition
            val size = widgetSizeLookup.invoke(position)
            setupLayout(size)
            setupBg(widget, size)
            setupCta(widget)
            setupStateIcons(widget)
            setupElement(widget, size)
        }
    }
}
