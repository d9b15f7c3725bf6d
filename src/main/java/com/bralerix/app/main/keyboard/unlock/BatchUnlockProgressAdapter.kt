/*
 * Shows a fixed row of maxCount progress slots for a batch unlock. Each slot whose position is
 * below the current done count gets the done image, and the rest get the progress image.
 * setDoneCount stores the count and rebinds every slot, and onBindViewHolder picks the image for
 * each position.
 */
package com.bralerix.app.main.keyboard.unlock

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.synovik.inputmethod.databinding.BatchUnlockProgressItemBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class BatchUnlockProgressAdapter(private val maxCount: Int) : RecyclerView.Adapter<BatchUnlockProgressAdapter.ViewHolder>() {

    private var doneCount = 0

    override fun getItemCount(): Int {
        return maxCount
    }

    fun setDoneCount(doneCount: Int) {
        // Counts of zero or below are ignored, so this method cannot take the row back to no
        // finished slots.
        if (doneCount <= 0) return
        this.doneCount = doneCount
        // Every slot is rebound, so each one shows the image that matches the current count.
        notifyItemRangeChanged(0, maxCount)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With maxCount 5 and doneCount 2, positions 0 and 1 show done, and 2 to 4 show progress.
        holder.bind(position < doneCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    class ViewHolder(private val binding: BatchUnlockProgressItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(isDone: Boolean) {
            val resId = if (isDone) {
                R.drawable.batch_unlock_done
            } else {
                R.drawable.batch_unlock_progress
            }
            Glide.with(binding.root).load(resId).into(binding.root)
        }

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                return ViewHolder(BatchUnlockProgressItemBinding.inflate(layoutInflater, parent, false))
            }
        }
    }
}
