package com.bralerix.app.ui.ins.hashtag.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import hashtag.repository.HashTagRepository
import kotlinx.coroutines.launch

/**
 * The hashtag edit screen: the groups to pick from and the tags picked so far (the user's saved
 * selection to start with). The group selectors share it through the activity.
 */
class InsHashTagEditViewModel : ViewModel() {

    private val _groups = MutableLiveData<List<HashTagItemGroup>>()
    val groups: LiveData<List<HashTagItemGroup>> = _groups

    private val _addedHashTagList = MutableLiveData<List<InsHashTagCustomItem>>()
    val addedHashTagList: LiveData<List<InsHashTagCustomItem>> = _addedHashTagList

    /** A tag taken out in the picked list; the selector of its group unchecks it. */
    private val _removeSelectItem = MutableLiveData<ConsumableEvent<InsHashTagCustomItem>>()
    val removeSelectItem: LiveData<ConsumableEvent<InsHashTagCustomItem>> = _removeSelectItem

    private val _saved = MutableLiveData<ConsumableEvent<Boolean>>()
    val saved: LiveData<ConsumableEvent<Boolean>> = _saved

    fun load() {
        viewModelScope.launch {
            _addedHashTagList.value = HashTagRepository.getHashTagCustomItemList()
            _groups.value = HashTagRepository.getHashTagDataSet(0).items.orEmpty()
        }
    }

    /** A checked tag joins the picked list (once), an unchecked one leaves it. */
    fun selectHashTagItem(item: SelectableHashTag, groupKey: String) {
        val list = _addedHashTagList.value.orEmpty().filterNot { it.groupKey == groupKey && it.item.key == item.item.key }
        _addedHashTagList.value = if (item.isChecked) list + InsHashTagCustomItem(item.item, groupKey) else list
    }

    fun removeItem(item: InsHashTagCustomItem) {
        _addedHashTagList.value = _addedHashTagList.value.orEmpty() - item
        _removeSelectItem.value = ConsumableEvent(item)
    }

    /** Keeps the picked tags as the user's selection and puts them first among the recent tags. */
    fun save() {
        val items = _addedHashTagList.value.orEmpty()
        viewModelScope.launch {
            HashTagRepository.saveHashTagCustom(InsHashTagCustom(items))
            HashTagRepository.addRecentList(items.map { it.item })
            _saved.value = ConsumableEvent(true)
        }
    }
}
