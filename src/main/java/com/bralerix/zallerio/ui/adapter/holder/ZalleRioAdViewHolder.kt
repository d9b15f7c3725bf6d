/*
 * Holds a list row with a container for an embedded ad. The factory inflates the row, and bind
 * passes that container to the ad view's show method.
 */
package com.bralerix.zallerio.ui.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.synovik.inputmethod.databinding.ZalleRioListAdItemBinding

import app.ad.model.AdView2

class ZalleRioAdViewHolder(val binding: ZalleRioListAdItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ZalleRioAdViewHolder {
            return ZalleRioAdViewHolder(ZalleRioListAdItemBinding.inflate(inflater, parent, false))
        }
    }

    fun bind(embeddedAd: AdView2) {
        embeddedAd.show(binding.adContainer)
    }
}
