/*
 * Adapts theme pack items to a banner carousel, inflating each page and handing binding and clicks
 * to IconCarouselViewHolder. The layout and viewType fields are passed on every bind so that
 * clicks report where the item was shown.
 */
package com.bralerix.mix.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.view.banner.adapter.BannerAdapter
import com.bralerix.mix.list.OnMixClickListener
import com.synovik.inputmethod.databinding.ItemIconCarouselBinding

class IconCarouselAdapter(
    val context: Context,
    val listener: OnMixClickListener?
) : BannerAdapter<ThemePackItem, IconCarouselViewHolder>() {

    var layout: Int = 0
    var viewType: Int = 0

    private val inflater = LayoutInflater.from(context)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): IconCarouselViewHolder {
        val binding = ItemIconCarouselBinding.inflate(inflater, parent, false)
        // Every holder receives the same listener given to the constructor, which may be null, in
        // which case taps do nothing.
        return IconCarouselViewHolder(binding, listener)
    }

    override fun onBindHolder(holder: IconCarouselViewHolder, data: ThemePackItem, position: Int, pageSize: Int) {
        holder.bind(data, layout, viewType)
    }
}
