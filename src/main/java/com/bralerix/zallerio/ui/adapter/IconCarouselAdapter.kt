/*
 * Feeds theme pack items to a banner carousel. onCreateHolder inflates a card binding, and
 * onBindHolder hands each item to IconCarouselViewHolder, which loads the image and handles taps.
 */
package com.bralerix.zallerio.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.view.banner.adapter.BannerAdapter
import com.synovik.inputmethod.databinding.ItemIconCarouselBinding

class IconCarouselAdapter(
    val context: Context
) : BannerAdapter<ThemePackItem, IconCarouselViewHolder>() {
    /**
     * Built once from the constructor context and reused for every holder inflation.
     */
    private val inflater = LayoutInflater.from(context)
    /**
     * Only data is used; position and pageSize do not change the bound view.
     */
    override fun onBindHolder(
        holder: IconCarouselViewHolder,
        data: ThemePackItem,
        position: Int,
        pageSize: Int
    ) {
        holder.bind(data)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): IconCarouselViewHolder {
        val binding = ItemIconCarouselBinding.inflate(inflater, parent, false)
        return IconCarouselViewHolder(binding)
    }
}
