/*
 * Shows a list of wallpaper previews, each loading a thumbnail chosen between a GIF and a static
 * URL and reporting taps to onGuideListener. Because the view holder is an inner class, its click
 * handler reads layout, viewType and onGuideListener from the adapter when the tap happens, not
 * when the cell was bound, so updating these fields takes effect on existing cells without a
 * rebind.
 */
package com.bralerix.mix.list.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperItem
import com.bralerix.mix.list.OnMixClickListener
import com.synovik.inputmethod.databinding.ItemMixMotWallpaperChildBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import utils.UrlUtils

@SuppressLint("NotifyDataSetChanged")
class MotWallpaperGuideChildAdapter(private val inflater: LayoutInflater) :
    RecyclerView.Adapter<MotWallpaperGuideChildAdapter.MixMotWallpaperViewHolder>() {
    private val items = ArrayList<ResourceWallpaperItem>()

    var layout: Int = 0
    var viewType: Int = 0
    var onGuideListener: OnMixClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    fun setGuideList(list: List<ResourceWallpaperItem>) {
        items.clear()
        items.addAll(list)
        // Every row is rebound after the swap; an empty list clears all rows.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MixMotWallpaperViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MixMotWallpaperViewHolder {
        val binding = ItemMixMotWallpaperChildBinding.inflate(inflater, parent, false)
        return MixMotWallpaperViewHolder(binding)
    }

    inner class MixMotWallpaperViewHolder(
        private val binding: ItemMixMotWallpaperChildBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ResourceWallpaperItem) {
            // UrlUtils.preferredUrl decides which of the two thumbnail URLs is loaded; the GIF URL
            // is passed first and the static one second.
            val thumbUrl = UrlUtils.preferredUrl(item.thumbUrlGif, item.thumbUrl)
            Glide.with(binding.previewIV)
                .load(thumbUrl)
                .placeholder(R.color.bg_mot_wallpaper_placeholder_color)
                .error(R.color.bg_mot_wallpaper_placeholder_color)
                .into(binding.previewIV)
            binding.previewIV.setOnClickListener { onGuideListener?.onItemClick(item, layout, viewType) }
        }
    }
}
