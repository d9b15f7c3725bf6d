/*
 * Shows text arts as expandable groups from (group id, rows) pairs that MineTalleTorViewModel
 * builds. Groups keep the caller's order and empty ones are dropped. Each row's view type comes
 * from the class of its item: the create tile, the user's own text art, or a downloaded one. Edit
 * mode is not held here; every item carries its own isEdit flag, so the view model changes the
 * flags and pushes the list again. Clicks go to the listener given through setOnItemClickListener.
 */
package com.bralerix.app.main.mine.talletor

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.main.mine.download.keyboard.vh.KeyboardGroupViewHolder
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.quaberia.diy.talletor.model.create.TalleTorFeedItem
import com.synovik.inputmethod.databinding.ItemMineTalleTorCustomItemBinding

/**
 * "My text art" as expandable groups: custom (the create tile and the user's text arts) and
 * downloaded. A group without rows is left out. The RecyclerView gets the wrapped adapter through
 * attachRecyclerView.
 */
@SuppressLint("NotifyDataSetChanged")
class MineTalleTorListAdapter(savedInstanceState: Bundle?) :
    AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {

    /**
     * Row callbacks, passed unchanged to every child holder on bind.
     */
    interface OnMixClickListener {
        fun onItemAddCustomizeClick()
        fun onItemViewClick(item: Item)
        fun onItemCopyClick(item: Item)
        fun onItemDeleteClick(item: Item)
    }

    companion object {
        const val GROUP_CUSTOM = 1L
        const val GROUP_DOWNLOADED = 2L

        private const val TYPE_GROUP = 0
        private const val TYPE_ENTRY = 1
        private const val TYPE_CUSTOM = 2
        private const val TYPE_ONLINE = 3

        /**
         * Every id other than GROUP_CUSTOM is named "Downloaded".
         */
        fun getGroupName(group: Long) = if (group == GROUP_CUSTOM) "Custom" else "Downloaded"
    }

    /**
     * An ArrayList keeps the order of the pairs as given, unlike the sorted map in
     * MineDownloadKeyboardAdapter.
     */
    private val groups = ArrayList<Pair<Long, List<Item>>>()
    private var listener: OnMixClickListener? = null
    private val itemManager = RecyclerViewExpandableItemManager(savedInstanceState)
    private val wrapperAdapter: RecyclerView.Adapter<*>

    init {
        setHasStableIds(true)
        wrapperAdapter = itemManager.createWrappedAdapter(this)
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = wrapperAdapter
        itemManager.attachRecyclerView(recyclerView)
    }

    fun setOnItemClickListener(listener: OnMixClickListener?) {
        this.listener = listener
    }

    fun updateTalleTorList(list: List<Pair<Long, List<Item>>>) {
        groups.clear()
        // Empty groups are dropped: with no downloads only the custom group remains, and the view
        // model always puts the create tile in it.
        groups.addAll(list.filter { it.second.isNotEmpty() })
        notifyDataSetChanged()
        // Reopens every group after each update, including ones the user collapsed.
        itemManager.expandAll()
    }

    fun release() {
        itemManager.release()
        WrapperAdapterUtils.releaseAll(wrapperAdapter)
    }

    override fun getGroupCount(): Int = groups.size

    override fun getChildCount(groupPosition: Int): Int = groups[groupPosition].second.size

    override fun getGroupId(groupPosition: Int): Long = groups[groupPosition].first

    /** Unique while a group holds fewer than 1024 rows. */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        getGroupId(groupPosition) * 1024 + childPosition

    override fun getGroupItemViewType(groupPosition: Int): Int = TYPE_GROUP

    /**
     * Example: custom group [entry tile, feed item, feed item] gives 1, 2, 2; any other item
     * class, such as MineTalleTorOnlineItem, gets TYPE_ONLINE.
     */
    override fun getChildItemViewType(groupPosition: Int, childPosition: Int): Int =
        when (groups[groupPosition].second[childPosition]) {
            is MineTalleTorEntryItem -> TYPE_ENTRY
            is TalleTorFeedItem -> TYPE_CUSTOM
            else -> TYPE_ONLINE
        }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        KeyboardGroupViewHolder.create(LayoutInflater.from(parent.context), parent)

    /**
     * The else branch builds a downloaded row for TYPE_ONLINE and any other type.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_ENTRY -> MineTalleTorDiyEntryViewHolder.create(parent)
            TYPE_CUSTOM -> MineTalleTorDiyItemViewHolder.create(parent)
            else -> OnlineViewHolder(
                ItemMineTalleTorCustomItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, viewType: Int) {
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        if (holder is KeyboardGroupViewHolder) {
            holder.bindTalleTor(getGroupId(groupPosition), groupPosition, itemManager)
        }
    }

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        viewType: Int
    ) {
        val item = groups[groupPosition].second[childPosition]
        // If an item's class does not match its holder, the row is left unbound.
        when (holder) {
            is MineTalleTorDiyEntryViewHolder -> holder.bind(listener)
            is MineTalleTorDiyItemViewHolder -> (item as? TalleTorFeedItem)?.let { holder.bind(it, listener) }
            is OnlineViewHolder -> (item as? MineTalleTorOnlineItem)?.let { holder.bind(it, listener) }
        }
    }

    /**
     * Any header can toggle its group.
     */
    override fun onCheckCanExpandOrCollapseGroup(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        x: Int,
        y: Int,
        expand: Boolean
    ): Boolean = holder is KeyboardGroupViewHolder

    /** A downloaded text art: tap opens it, delete shows in edit mode; it is not edited here. */
    private class OnlineViewHolder(private val binding: ItemMineTalleTorCustomItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Edit and copy are hidden, so a downloaded row can only be opened or deleted; both the
         * row and its preview text open it.
         */
        fun bind(item: MineTalleTorOnlineItem, listener: OnMixClickListener?) {
            binding.tvPreview.text = item.profile.content
            binding.ivEdit.hide()
            binding.ivCopy.hide()
            if (item.isEdit) binding.ivDelete.show() else binding.ivDelete.hide()
            binding.root.setOnClickListener { listener?.onItemViewClick(item) }
            binding.tvPreview.setOnClickListener { listener?.onItemViewClick(item) }
            binding.ivDelete.setOnClickListener { listener?.onItemDeleteClick(item) }
        }
    }
}
