/*
 * Shows one guide row: bind sets the title and passes the group's items, narrowed by the
 * subclass's toCells, to a horizontal adapter owned by this holder. Subclasses choose only the
 * cell type, the thumbnail URL and the tap action, and they fix the cell size in dp through the
 * constructor. The adapter calls back into thumbOf and onCellClick, so every thumbnail and tap
 * goes through the subclass.
 */
package com.bralerix.zallerio.guide

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Item
import com.bralerix.zallerio.model.guide.GuideItemGroup
import com.bumptech.glide.Glide
import com.synovik.inputmethod.databinding.ItemZalleRioGuideGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * A guide row: the group's title over a horizontal strip of thumbnails, cellWidthDp x
 * cellHeightDp each. A tap on a thumbnail goes to [onCellClick].
 */
abstract class GuideGroupViewHolder<T : Any>(
    private val binding: ItemZalleRioGuideGroupBinding,
    cellWidthDp: Int,
    cellHeightDp: Int,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Made once per holder and kept across binds, so a recycled row reuses its adapter and only
     * swaps the list.
     */
    private val cells = CellAdapter(cellWidthDp, cellHeightDp)

    init {
        binding.recyclerView.layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = cells
    }

    /** The group's items this row shows, in order. */
    protected abstract fun toCells(items: List<Item>): List<T>

    protected abstract fun thumbOf(cell: T): String?

    protected abstract fun onCellClick(cell: T)

    fun bind(group: GuideItemGroup) {
        binding.tvTitle.text = group.title
        cells.submit(toCells(group.items))
    }

    @SuppressLint("NotifyDataSetChanged")
    private inner class CellAdapter(private val widthDp: Int, private val heightDp: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val list = mutableListOf<T>()

        /**
         * Copies the items into the adapter's own list, so later changes to the caller's list do
         * not reach it, then redraws every cell; an empty list leaves an empty strip.
         */
        fun submit(items: List<T>) {
            list.clear()
            list.addAll(items)
            notifyDataSetChanged()
        }

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Sizes arrive in dp and become pixels here, truncated: 64 dp at density 2.75 gives
            // 176 px, and the 8 dp gap after each cell gives 22 px.
            val density = parent.resources.displayMetrics.density
            val view = ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams((widthDp * density).toInt(), (heightDp * density).toInt()).apply {
                    marginEnd = (8 * density).toInt()
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = list[position]
            val view = holder.itemView as ImageView
            Glide.with(view).load(thumbOf(cell))
                .placeholder(R.color.bg_common_res_placeholder_color)
                .error(R.color.bg_common_res_placeholder_color)
                .into(view)
            // Set on every bind, so a recycled view reports the cell it now shows.
            view.setOnClickListener { onCellClick(cell) }
        }
    }
}
