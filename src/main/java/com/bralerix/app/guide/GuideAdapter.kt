/*
 * Shows a guide as one RecyclerView list of title, image and description rows. Each GuideItem's
 * layout resource id doubles as its view type, so onCreateViewHolder picks the holder and binding
 * by that id, and onBindViewHolder passes the item to that holder's bind. Holders differ only in
 * how they read the item: titles resolve textRes as a string, images load textRes through Glide,
 * and descriptions prefer the preformatted text.
 */
package com.bralerix.app.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.synovik.inputmethod.databinding.ThemePackGuideItemDescBinding
import com.synovik.inputmethod.databinding.ThemePackGuideItemImgBinding
import com.synovik.inputmethod.databinding.ThemePackGuideItemTitleBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class GuideAdapter(private val items: List<GuideItem>) :
    RecyclerView.Adapter<GuideAdapter.GuideViewHolder>() {

    /**
     * Returning the layout id itself keeps view types distinct without a separate mapping;
     * onCreateViewHolder receives this same value.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].layoutRes
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Only the title and image layouts are matched; every other view type, such as
        // theme_pack_guide_item_desc, falls through to a description row.
        return when (viewType) {
            R.layout.theme_pack_guide_item_title -> {
                val binding = ThemePackGuideItemTitleBinding.inflate(
                    layoutInflater, parent, false
                )
                TitleViewHolder(binding)
            }

            R.layout.theme_pack_guide_item_img -> {
                val binding = ThemePackGuideItemImgBinding.inflate(
                    layoutInflater, parent, false
                )
                ImageViewHolder(binding)
            }

            else -> {
                val binding = ThemePackGuideItemDescBinding.inflate(
                    layoutInflater, parent, false
                )
                DescViewHolder(binding)
            }
        }
    }

    abstract class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: GuideItem)
    }

    class TitleViewHolder(private val binding: ThemePackGuideItemTitleBinding)
        : GuideViewHolder(binding.root) {
        override fun bind(item: GuideItem) {
            // The binding root is itself the text view, so the resolved string is set on it
            // directly.
            binding.root.text = itemView.context.getString(item.textRes)
        }
    }

    class ImageViewHolder(private val binding: ThemePackGuideItemImgBinding)
        : GuideViewHolder(binding.root) {
        override fun bind(item: GuideItem) {
            // For image rows textRes holds a drawable resource id, which Glide loads into the root
            // image view.
            Glide.with(binding.root).load(item.textRes).into(binding.root)
        }
    }

    class DescViewHolder(private val binding: ThemePackGuideItemDescBinding)
        : GuideViewHolder(binding.root) {
        override fun bind(item: GuideItem) {
            // An empty text means the row was built from a resource id alone; a non-empty text, as
            // in a formatted step, wins over textRes.
            if (item.text.isEmpty()) {
                binding.root.text = itemView.context.getString(item.textRes)
            } else {
                binding.root.text = item.text
            }
        }
    }
}
