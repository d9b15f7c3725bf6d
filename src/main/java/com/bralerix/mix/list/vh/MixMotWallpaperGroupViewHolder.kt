/*
 * Binds a motion-wallpaper group row. The row has a title, a horizontal child list fed by
 * MotWallpaperGuideChildAdapter, an ivRight view and a dragRecyclerView with a footer drawer. The
 * child list and its adapter are wired once in init. Each bind then pushes layout, viewType, the
 * click listener and the group's list into that same adapter. Both the ivRight click and the drag
 * callback report the whole group to onItemClick with the same layout and viewType.
 */
package com.bralerix.mix.list.vh

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.mix.list.adapter.MotWallpaperGuideChildAdapter
import com.bralerix.widget.WrapLinearLayoutManager
import com.synovik.inputmethod.databinding.ItemMixMotWallpaperGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import motwallpaper.MotWallpaperGroup
import drawer.EmbeddedNativeAd

class MixMotWallpaperGroupViewHolder(
    private val binding: ItemMixMotWallpaperGroupBinding,
    inflater: LayoutInflater,
    private val onMixClickListener: OnMixClickListener?,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * One adapter serves every group this holder is rebound to, so bind replaces its settings and
     * its list each time rather than building a new adapter.
     */
    private val guideAdapter = MotWallpaperGuideChildAdapter(inflater)

    init {
        binding.recyclerView.run {
            layoutManager = WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            val space = resources.getDimensionPixelSize(R.dimen.mot_wallpaper_guide_first_space)
            // With space = s, the three rects hold horizontal insets of (2s, s), (s, 2s) and (s,
            // s), with no vertical margin; for example, s = 8 gives 16/8, 8/16 and 8/8 pixels.
            addItemDecoration(MarginRectItemDecoration(Rect(space * 2, 0, space, 0), Rect(space, 0, space * 2, 0), Rect(space, 0, space, 0)))
            adapter = guideAdapter
        }
    }

    /**
     * A null group returns before anything is set, which leaves the views showing whatever the
     * previous bind put there.
     */
    fun bind(item: MotWallpaperGroup?, layout: Int, viewType: Int) {
        if (item == null) {
            return
        }
        binding.tvTitle.text = item.title
        val list = item.list
        guideAdapter.layout = layout
        guideAdapter.viewType = viewType
        guideAdapter.onGuideListener = onMixClickListener
        guideAdapter.setGuideList(list)
        binding.ivRight.setOnClickListener {
            onMixClickListener?.onItemClick(item, layout, viewType)
        }
        // A new footer drawer is built on every bind and replaces the one set by the previous
        // bind.
        val footerDrawable = EmbeddedNativeAd.Builder(binding.root.context, 0).build()
        binding.dragRecyclerView.setFooterDrawer(footerDrawable)
        binding.dragRecyclerView.setDragListener {
            onMixClickListener?.onItemClick(item, layout, viewType)
        }
    }

    companion object {
        fun create(parent: ViewGroup, onMixClickListener: OnMixClickListener?): MixMotWallpaperGroupViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemMixMotWallpaperGroupBinding.inflate(inflater, parent, false)
            return MixMotWallpaperGroupViewHolder(binding, inflater, onMixClickListener)
        }
    }
}
