/*
 * Drives an expandable RecyclerView of keyboard themes through the advrecyclerview library. The
 * groups live in a map sorted by group id, so they show in id order whatever order updateGroup is
 * called in. The RecyclerView gets the wrapper built by RecyclerViewExpandableItemManager, not
 * this adapter, and release frees both. Edit status and the online title are read on every bind,
 * so changing either redraws all rows.
 */
package com.bralerix.app.main.mine.download.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.main.mine.download.keyboard.vh.KeyboardGroupViewHolder
import com.bralerix.app.main.mine.download.keyboard.vh.KeyboardItemViewHolder
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The groups of "my keyboards": pre-installed, downloaded, custom and the online suggestions, in
 * that order, an empty group left out. Only the downloaded and custom groups hold themes the user
 * can delete, and only in edit mode. The RecyclerView gets the wrapped adapter through
 * attachRecyclerView.
 */
@SuppressLint("NotifyDataSetChanged")
class MineDownloadKeyboardAdapter(
    context: Context,
    savedInstanceState: Bundle?,
    private val itemClickListener: ItemClickListener?
) : AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {

    /**
     * Group ids are both the sort keys of groups and the base of each child's stable id in
     * getChildId.
     */
    companion object {
        const val GROUP_PRE_INSTALLED = 1L
        const val GROUP_DOWNLOADED = 2L
        const val GROUP_CUSTOM = 3L

        /** Titled by the online page (MineDownloadKeyboardViewModel.onlineGroupTitle). */
        const val GROUP_ONLINE = 4L

        /**
         * Passed unchanged to every child row's bind, where the row decides what edit mode shows.
         */
        const val OPTION_STATUS_VIEW = 1
        const val OPTION_STATUS_EDIT = 2

        /**
         * GROUP_ONLINE and unknown ids get an empty name; the online header takes its text from
         * setOnlineGroupTitle instead.
         */
        fun getGroupName(group: Long): String = when (group) {
            GROUP_PRE_INSTALLED -> "Pre-installed"
            GROUP_DOWNLOADED -> "Downloaded"
            GROUP_CUSTOM -> "Custom"
            else -> ""
        }

        fun isDeletable(groupId: Long): Boolean =
            groupId == GROUP_DOWNLOADED || groupId == GROUP_CUSTOM
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * Sorted by key, so position follows id: with groups 1, 3 and 4 present, position 1 is the
     * custom group.
     */
    private val groups = sortedMapOf<Long, List<Any>>()
    private var onlineGroupTitle: String? = null
    private var optionStatus = OPTION_STATUS_VIEW
    private val expandableItemManager = RecyclerViewExpandableItemManager(savedInstanceState)
    private val wrapperAdapter: RecyclerView.Adapter<*>

    init {
        setHasStableIds(true)
        wrapperAdapter = expandableItemManager.createWrappedAdapter(this)
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = wrapperAdapter
        expandableItemManager.attachRecyclerView(recyclerView)
    }

    fun release() {
        expandableItemManager.release()
        WrapperAdapterUtils.releaseAll(wrapperAdapter)
    }

    fun updateGroup(groupId: Long, items: List<Any>) {
        // An empty list removes the group, so no header is drawn for it; toList stores a copy, so
        // later changes to the caller's list do not reach the rows.
        if (items.isEmpty()) groups.remove(groupId) else groups[groupId] = items.toList()
        notifyDataSetChanged()
        // Runs after every update, so a newly added group opens, and groups the user collapsed
        // open again.
        expandableItemManager.expandAll()
    }

    fun setOnlineGroupTitle(title: String?) {
        onlineGroupTitle = title
        notifyDataSetChanged()
    }

    fun toEditStatus() {
        optionStatus = OPTION_STATUS_EDIT
        notifyDataSetChanged()
    }

    fun toViewStatus() {
        optionStatus = OPTION_STATUS_VIEW
        notifyDataSetChanged()
    }

    /**
     * Walks the entries on each call, so the cost grows with the number of groups.
     */
    private fun groupAt(position: Int) = groups.entries.elementAt(position)

    override fun getGroupCount() = groups.size

    override fun getChildCount(groupPosition: Int) = groupAt(groupPosition).value.size

    override fun getGroupId(groupPosition: Int) = groupAt(groupPosition).key

    /**
     * Example: downloaded group (2), row 5 gives 2 × 1024 + 5 = 2053. This stays unique only while
     * a group has fewer than 1024 rows.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) =
        getGroupId(groupPosition) * 1024 + childPosition

    /**
     * Layout ids serve as view types, one for headers and one for rows.
     */
    override fun getGroupItemViewType(groupPosition: Int) = R.layout.item_download_keyboard_group

    override fun getChildItemViewType(groupPosition: Int, childPosition: Int) =
        R.layout.item_download_keyboard_list

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        KeyboardGroupViewHolder.create(inflater, parent)

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        KeyboardItemViewHolder.create(inflater, parent, itemClickListener)

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, viewType: Int) {
        (holder as? KeyboardGroupViewHolder)
            ?.bind(getGroupId(groupPosition), groupPosition, expandableItemManager, onlineGroupTitle)
    }

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int, viewType: Int) {
        val group = groupAt(groupPosition)
        (holder as? KeyboardItemViewHolder)?.bind(group.key, childPosition, group.value, optionStatus)
    }

    /**
     * Only a header can toggle its group, and the online group can never be collapsed.
     */
    override fun onCheckCanExpandOrCollapseGroup(holder: RecyclerView.ViewHolder, groupPosition: Int, x: Int, y: Int, expand: Boolean) =
        holder is KeyboardGroupViewHolder && getGroupId(groupPosition) != GROUP_ONLINE
}
