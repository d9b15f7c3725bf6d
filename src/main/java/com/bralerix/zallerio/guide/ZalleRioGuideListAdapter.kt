/*
 * Feeds a RecyclerView with guide item groups, one row per group. Each group's viewType selects
 * which group view holder is created. Binding is routed by the holder's class. Every holder
 * receives the same GuideItemClickListener, so taps inside rows reach the fragment. submitList
 * swaps in a new list and redraws all rows.
 */
package com.bralerix.zallerio.guide

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.zallerio.guide.icon.GuideIconGroupViewHolder
import com.bralerix.zallerio.guide.keyboard.GuideKeyboardGroupViewHolder
import com.bralerix.zallerio.guide.theme.GuideThemeGroupViewHolder
import com.bralerix.zallerio.guide.widget.GuideWidgetGroupViewHolder
import com.bralerix.zallerio.model.guide.GuideItemGroup

/**
 * Silences the lint warning about the full refresh that submitList triggers.
 */
@SuppressLint("NotifyDataSetChanged")
class ZalleRioGuideListAdapter(
    context: Context,
    private val itemClickListener: GuideItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * The adapter's own list: submitList copies element references into it, so later changes to
     * the caller's list are not seen until it is submitted again.
     */
    private val items = ArrayList<GuideItemGroup>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // This value is what onCreateViewHolder switches on.
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Dispatch goes by holder class; a holder of any other class is left unbound.
        when (holder) {
            is GuideIconGroupViewHolder -> {
                holder.bind(item)
            }

            is GuideKeyboardGroupViewHolder -> {
                holder.bind(item)
            }

            is GuideThemeGroupViewHolder -> {
                holder.bind(item)
            }

            is GuideWidgetGroupViewHolder -> {
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // For example, viewType 3 gives a keyboard group holder, while an unlisted value such as 1
        // or 7 falls through to the icon holder.
        return when (viewType) {
            4 -> {
                GuideThemeGroupViewHolder.create(inflater, parent, itemClickListener)
            }

            2 -> {
                GuideWidgetGroupViewHolder.create(inflater, parent, itemClickListener)
            }

            3 -> {
                GuideKeyboardGroupViewHolder.create(inflater, parent, itemClickListener)
            }

            else -> {
                GuideIconGroupViewHolder.create(inflater, parent, itemClickListener)
            }
        }
    }

    /**
     * An empty list clears every row; the whole list is redrawn without diffing.
     */
    fun submitList(list: List<GuideItemGroup>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
