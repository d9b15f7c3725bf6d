/*
 * Shows a single-choice list of report items. The adapter keeps its own copy of the items, and
 * setReportList replaces that copy. Tapping a row passes the row's text to selectorItem, which
 * marks matching items as selected and redraws every row. getSelectItem then reads back the
 * choice.
 */
package com.bralerix.app.report

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ReportListAdapter : RecyclerView.Adapter<ReportViewHolder>() {

    private val reportList = ArrayList<ReportItem>()

    override fun getItemCount(): Int {
        return reportList.size
    }


    /**
     * Returns the first selected item with its position. It returns null when nothing is selected
     * or the list is empty.
     */
    fun getSelectItem(): Pair<Int, ReportItem>? {
        reportList.forEachIndexed { index, reportItem ->
            if (reportItem.selected) {
                return Pair(index, reportItem)
            }
        }
        return null
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectorItem(selectText: String) {
        reportList.forEach {
            // Matching is by text, not position, so items with the same text all become selected;
            // a text not in the list clears every selection.
            it.selected = it.text == selectText
        }

        notifyDataSetChanged()

    }

    @SuppressLint("NotifyDataSetChanged")
    fun setReportList(list: List<ReportItem>) {
        reportList.clear()
        reportList.addAll(list)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        holder.bind(reportList[position], ::selectorItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        return ReportViewHolder.create(parent)
    }

}
