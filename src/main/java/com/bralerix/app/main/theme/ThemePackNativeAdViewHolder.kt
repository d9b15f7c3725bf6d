/*
 * RecyclerView holder for an ad row in the theme pack list. bind puts a native ad into the card
 * container, or hides the container when there is none. create inflates the row layout from the
 * parent's context.
 */
package com.bralerix.app.main.theme

import app.ad.model.AdView2
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemThemePackAdBinding

class ThemePackNativeAdViewHolder(
    private val binding: ItemThemePackAdBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(nativeAd: AdView2?) {
        nativeAd?.showIn(binding.cardAdContainer)
        // Hiding the container on null stops an empty ad row from taking space in the list.
        binding.cardAdContainer.isGone = nativeAd == null
    }

    companion object {
        fun inflateFrom(inflater: LayoutInflater, parent: ViewGroup): ThemePackNativeAdViewHolder {
            // attachToParent is false because RecyclerView adds the item view itself.
            val binding = ItemThemePackAdBinding.inflate(inflater, parent, false)
            return ThemePackNativeAdViewHolder(
                binding
            )
        }

        fun create(
            parent: ViewGroup
        ): ThemePackNativeAdViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return inflateFrom(
                inflater,
                parent
            )
        }
    }
}
