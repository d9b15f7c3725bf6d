/*
 * Binds a list of hashtag items into a RecyclerView, showing each item's title in its own inflated
 * view. setList replaces the whole backing list and triggers a full rebind.
 */
package com.bralerix.inputmethod.hashtag.app.details

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.inputmethod.hashtag.model.HashTagItem
import com.synovik.inputmethod.databinding.ItemBritenixContentBinding

/**
 * The lint warning is suppressed because setList rebinds everything with notifyDataSetChanged.
 */
@SuppressLint("NotifyDataSetChanged")
class HashTagPreviewAdapter(context: Context) :
    RecyclerView.Adapter<HashTagPreviewAdapter.HashTagViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Owned copy of the list passed to setList, so later changes to the caller's list do not reach
     * the adapter until setList runs again.
     */
    private val items = ArrayList<HashTagItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    fun setList(list: List<HashTagItem>) {
        // Clearing before copying means an empty list empties the grid.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HashTagViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashTagViewHolder {
        val binding = ItemBritenixContentBinding.inflate(inflater, parent, false)
        return HashTagViewHolder(binding)
    }

    inner class HashTagViewHolder(private val binding: ItemBritenixContentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: HashTagItem) {
            binding.apply {
                // Only the title is bound; other HashTagItem fields are not shown.
                tvContent.text = item.title
            }
        }
    }
}
