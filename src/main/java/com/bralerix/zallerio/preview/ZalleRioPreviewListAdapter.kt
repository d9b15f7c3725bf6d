/*
 * Drives a RecyclerView over a mixed list of Item values. ZalleRioActionItem entries render
 * through ZalleRioActionViewHolder, and every other entry renders through
 * ZalleRioPreviewViewHolder. setPreviews replaces the whole list, and onZalleRioStatusChanged
 * rewrites the status of action items in place; both redraw every row. The listener is handed to
 * each holder when it is created, so it must be set before rows are first created.
 */
package com.bralerix.zallerio.preview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralerix.app.data.model.common.Item

import zallerio.ZalleRioActionItem
import zallerio.ZalleRioItemClickListener
import zallerio.ZalleRioLetter
import status.CoolFontStatus

@SuppressLint("NotifyDataSetChanged")
class ZalleRioPreviewListAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var onItemClickListener: ZalleRioItemClickListener? = null

    private val items = mutableListOf<Item>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_ACTION) {
            return ZalleRioActionViewHolder.create(inflater, parent, onItemClickListener)
        }

        // default VIEW_TYPE_LETTER
        return ZalleRioPreviewViewHolder.create(inflater, parent, onItemClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull and the safe casts below make a mismatched or missing item bind as null
        // instead of throwing.
        val item = items.getOrNull(position)
        when (holder) {
            is ZalleRioPreviewViewHolder -> holder.bind(item as? ZalleRioLetter)
            is ZalleRioActionViewHolder -> holder.bind(item as? ZalleRioActionItem)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Only ZalleRioActionItem gets the action type. Every other Item kind shows as a letter
        // row.
        val item = items[position]
        if (item is ZalleRioActionItem) {
            return VIEW_TYPE_ACTION
        }

        return VIEW_TYPE_LETTER
    }

    /**
     * Mutates the item objects themselves. Because setPreviews stores the caller's references, the
     * caller's ZalleRioActionItem objects see the new status too.
     */
    fun onZalleRioStatusChanged(newStatus: CoolFontStatus) {
        items.forEach { item ->
            if (item is ZalleRioActionItem) {
                item.status = newStatus
            }
        }
        // A full refresh is used because the positions of action items are not tracked.
        notifyDataSetChanged()
    }

    fun setPreviews(list: List<Item>) {
        // The adapter copies the entries into its own list, so later changes to the caller's list
        // show only after another call.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        const val VIEW_TYPE_LETTER = 1
        const val VIEW_TYPE_ACTION = 2
    }
}
