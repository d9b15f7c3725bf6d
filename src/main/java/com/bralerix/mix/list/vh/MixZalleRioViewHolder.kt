/*
 * Feed row for one cool font. bind sets the row's bottom margin and the preview text. It picks the
 * download or downloaded icon from the resource's isAdded flag and binds the icon tags through
 * IconTagBinder.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.widget.support.DeviceInfo
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.synovik.inputmethod.databinding.ZalleRioListItemBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import icontag.IconTagBinder

/**
 * Cool-font row of the mixed feed: the font's name, its downloaded mark and its tag. The last row
 * keeps room above the subscribe strip that non-subscribers see.
 */
class MixZalleRioViewHolder(private val binding: ZalleRioListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ZalleRioResourceItem, isLast: Boolean) {
        val params = binding.rootView.layoutParams as ViewGroup.MarginLayoutParams
        // Example: the last row gets 48 dp for a non-subscriber, and every other row gets 5 dp.
        // The margin is worked out on each bind, so a recycled holder loses the larger margin.
        params.bottomMargin = DeviceInfo.dpToPx(if (isLast && !SubscribeManager.isSubscribed()) 48 else 5)
        // Setting layoutParams again makes the view lay itself out with the changed margin.
        binding.rootView.layoutParams = params
        binding.tvPreview.text = item.resource.mPreview
        // The icon follows isAdded each time the row is bound, so it updates only when the row
        // binds again.
        binding.ivStatus.setImageResource(
            if (item.resource.isAdded) R.drawable.ic_font_downloaded else R.drawable.ic_font_download
        )
        IconTagBinder.bind(binding.ivIconTag, item.iconTagList)
    }

    companion object {
        fun create(parent: ViewGroup): MixZalleRioViewHolder {
            val binding = ZalleRioListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MixZalleRioViewHolder(binding)
        }
    }
}
