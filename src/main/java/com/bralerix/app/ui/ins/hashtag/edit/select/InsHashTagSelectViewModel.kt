package com.bralerix.app.ui.ins.hashtag.edit.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagCustomItem
import com.bralerix.app.ui.ins.hashtag.edit.SelectableHashTag
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import hashtag.repository.HashTagRepository
import kotlinx.coroutines.launch

/** One group's page in the hashtag edit screen: its tags, which are picked, and whether it is open. */
class InsHashTagSelectViewModel : ViewModel() {

    private var group: HashTagItemGroup? = null

    private val _isLoading = MutableLiveData<ConsumableEvent<Boolean>>()
    val isLoading: LiveData<ConsumableEvent<Boolean>> = _isLoading
    private val _isError = MutableLiveData<ConsumableEvent<Boolean>>()
    val isError: LiveData<ConsumableEvent<Boolean>> = _isError

    /** True when the group may be used: free, unlocked before, or a subscriber's. */
    private val _lockStatus = MutableLiveData<Boolean>()
    val lockStatus: LiveData<Boolean> = _lockStatus

    private val _hashTagList = MutableLiveData<List<SelectableHashTag>>()
    val hashTagList: LiveData<List<SelectableHashTag>> = _hashTagList

    fun attach(group: HashTagItemGroup?) {
        this.group = group
    }

    /** Reads the group's tags, checking those already in [added] under this group. */
    fun loadHashTagList(added: List<InsHashTagCustomItem>?) {
        val group = group ?: return
        val key = group.key.orEmpty()
        _isLoading.value = ConsumableEvent(true)
        _isError.value = ConsumableEvent(false)
        viewModelScope.launch {
            val unlocked = group.lock?.type == 0 || SubscribeManager.isSubscribed() ||
                HashTagRepository.isUnlockedItemGroup(key)
            val tags = group.hashTagContent?.tags.orEmpty()
            _lockStatus.value = unlocked
            _hashTagList.value = tags.map { tag ->
                SelectableHashTag(tag, added.orEmpty().any { it.groupKey == key && it.item.key == tag.key })
            }
            _isLoading.value = ConsumableEvent(false)
            _isError.value = ConsumableEvent(tags.isEmpty())
        }
    }
}
