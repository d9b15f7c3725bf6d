/*
 * Feed row for an icon-pack carousel. The holder makes one IconCarouselAdapter with the listener
 * and attaches it to bannerView once in init. bind passes in the section layout, the view type and
 * the pack list. It also sets the arrow to switch the main tab to the themes tab's icons page.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.utils.getScreenWidth
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.mix.list.adapter.IconCarouselAdapter
import com.synovik.inputmethod.databinding.ItemIconGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import mixgroup.IconGroup2

/**
 * Icon-pack carousel of the mixed feed; a tap on a pack reports it, the arrow opens the icons page
 * of the themes tab.
 */
class MixIconGroupViewHolder(
    private val binding: ItemIconGroupBinding,
    private val listener: OnMixClickListener?,
) : RecyclerView.ViewHolder(binding.root) {
    private val carouselAdapter = IconCarouselAdapter(binding.root.context, listener)

    init {
        // bannerView is nullable in the binding. When a layout lacks it, the carousel is not set
        // up, and bind still fills the adapter.
        binding.bannerView?.apply {
            // The second padding is the screen width minus the carousel width, for example 1080 −
            // 900 = 180 px. It is computed once per holder.
            val padding = getScreenWidth() - resources.getDimensionPixelSize(R.dimen.icon_carousel_width)
            setRecyclerViewPadding(resources.getDimensionPixelSize(R.dimen.icon_carousel_left), padding)
            setAdapter(carouselAdapter, true)
        }
    }

    fun bind(group: IconGroup2, layout: Int, viewType: Int) {
        // Layout and view type are set on every bind because a recycled holder may show a
        // different section.
        carouselAdapter.layout = layout
        carouselAdapter.viewType = viewType
        carouselAdapter.setList(group.list)
        binding.ivRight.setOnClickListener { listener?.switchMainTab(TAB_THEME, CHILD_ICONS) }
    }

    companion object {
        /**
         * Main-tab code sent with CHILD_ICONS to switchMainTab.
         */
        private const val TAB_THEME = 2
        /** The themes tab's child code for its icons page. */
        private const val CHILD_ICONS = 9

        fun create(parent: ViewGroup, listener: OnMixClickListener?): MixIconGroupViewHolder {
            val binding = ItemIconGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MixIconGroupViewHolder(binding, listener)
        }
    }
}
