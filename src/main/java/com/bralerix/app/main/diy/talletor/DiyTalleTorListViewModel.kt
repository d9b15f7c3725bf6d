/*
 * Loads the stored TalleTor entries from DiyTalleTorRepository as soon as the model is created,
 * turns them into feed items and publishes them, along with loading and empty flags, as LiveData.
 * Loads and deletes run in viewModelScope. A delete changes the same list object held in _items
 * rather than posting a new one, and it reports the removed key as a one-shot ConsumableEvent.
 * Edit mode changes isEdit on the items already held and posts no new value.
 */
package com.bralerix.app.main.diy.talletor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.core.log.ConsumableEvent

import com.quaberia.diy.talletor.model.create.TalleTorFeedItem

import kotlinx.coroutines.launch

import repository.DiyTalleTorRepository

class DiyTalleTorListViewModel : ViewModel() {

    companion object {
        private const val TAG = "DiyTalleTorListViewModel"
    }

    private val _loadingBar = MutableLiveData<Boolean>()
    val loadingBar: LiveData<Boolean> = _loadingBar

    private val _empty = MutableLiveData<Boolean>()
    val empty: LiveData<Boolean> = _empty

    private val _items = MutableLiveData<MutableList<TalleTorFeedItem>>()
    val items: LiveData<MutableList<TalleTorFeedItem>> = _items

    private val _deleteItem = MutableLiveData<ConsumableEvent<String>>()
    val deleteItem: LiveData<ConsumableEvent<String>> = _deleteItem

    private val _loadFeedAd = MutableLiveData<Boolean>()
    val loadFeedAd: LiveData<Boolean> = _loadFeedAd

    init {
        loadTalleTorList()
    }

    /**
     * Sets empty back to false before each load, so a reload can clear an earlier empty state. An
     * empty result still posts a new empty list, so observers never keep stale rows.
     */
    private fun loadTalleTorList() {
        _loadingBar.value = true
        _empty.value = false
        viewModelScope.launch {
            val data = getTalleTorItems()
            if (data.isEmpty()) {
                _items.value = ArrayList()
                _empty.value = true
            } else {
                _items.value = data
            }
            _loadingBar.value = false
        }
    }

    /**
     * Copies each entry's key and content into a new TalleTorFeedItem, which leaves isEdit at its
     * default.
     */
    private suspend fun getTalleTorItems(): MutableList<TalleTorFeedItem> {
        val items = DiyTalleTorRepository.getTalleTorContents()
        if (items.isEmpty()) {
            return ArrayList()
        }
        val collection = items.map { TalleTorFeedItem(it.key, it.content) }
        return collection.toMutableList()
    }

    /**
     * Gives 0 until a list has been posted.
     */
    val realFontSize: Int
        get() = _items.value?.size ?: 0

    fun openFontEdit() {
        _items.value?.let {
            for (item in it) {
                item.isEdit = true
            }
        }
    }

    fun closeFontEdit() {
        _items.value?.let {
            for (item in it) {
                item.isEdit = false
            }
        }
    }

    fun reLoadList() {
        loadTalleTorList()
    }


    /**
     * Removes the item only when the repository returns exactly 1. Any other result leaves both
     * the list and the events unchanged.
     */
    fun deleteItem(textKey: String) {
        if (textKey.isEmpty()) {
            return
        }
        viewModelScope.launch {
            val deleted = DiyTalleTorRepository.deleteTalleTor(textKey)
            if (deleted == 1) {
                deleteItems(textKey)
            }
        }
    }

    // Publishes the deleted key and removes the item from the current list in place.
    private fun deleteItems(itemKey: String) {
        // The key is published before the list is checked, so it goes out even when no list has
        // been loaded yet.
        _deleteItem.setValue(ConsumableEvent(itemKey))
        val items: MutableList<TalleTorFeedItem> = _items.value ?: return
        items.removeAll { it.key == itemKey }
        // For example, deleting the only remaining item leaves a size of 0, so empty becomes true
        // without reassigning _items.
        if (realFontSize <= 0) {
            _empty.value = true
        }
    }


}
