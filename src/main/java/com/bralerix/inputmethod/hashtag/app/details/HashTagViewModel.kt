package com.bralerix.inputmethod.hashtag.app.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import event.EmojiEvent
import hashtag.repository.HashTagRepository
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import status.CoolFontStatus

/**
 * The hashtag group detail: the group (handed over, or read from the server by key), and whether
 * it can be applied (free, unlocked before, or subscribed) or must be unlocked first.
 */
class HashTagViewModel : ViewModel() {

    private var group: HashTagItemGroup? = null
    private var key = ""

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error
    private val _itemGroup = MutableLiveData<HashTagItemGroup>()
    val itemGroup: LiveData<HashTagItemGroup> = _itemGroup
    private val _status = MutableLiveData<CoolFontStatus>()
    val status: LiveData<CoolFontStatus> = _status

    val resourceKey: String get() = group?.key ?: key
    val resourceTitle: String? get() = group?.title

    fun attach(group: HashTagItemGroup?, key: String) {
        this.group = group
        this.key = key
        load()
    }

    fun retry() = load()

    private fun load() {
        _loading.value = true
        viewModelScope.launch {
            val found = group ?: HashTagRepository.getHashTagItemGroup(key)
            _loading.value = false
            if (found == null) {
                _error.value = true
                return@launch
            }
            group = found
            _itemGroup.value = found
            val open = found.lock?.type == 0 || SubscribeManager.isSubscribed() ||
                HashTagRepository.isUnlockedItemGroup(found.key.orEmpty())
            _status.value = if (open) CoolFontStatus.APPLY else CoolFontStatus.LOCKED
        }
    }

    /** Keeps the group as unlocked and tells the hashtag screens that it changed. */
    fun unlocked() {
        val found = group ?: return
        _status.value = CoolFontStatus.APPLY
        viewModelScope.launch {
            // The model's isLocked marks a group the user has unlocked.
            found.isLocked = true
            HashTagRepository.insertUnlockedItem(found)
            EventBus.getDefault().post(EmojiEvent(EmojiEvent.EventType.HASHTAG_RES_CHANGED, found))
        }
    }
}
