/*
 * Binds one feed page: the title is the font's preview text converted through ZalleRio, the letter
 * grid and the quote list get the item's contents and the font, and the action button's label
 * follows the item's status. Both adapters are built once per holder in init, with their
 * listeners, quote limit and list height fixed there; bind only swaps data.
 */
package com.bralerix.zallerio.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.modularization.ZalleRio
import com.bralerix.zallerio.model.ZalleRioFeedItem
import com.bralerix.zallerio.preview.feed.ZalleRioFeedPreviewListAdapter
import com.synovik.inputmethod.databinding.ItemZalleRioContentFeedBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import letter.CoolFontItemClickListener
import mix.OnMixClickListener
import status.CoolFontStatus

/**
 * One page of the cool-font feed: the font's name and letters written in it, as many quotes in
 * the font as [talletorParam] allows (count, height in pixels), and its download/unlock/apply
 * button.
 */
class ZalleRioContentFeedViewHolder(
    private val binding: ItemZalleRioContentFeedBinding,
    talletorParam: Pair<Int, Int>,
    private val itemClickListener: CoolFontItemClickListener?,
    quoteItemClickListener: OnMixClickListener?,
) : RecyclerView.ViewHolder(binding.root) {

    private val previews = ZalleRioFeedPreviewListAdapter(binding.root.context)
    private val quotes = ZalleRioFeedTalletorAdapter(binding.root.context)

    init {
        previews.onItemClickListener = itemClickListener
        val grid = GridLayoutManager(binding.root.context, SPAN_COUNT)
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Each preview asks for its own span width, capped at the four columns, so a request
            // for 6 spans takes one full row instead of exceeding the grid.
            override fun getSpanSize(position: Int) = previews.getSpanCount(position).coerceAtMost(SPAN_COUNT)
        }
        binding.recyclerView.layoutManager = grid
        binding.recyclerView.adapter = previews
        quotes.maxCount = talletorParam.first
        quotes.itemClickListener = quoteItemClickListener
        binding.rvTalletor.layoutManager = LinearLayoutManager(binding.root.context)
        binding.rvTalletor.adapter = quotes
        // A positive height fixes the quote list at that many pixels; zero or less lets it wrap
        // its rows.
        if (talletorParam.second > 0) {
            binding.rvTalletor.layoutParams.height = talletorParam.second
        } else {
            binding.rvTalletor.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    fun bind(item: ZalleRioFeedItem, position: Int) {
        val font = item.resource
        binding.tvTitle.text = ZalleRio.getInstance().getZalleRioString(font.preview.orEmpty(), font)
        previews.setPreviews(item.contents)
        quotes.setList(font, item.talletorList)
        // LOCKED, ADD, DOWNLOADING and APPLIED get their own labels; every other status shows the
        // apply label.
        binding.tvAction.setText(
            when (item.status) {
                CoolFontStatus.LOCKED -> R.string.unlock
                CoolFontStatus.ADD -> R.string.download
                CoolFontStatus.DOWNLOADING -> R.string.downloading_text
                CoolFontStatus.APPLIED -> R.string.zallerio_applied
                else -> R.string.action_apply_title
            }
        )
        // The lambda reads item.status when tapped, not when bound, so it reports the status the
        // item holds at that moment even if the label has not been redrawn.
        binding.tvAction.setOnClickListener { itemClickListener?.onActionClick(item.status) }
    }

    private companion object {
        const val SPAN_COUNT = 4
    }
}
