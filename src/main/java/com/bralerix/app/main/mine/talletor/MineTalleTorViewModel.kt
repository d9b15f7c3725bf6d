/*
 * Builds the custom and downloaded text art groups in one coroutine and publishes them together as
 * one list. Edit mode is stored as an isEdit flag on each row item, so setEdit changes the items
 * in place and posts the same list again to redraw. The isEdit field remembers the mode, so the
 * reload after deleteItem keeps it.
 */
package com.bralerix.app.main.mine.talletor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.britenix.data.BritenixRepository
import britenix.BritenixType
import com.bralerix.app.data.model.common.Item
import com.quaberia.diy.talletor.model.create.TalleTorFeedItem
import kotlinx.coroutines.launch
import repository.DiyTalleTorRepository

/**
 * "My text art": the custom group (the create tile, then the user's own text arts) and the
 * downloaded group, as (group id, rows) pairs for MineTalleTorListAdapter.
 */
class MineTalleTorViewModel : ViewModel() {

    private val _talleTorList = MutableLiveData<List<Pair<Long, List<Item>>>>()
    val talleTorList: LiveData<List<Pair<Long, List<Item>>>> = _talleTorList

    private var isEdit = false

    /**
     * The flag defaults to false, so a call without an argument leaves edit mode.
     */
    fun loadTalleTorList(isEdit: Boolean = false) {
        this.isEdit = isEdit
        viewModelScope.launch {
            val custom = DiyTalleTorRepository.getTalleTorList().map {
                TalleTorFeedItem(it.key, it.content).apply { this.isEdit = isEdit }
            }
            val downloaded = BritenixRepository.getBritenixItemProfiles(BritenixType.TEXT_ART).map {
                // A null or empty groupKey makes a content item; any other makes a group item.
                val item = if (it.groupKey.isNullOrEmpty()) MineTalleTorContentItem(it) else MineTalleTorGroupItem(it)
                item.apply { this.isEdit = isEdit }
            }
            // The create tile always leads the custom group, so that group is never empty and the
            // adapter never drops it.
            _talleTorList.value = listOf(
                MineTalleTorListAdapter.GROUP_CUSTOM to listOf<Item>(MineTalleTorEntryItem) + custom,
                MineTalleTorListAdapter.GROUP_DOWNLOADED to downloaded
            )
        }
    }

    fun startEdit() = setEdit(true)

    fun finishEdit() = setEdit(false)

    private fun setEdit(edit: Boolean) {
        isEdit = edit
        // Before the first load only the flag is stored; the next load applies it.
        val groups = _talleTorList.value ?: return
        groups.forEach { (_, items) ->
            items.forEach {
                when (it) {
                    is TalleTorFeedItem -> it.isEdit = edit
                    is MineTalleTorOnlineItem -> it.isEdit = edit
                }
            }
        }
        // The same list is set again; LiveData notifies observers on every setValue, so the rows
        // redraw with the new flags.
        _talleTorList.value = groups
    }

    /** Deletes a custom or downloaded text art, then reloads the list in the current mode. */
    fun deleteItem(item: Item) {
        viewModelScope.launch {
            // Other items, such as the create tile, are neither deleted nor followed by a reload.
            when (item) {
                is TalleTorFeedItem -> DiyTalleTorRepository.deleteTalleTor(item.key)
                is MineTalleTorOnlineItem -> BritenixRepository.removeItemProfile(item.profile)
                else -> return@launch
            }
            loadTalleTorList(isEdit)
        }
    }

    /**
     * Only the user's own text arts count, not the create tile; the result is 0 before the first
     * load.
     */
    fun getCustomItemCount(): Int =
        _talleTorList.value?.firstOrNull { it.first == MineTalleTorListAdapter.GROUP_CUSTOM }
            ?.second?.count { it is TalleTorFeedItem } ?: 0
}
