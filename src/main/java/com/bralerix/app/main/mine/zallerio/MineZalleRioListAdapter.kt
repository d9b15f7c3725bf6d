/*
 * Adapts groups of ZalleRioItem rows, keyed by group id, to an expandable RecyclerView through the
 * advrecyclerview expandable item manager. Groups are kept as (id, items) pairs in zalleRioGroups,
 * and only updateKeyboardList changes them: it creates, fills or drops a group, then refreshes and
 * expands everything. The RecyclerView is given the manager's wrapped adapter rather than this
 * one, so attachRecyclerView must run before rows show, and release frees both. One view or edit
 * status applies to all child rows and is switched by toEditStatus and toViewStatus.
 */
package com.bralerix.app.main.mine.zallerio

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.bralerix.app.main.mine.download.keyboard.vh.KeyboardGroupViewHolder
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

@SuppressLint("NotifyDataSetChanged")
class MineZalleRioListAdapter(context: Context, savedInstanceState: Bundle?) : AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "MineZalleRioListAdapter"

        const val OPTION_STATUS_VIEW = 1
        const val OPTION_STATUS_EDIT = 2

        /**
         * 自定义键盘
         */
        const val GROUP_CUSTOM = 1L;

        /**
         * 已下载键盘
         */
        const val GROUP_DOWNLOADED = 2L;

        fun getGroupName(groupId: Long) = if (groupId == GROUP_CUSTOM) "Custom" else "Downloaded"
    }

    public var onItemClickListener: ZalleRioItemClickListener? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Ordered groups; a pair's index in this list is its group position, and its first value is
     * the group id reported to the manager.
     */
    private val zalleRioGroups = ArrayList<Pair<Long, MutableList<ZalleRioItem>>>()
    /**
     * Passed to every child bind; a change only reaches the rows through the full refresh that the
     * toggling methods trigger.
     */
    private var keyboardOptionStatus = OPTION_STATUS_VIEW
    private val recyclerViewExpandableItemManager: RecyclerViewExpandableItemManager
    private val wrapperAdapter: RecyclerView.Adapter<*>

    init {
        // Ids come from getGroupId and getChildId, so each row's id stays tied to its group id and
        // child index rather than its flat position.
        setHasStableIds(true)
        recyclerViewExpandableItemManager = RecyclerViewExpandableItemManager(savedInstanceState)
        wrapperAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(this)
    }

    public fun attachRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = wrapperAdapter
        recyclerViewExpandableItemManager.attachRecyclerView(recyclerView)
    }

    override fun getChildCount(groupPosition: Int) = zalleRioGroups[groupPosition].second.size

    /**
     * Packs group id and child index into one id, for example group 2, child 3 gives 2 * 1024 + 3
     * = 2051; ids stay distinct across groups only while each group holds fewer than 1024
     * children.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = getGroupId(groupPosition) * 1024 + childPosition

    override fun getChildItemViewType(groupPosition: Int, childPosition: Int): Int = R.layout.item_download_font_list

    public fun getExpandablePosition(position: Int) = recyclerViewExpandableItemManager.getExpandablePosition(position)

    override fun getGroupCount(): Int = zalleRioGroups.size

    override fun getGroupId(groupPosition: Int): Long = zalleRioGroups[groupPosition].first

    override fun getGroupItemViewType(groupPosition: Int): Int = R.layout.item_download_keyboard_group

    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int, viewType: Int) {
        // Looks the group up again by its id instead of by index; if none matches, list is null
        // and the view holder skips binding.
        val group = zalleRioGroups.firstOrNull { it.first == getGroupId(groupPosition) }
        val list = group?.second

        if (holder is MineZalleRioViewHolder) {
            holder.bind(childPosition, list, keyboardOptionStatus)
        }
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, viewType: Int) {
        val groupId = getGroupId(groupPosition)
        if (holder is KeyboardGroupViewHolder) {
            holder.bindZalleRio(groupId, groupPosition, recyclerViewExpandableItemManager)
        }
    }

    /**
     * Only header rows of KeyboardGroupViewHolder type may toggle expansion; any other holder
     * refuses.
     */
    override fun onCheckCanExpandOrCollapseGroup(holder: RecyclerView.ViewHolder, groupPosition: Int, x: Int, y: Int, expand: Boolean): Boolean {
        if (holder is KeyboardGroupViewHolder) {
            return true
        }
        return false
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MineZalleRioViewHolder.createViewHolder(inflater, parent, onItemClickListener)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return KeyboardGroupViewHolder.create(inflater, parent)
    }

    public fun release() {
        recyclerViewExpandableItemManager.release()
        WrapperAdapterUtils.releaseAll(wrapperAdapter)
    }

    fun toEditStatus() {
        keyboardOptionStatus = OPTION_STATUS_EDIT
        notifyDataSetChanged()
    }

    fun toViewStatus() {
        keyboardOptionStatus = OPTION_STATUS_VIEW
        notifyDataSetChanged()
    }

    public fun updateKeyboardList(groupId: Long, keyboards: List<ZalleRioItem>) {
        var group = zalleRioGroups.find { it.first == groupId }
        if (group == null) {
            // 处理新组
            group = Pair(groupId, ArrayList())
            // Custom always goes first; downloaded goes right after custom, or first when custom
            // is absent; any other id is appended at the end. For example, with only downloaded
            // present, [2] becomes [1, 2] when custom arrives.
            if (groupId == GROUP_CUSTOM) zalleRioGroups.add(0, group)
            else if (groupId == GROUP_DOWNLOADED) {
                val customGroupIndex = zalleRioGroups.indexOfFirst { it.first == GROUP_CUSTOM }
                if (customGroupIndex != -1) zalleRioGroups.add(customGroupIndex + 1, group)
                else zalleRioGroups.add(0, group)
            } else zalleRioGroups.add(group)
        }
        // An empty list removes the group entirely, including a group just created above, so an
        // empty group never shows a header.
        if (keyboards.isEmpty()) {
            zalleRioGroups.remove(group)
        } else {
            group.second.clear()
            group.second.addAll(keyboards)
        }
        notifyDataSetChanged()
        // Every update re-expands all groups, so a group the user collapsed opens again whenever
        // new data arrives.
        recyclerViewExpandableItemManager.expandAll()
    }
}
