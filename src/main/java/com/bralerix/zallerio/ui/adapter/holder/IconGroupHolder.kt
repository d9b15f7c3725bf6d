/*
 * Shows a group of icons as a horizontally paged carousel in an outer list row, plus a right-side
 * control that fires a generic action callback. The init block creates one carousel adapter. If
 * the binding has a banner view, init also sets that view's padding, attaches the adapter and adds
 * a page listener. bind only swaps the adapter's list and resets the click handler, so the
 * carousel setup runs once per holder.
 */
package com.bralerix.zallerio.ui.adapter.holder

import app.utils.getScreenWidth

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import banner.PageChangeListener

import com.bralerix.zallerio.model.ins.IconGroup
import com.bralerix.zallerio.ui.adapter.ActionCallback
import com.bralerix.zallerio.ui.adapter.IconCarouselAdapter
import com.synovik.inputmethod.databinding.ItemIconGroupBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class IconGroupHolder(private val binding: ItemIconGroupBinding, private val listener: ActionCallback?) : RecyclerView.ViewHolder(binding.root) {
    private var carouselAdapter: IconCarouselAdapter

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: ActionCallback?): IconGroupHolder {
            return IconGroupHolder(ItemIconGroupBinding.inflate(inflater, parent, false), listener)
        }
    }

    init {
        carouselAdapter = IconCarouselAdapter(binding.root.context)
        // bannerView is nullable in the binding. When it is absent, none of this setup runs and
        // the adapter is never attached, though bind still passes lists to it.
        binding.bannerView?.apply {
            // The screen width minus the carousel width, for example 1080px - 900px = 180px, is
            // passed as the second padding value beside the fixed left inset. The result is
            // negative if the carousel is wider than the screen.
            val padding = getScreenWidth() - resources.getDimensionPixelSize(R.dimen.icon_carousel_width)
            setRecyclerViewPadding(resources.getDimensionPixelSize(R.dimen.icon_carousel_left), padding)
            setAdapter(carouselAdapter, true)
            addOnPageChangeListener(IconPageChangeListener())
        }
    }

    fun bind(group: IconGroup?) {
        if (group == null) return
        // A null group or data list returns early and leaves the previous list in the carousel.
        val list = group.dataList ?: return
        carouselAdapter.setList(list)
        // The callback receives no argument, so it cannot tell which group was tapped.
        binding.ivRight.setOnClickListener {
            listener?.onAction()
        }
    }

    class IconPageChangeListener : PageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }
    }
}
