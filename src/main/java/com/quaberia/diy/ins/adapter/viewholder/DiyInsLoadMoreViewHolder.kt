package com.quaberia.diy.ins.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.LoadingViewItem
import com.synovik.inputmethod.databinding.LoadingInsMoreBinding

/**
 * The footer row of a DIY Instagram list, shown while its next page loads. heightDp, when given,
 * sets the row's height, so a grid footer can match its cells.
 */
class DiyInsLoadMoreViewHolder(
    private val binding: LoadingInsMoreBinding,
    heightDp: Int = 0
) : RecyclerView.ViewHolder(binding.root) {

    init {
        if (heightDp > 0) {
            val height = (heightDp * binding.root.resources.displayMetrics.density).toInt()
            binding.root.layoutParams = (binding.root.layoutParams
                ?: RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height)).apply {
                this.height = height
            }
        }
    }

    fun bind(item: LoadingViewItem) {
        binding.root.visibility = if (item.hasShow) View.VISIBLE else View.INVISIBLE
    }
}
