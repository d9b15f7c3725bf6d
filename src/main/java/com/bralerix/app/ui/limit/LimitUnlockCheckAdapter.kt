/*
 * Turns a list of watched flags, such as the one LimitManager.createItems builds, into a row of
 * small icons. Position i shows the done icon when flag i is true. setData copies the list, so
 * later changes to the caller's list appear only after another setData.
 */
package com.bralerix.app.ui.limit

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.log.dpToPxInt
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The row of check marks in the limited-unlock dialog: one per reward video to watch, checked once
 * that video has been watched.
 */
class LimitUnlockCheckAdapter : RecyclerView.Adapter<LimitUnlockCheckAdapter.CheckViewHolder>() {

    private val items = ArrayList<Boolean>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<Boolean>) {
        // Clearing first lets a shorter list drop the extra marks. The whole list is redrawn
        // because any flag may have changed.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckViewHolder {
        // Cells are built in code with no layout file: a 24 dp square with 4 dp on each side. One
        // mark therefore takes 32 dp of row width, and a target of 3 gives 96 dp.
        val size = 24.dpToPxInt()
        val view = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size).apply {
                marginStart = 4.dpToPxInt()
                marginEnd = 4.dpToPxInt()
            }
        }
        return CheckViewHolder(view)
    }

    override fun onBindViewHolder(holder: CheckViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class CheckViewHolder(private val view: ImageView) : RecyclerView.ViewHolder(view) {
        fun bind(watched: Boolean) {
            view.setImageResource(
                if (watched) R.drawable.ic_limit_check_done else R.drawable.ic_limit_check_todo
            )
        }
    }
}
