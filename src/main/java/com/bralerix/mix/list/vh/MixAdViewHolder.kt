package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.NativeAdItem
import com.synovik.inputmethod.databinding.ZalleRioListAdItemBinding

/**
 * Feed ad row: shows its loaded ad while ads are on; an empty or hidden ad row takes no room.
 */
class MixAdViewHolder(private val binding: ZalleRioListAdItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: NativeAdItem) {
        val ad = item.ad
        binding.adContainer.removeAllViews()
        if (ad != null && item.hasShow) {
            ad.show(binding.adContainer)
            binding.adContainer.visibility = View.VISIBLE
        } else {
            binding.adContainer.visibility = View.GONE
        }
    }

    companion object {
        fun create(parent: ViewGroup): MixAdViewHolder {
            val binding = ZalleRioListAdItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MixAdViewHolder(binding)
        }
    }
}
