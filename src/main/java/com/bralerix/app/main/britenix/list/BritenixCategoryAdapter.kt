/*
 * Turns a flat list of BritenixListItem into three kinds of row: category rows, feed-ad rows and a
 * loading footer. setItems replaces the whole list. A category row is rebuilt in code on each
 * bind, with one inflated line for each content of each item. Clicks go out through the four
 * callbacks passed to the constructor, so the list is the adapter's only state.
 */
package com.bralerix.app.main.britenix.list

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.common.ProgressLoadingViewHolder
import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.data.model.common.LoadingItem
import com.bralerix.mix.list.vh.MixAdViewHolder
import com.synovik.inputmethod.databinding.ItemBritenixCategoryRowBinding

/**
 * The rows of the britenix category list: each category is one row (its title over one line per
 * content of its items, 65dp each, with Get while locked and Copy once unlocked), then the feed ads and the
 * loading footer. An empty feed-ad slot asks for its ad through [onFeedAdSlot] when bound.
 */
class BritenixCategoryAdapter(
    private val onContentClick: (BritenixViewItem, BritenixContent) -> Unit,
    private val onCopyClick: (BritenixViewItem, BritenixContent) -> Unit,
    private val onDeleteClick: (BritenixViewItem) -> Unit,
    private val onFeedAdSlot: (Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by setItems and never changed in place.
     */
    private var items: List<BritenixListItem> = emptyList()

    fun setItems(list: List<BritenixListItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Any row that is neither a category nor a feed ad counts as the loading footer.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is BritenixCategoryViewItem -> TYPE_CATEGORY
        is FeedAdViewItem -> TYPE_AD
        else -> TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // A category row is a bare vertical LinearLayout whose children are added in bind.
        TYPE_CATEGORY -> CategoryViewHolder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        TYPE_AD -> MixAdViewHolder.create(parent)
        else -> ProgressLoadingViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer's bind gets true only when the row is the LoadingItem object itself. Any
        // other footer row binds with false.
        when (val item = items[position]) {
            is BritenixCategoryViewItem -> (holder as CategoryViewHolder).bind(item)
            is FeedAdViewItem -> {
                (holder as MixAdViewHolder).bind(item)
                // Reports the position on every bind of an empty slot, until the row at that
                // position carries an ad.
                if (item.ad == null) onFeedAdSlot(position)
            }
            else -> (holder as ProgressLoadingViewHolder).bind(item == LoadingItem)
        }
    }

    private inner class CategoryViewHolder(private val root: LinearLayout) : RecyclerView.ViewHolder(root) {
        fun bind(category: BritenixCategoryViewItem) {
            // The old child views are removed first, because a recycled holder still holds the
            // lines of the category it showed before.
            root.removeAllViews()
            root.addView(TextView(root.context).apply {
                text = category.title
                setTypeface(typeface, Typeface.BOLD)
                // The padding is given in raw pixels.
                setPadding(24, 24, 24, 8)
            })
            val inflater = LayoutInflater.from(root.context)
            // Example: two items with 3 and 1 contents give four lines under the title. An item
            // whose content is null gives none.
            category.getList().forEach { item ->
                item.content.orEmpty().forEach { content ->
                    val row = ItemBritenixCategoryRowBinding.inflate(inflater, root, true)
                    row.tvContent.text = content.content
                    // Get and Copy swap on the item's unlocked flag. Tapping the row and tapping
                    // Get both open the content.
                    row.btnGet.isVisible = !item.unlocked
                    row.btnCopy.isVisible = item.unlocked
                    row.root.setOnClickListener { onContentClick(item, content) }
                    row.btnGet.setOnClickListener { onContentClick(item, content) }
                    row.btnCopy.setOnClickListener { onCopyClick(item, content) }
                    // An unlocked item can be taken off the keyboard again.
                    row.root.setOnLongClickListener { item.unlocked.also { if (it) onDeleteClick(item) } }
                }
            }
        }
    }

    private companion object {
        const val TYPE_CATEGORY = 0
        const val TYPE_AD = 1
        const val TYPE_LOADING = 2
    }
}
