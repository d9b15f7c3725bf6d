/*
 * Inflates one report row and fills it from a ReportItem: the check icon's selected state and the
 * text come from the item, and a tap reports the item's text back to the caller.
 */
package com.bralerix.app.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemReportViewBinding

class ReportViewHolder(private val binding: ItemReportViewBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object{
        fun create(from: ViewGroup): ReportViewHolder {
            val binding =
                ItemReportViewBinding.inflate(LayoutInflater.from(from.context),from,false)

            return ReportViewHolder(binding)
        }
    }

    /**
     * second receives the item's text on tap. The listener is set again on every bind, so a
     * recycled row always reports the item it currently shows.
     */
    fun bind(first: ReportItem,second : (String) -> Unit){
        binding.ivSelect.isSelected = first.selected
        binding.tvReport.text = first.text
        binding.llReport.setOnClickListener {
            second.invoke(first.text)
        }
    }

}
