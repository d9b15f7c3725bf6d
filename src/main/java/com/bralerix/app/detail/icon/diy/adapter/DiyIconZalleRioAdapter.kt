/*
 * Lists font choices as text-only cells (the icon-label layout with its image hidden) and keeps
 * the selection in each item's own isSelect flag. setList replaces the rows and setSelect moves
 * the highlight, and both redraw every row. A tap only reports the item to the listener, so the
 * highlight moves only once the caller passes that item to setSelect.
 */
package com.bralerix.app.detail.icon.diy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.modularization.ZalleRio
import com.bralerix.zallerio.model.DiyIconZalleRioItem
import com.synovik.inputmethod.databinding.ItemIconLabelBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The cool-font bar of the icon page: each font shows its name written in itself (the no-font
 * choice shows "Aa"), and the selected one is highlighted.
 */
@SuppressLint("NotifyDataSetChanged")
class DiyIconZalleRioAdapter(context: Context) : RecyclerView.Adapter<DiyIconZalleRioAdapter.FontViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * The adapter copies the given rows into its own list, but the items are shared, and setSelect
     * changes their flags.
     */
    private val items = mutableListOf<DiyIconZalleRioItem>()
    private var onItemClick: ((DiyIconZalleRioItem) -> Unit)? = null

    fun setOnItemClick(listener: (DiyIconZalleRioItem) -> Unit) {
        onItemClick = listener
    }

    fun setList(list: List<DiyIconZalleRioItem>?) {
        items.clear()
        items.addAll(list.orEmpty())
        notifyDataSetChanged()
    }

    /** Selects item and clears every other selection. */
    fun setSelect(item: DiyIconZalleRioItem) {
        // This matches by identity, not equals, so an item that is equal to a row but is a
        // different object leaves every row unselected.
        items.forEach { it.isSelect = it === item }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FontViewHolder(ItemIconLabelBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) = holder.bind(items[position])

    inner class FontViewHolder(private val binding: ItemIconLabelBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.ivIcon.isGone = true
            binding.root.setOnClickListener {
                // While an update is pending, bindingAdapterPosition is NO_POSITION (-1), and
                // getOrNull drops that tap instead of throwing.
                items.getOrNull(bindingAdapterPosition)?.let { onItemClick?.invoke(it) }
            }
        }

        fun bind(item: DiyIconZalleRioItem) {
            val resource = item.resource
            binding.tvName.text = if (resource == null) "Aa" else ZalleRio.getInstance().getZalleRioString(resource.preview.orEmpty(), resource)
            val color = if (item.isSelect) R.color.tab_supertheme_text_unselect_color else R.color.theme_pack_detail_tab_bg_color
            binding.tvName.setBackgroundColor(ContextCompat.getColor(binding.root.context, color))
        }
    }
}
