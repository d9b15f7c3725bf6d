/*
 * Binds a ZalleRioResourceItem to a list row: preview text, a download status icon and icon tags.
 * The row's bottom margin grows for non-subscribers when the caller asks for it. The margin
 * depends on both the showSubscribe flag and the global subscription state read at bind time. The
 * margin and status icon are set on every path, so neither carries over from a recycled row's
 * previous item.
 */
package com.bralerix.zallerio.ui.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralerix.app.ui.subscribe.SubscribeManager.SubscribeState
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.synovik.inputmethod.databinding.ZalleRioListItemBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import icontag.IconTagBinder
import app.widget.support.DeviceInfo

class ZalleRioViewHolder(private val binding: ZalleRioListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ZalleRioViewHolder {
            return ZalleRioViewHolder(ZalleRioListItemBinding.inflate(inflater, parent, false))
        }
    }

    private fun setIconTag(item: ZalleRioResourceItem, binding: ZalleRioListItemBinding) {
        // Passes the row's tag view and the item's tag list to IconTagBinder.
        IconTagBinder.bind(binding.ivIconTag, item.iconTagList)
    }

    fun bind(item: ZalleRioResourceItem, showSubscribe: Boolean) {
        // Non-subscribers get extra bottom space when requested.
        var bottomMargin = DeviceInfo.dpToPx(5)
        // For example, showSubscribe true with no subscription gives 48dp. Every other case,
        // including a subscribed user with showSubscribe true, keeps 5dp.
        if (showSubscribe && !SubscribeState.isSubscribed()) {
            bottomMargin = DeviceInfo.dpToPx(48)
        }
        // The cast requires rootView's params to be MarginLayoutParams, otherwise it throws
        // ClassCastException.
        val layoutParams = binding.rootView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = bottomMargin
        // Assigning the params back requests a new layout, whereas only changing the field would
        // not.
        binding.rootView.layoutParams = layoutParams
        binding.tvPreview.setText(item.resource.mPreview)
        val statusId = if (item.resource.isAdded) {
            R.drawable.ic_font_downloaded
        } else {
            R.drawable.ic_font_download
        }
        binding.ivStatus.setImageResource(statusId)
        setIconTag(item, binding)
    }
}
