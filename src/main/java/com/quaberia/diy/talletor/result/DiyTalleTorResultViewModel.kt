package com.quaberia.diy.talletor.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.quaberia.diy.talletor.model.create.DiyTalleTorContent
import kotlinx.coroutines.launch
import repository.DiyTalleTorRepository
import zallerio.ZalleRioStatus

/** The result page of a DIY text art: loads it by key, and unlocks or deletes it. */
class DiyTalleTorResultViewModel : ViewModel() {

    private var key = ""

    private val _status = MutableLiveData<ZalleRioStatus>()
    val status: LiveData<ZalleRioStatus> = _status

    private val _talleTorContent = MutableLiveData<DiyTalleTorContent?>()
    val talleTorContent: LiveData<DiyTalleTorContent?> = _talleTorContent

    private val _deleteResult = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean> = _deleteResult

    /** Set while the page waits for the unlock ad; the ad callbacks act only then. */
    var hasWaitAd = false
        private set

    /** True while the text art still has to be unlocked (lock 1); never for subscribers. */
    val hasUnlock: Boolean
        get() = _talleTorContent.value?.lock == 1 && !SubscribeManager.isSubscribed()

    fun attach(id: String) {
        key = id
        viewModelScope.launch {
            val content = DiyTalleTorRepository.getTalleTor(id)
            _talleTorContent.value = content
            _status.value = if (content != null && !hasUnlock) ZalleRioStatus.APPLY else ZalleRioStatus.LOCKED
        }
    }

    fun waitUnlockAd() {
        hasWaitAd = true
    }

    fun closeWaitUnlockAd() {
        hasWaitAd = false
    }

    /** The reward was earned: the text art becomes the user's. */
    fun unlocked() {
        val content = _talleTorContent.value ?: return
        val updated = content.copy(lock = 0, updateTime = System.currentTimeMillis())
        _talleTorContent.value = updated
        _status.value = ZalleRioStatus.APPLY
        viewModelScope.launch { DiyTalleTorRepository.updateTalleTor(updated) }
    }

    /** Deletes the text art the user leaves without unlocking; [deleteResult] tells when it is gone. */
    fun deleteItem() {
        viewModelScope.launch {
            _deleteResult.value = DiyTalleTorRepository.deleteTalleTor(key) > 0
        }
    }
}
