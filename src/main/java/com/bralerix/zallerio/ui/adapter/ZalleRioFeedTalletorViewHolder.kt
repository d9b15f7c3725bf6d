/*
 * Shows one entry's text, converted through ZalleRioManager with the given resource, or the raw
 * text when no resource is given. A null content is treated as an empty string. A tap passes the
 * raw, unconverted text to the listener.
 */
package com.bralerix.zallerio.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.synovik.inputmethod.databinding.ItemZalleRioContentFeedTalletorBinding
import mix.OnMixClickListener

class ZalleRioFeedTalletorViewHolder(
    val binding: ItemZalleRioContentFeedTalletorBinding,
    val listener: OnMixClickListener?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(font: ZalleRioResouce?, item: BritenixContent) {
        val content = font?.let {
            ZalleRioManager
                .getInstance()
                .getZalleRioString(item.content ?: "", it)
        }
        binding.tvContent.text = content ?: item.content ?: ""

        binding.root.setOnClickListener {
            listener?.onMixClick(item.content ?: "")
        }
    }
}
