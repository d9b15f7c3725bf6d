/*
 * Shows one group's hashtags as checkable rows and keeps their check marks in step with the model
 * objects it holds. A tap on a row or on its check box goes to the listener, which flips the
 * model. The adapter's select and unselect methods then find the row by tag key and redraw it.
 */
package com.bralerix.app.ui.ins.hashtag.edit.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ins.hashtag.edit.SelectableHashTag
import com.bralerix.inputmethod.hashtag.model.HashTagItem
import com.synovik.inputmethod.databinding.ItemInsHashtagSelectBinding

class InsHashTagSelectAdapter(
    private val listener: OnCheckClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * The rows are the same SelectableHashTag objects the caller passed in, so a change to
     * isChecked made elsewhere appears once that row is redrawn.
     */
    private val hashTagList = mutableListOf<SelectableHashTag>()

    /**
     * Background drawable for every row. Set it before rows bind, because it is read only in bind;
     * null leaves the layout's own background.
     */
    var itemBgRes: Int? = null

    override fun getItemCount(): Int {
        return hashTagList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A stale position past the end binds nothing instead of throwing.
        val item = hashTagList.getOrNull(position) ?: return
        (holder as? ItemViewHolder)?.bind(item, itemBgRes, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder.create(parent)
    }

    /**
     * This does not change isChecked; the caller toggles it first. The match is by tag key, so
     * another object with the same key still finds the row. With no match, nothing is redrawn.
     */
    fun selectHashTag(item: SelectableHashTag) {
        val index = hashTagList.indexOfFirst {
            it.item.key == item.item.key
        }
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    fun setHashTagList(list: List<SelectableHashTag>) {
        hashTagList.clear()
        hashTagList.addAll(list)
        // The count may change (a picked tag taken out of the edit screen's row), so every row is
        // redrawn; a range change alone would leave removed rows on screen.
        notifyDataSetChanged()
    }

    /**
     * Clears the check of the row whose key matches, for example when the tag is removed on the
     * edit screen. An unknown key is ignored.
     */
    fun unselectHashTag(item: HashTagItem) {
        val index = hashTagList.indexOfFirst {
            it.item.key == item.key
        }
        if (index >= 0) {
            hashTagList.getOrNull(index)?.isChecked = false
            notifyItemChanged(index)
        }
    }

    private class ItemViewHolder(private val binding: ItemInsHashtagSelectBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): ItemViewHolder {
                val binding = ItemInsHashtagSelectBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemViewHolder(binding)
            }
        }

        fun bind(
            item: SelectableHashTag,
            itemBgRes: Int?,
            listener: OnCheckClickListener
        ) = with(binding) {
            tvTag.text = item.item.title
            // Rebinding after notifyItemChanged resets the box from the model, overriding the
            // box's own toggle on tap.
            cbxSelect.isChecked = item.isChecked
            // The row and its check box report the same click, so tapping either one toggles the
            // tag once. The listener gets the bound object itself, the one held in hashTagList.
            root.setOnClickListener { onRootClicked(listener, item, it) }
            cbxSelect.setOnClickListener { onCheckClicked(listener, item, it) }
            // Applied only when set; a null value leaves whatever background the view already has.
            itemBgRes?.let {
                root.setBackgroundResource(it)
            }
        }

        private fun onRootClicked(listener: OnCheckClickListener, item: SelectableHashTag, view: View) {
            listener.onCheckClick(item)
        }

        private fun onCheckClicked(listener: OnCheckClickListener, item: SelectableHashTag, view: View) {
            listener.onCheckClick(item)
        }
    }

    interface OnCheckClickListener {

        fun onCheckClick(item: SelectableHashTag)

    }
}
