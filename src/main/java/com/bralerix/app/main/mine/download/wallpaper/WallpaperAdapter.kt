/*
 * Shows a mixed list of Any in one RecyclerView: WallContent, ThemePackItem, MotWallpaperItem,
 * String section titles, FindMore, and anything else as a spacer. Each item's layout resource ID
 * is also its view type, and onCreateViewHolder picks a holder from that same ID. Taps and delete
 * taps are published as ConsumableEvent values on LiveData rather than handled here. Every change,
 * whether a new list, a removal or an edit-mode switch, calls notifyDataSetChanged, which rebinds
 * all rows; the class-level lint suppression covers this.
 */
package com.bralerix.app.main.mine.download.wallpaper

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.garnera.wallpaper.list.vh.Mot3DListViewHolder
import com.garnera.wallpaper.model.MotWallpaperItem
import com.bralerix.app.common.FindMoreViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.common.TitleViewHolder
import com.bralerix.app.data.model.common.FindMore
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.main.theme.ThemePackItemViewHolder
import com.synovik.inputmethod.databinding.WallpaperListItemBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.ConsumableEvent

@SuppressLint("NotifyDataSetChanged")
class WallpaperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<Any>()
    /**
     * Read at bind time, so changing it takes effect only through the full rebind that follows.
     */
    private var editMode = false
    private val _itemClickEvent = MutableLiveData<ConsumableEvent<Any>>()
    val itemClickEvent: LiveData<ConsumableEvent<Any>> = _itemClickEvent
    private val _itemDeleteEvent = MutableLiveData<ConsumableEvent<Any>>()
    val itemDeleteEvent: LiveData<ConsumableEvent<Any>> = _itemDeleteEvent

    /**
     * Removal matches by equals and takes the first match. If the item is absent, nothing is
     * removed but the list is still refreshed.
     */
    fun deleteItem(item: Any) {
        try {
            items.remove(item)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount() = items.size

    /**
     * For example, a FindMore at position 3 returns R.layout.find_more_item, and an object of any
     * other type maps to space_item.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is WallContent -> R.layout.wallpaper_list_item
        is ThemePackItem -> R.layout.theme_list_item
        is MotWallpaperItem -> R.layout.item_mot3d_list_view
        is String -> R.layout.section_item
        is FindMore -> R.layout.find_more_item
        else -> R.layout.space_item
    }

    /**
     * Unlike items[position], this returns null for an out-of-range position instead of throwing.
     */
    fun getItem(position: Int) = items.getOrNull(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.wallpaper_list_item -> {
                val binding = WallpaperListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                WallpaperViewHolder(binding)
            }
            R.layout.theme_list_item -> ThemePackItemViewHolder.create(parent)
            R.layout.item_mot3d_list_view -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                Mot3DListViewHolder.create(layoutInflater, parent, null)
            }
            R.layout.section_item -> TitleViewHolder.create(parent)
            R.layout.find_more_item -> FindMoreViewHolder.create(parent)
            else -> SpaceViewHolder.create(parent)
        }
    }

    /**
     * A holder is bound only when the holder and item types match together. FindMore and spacer
     * rows get just the click listener below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when {
            holder is WallpaperViewHolder && item is WallContent -> {
                holder.bind(item, editMode)
                // The listener captures the item bound at this moment, so after a rebind the event
                // carries that row's current item.
                holder.binding.imgDelete.setOnClickListener { _itemDeleteEvent.value = ConsumableEvent(item) }
            }
            holder is ThemePackItemViewHolder && item is ThemePackItem -> holder.bind(item)
            holder is Mot3DListViewHolder && item is MotWallpaperItem -> {
                holder.bind(item, editMode)
                holder.binding.imgDelete.setOnClickListener { _itemDeleteEvent.value = ConsumableEvent(item) }
            }
            holder is TitleViewHolder && item is String -> holder.bind(item)
        }
        // Set on every row, including titles and spacers, so each tap emits a click event.
        holder.itemView.setOnClickListener {
            _itemClickEvent.value = ConsumableEvent(item)
        }
    }

    /**
     * Replaces the whole list without diffing. The caller's list is copied into items, so later
     * changes to it are not seen.
     */
    fun submitList(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun enableEditMode() {
        // The early return skips a full rebind when the mode is already set.
        if (editMode) return
        editMode = true
        notifyDataSetChanged()
    }

    fun disableEditMode() {
        if (!editMode) return
        editMode = false
        notifyDataSetChanged()
    }
}
