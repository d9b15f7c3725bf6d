/*
 * Drives a screen that shows one item: it either uses the item handed in or fetches it by key,
 * then publishes loading, error, item, unlock status and download progress through LiveData.
 * attach must be called first, because every other method reads the item, key and page name it
 * stores. Downloading saves the item into the repository, marks it downloaded and posts events so
 * other parts of the app can refresh. The report methods all start from one shared tracking spec
 * builder.
 */
package com.bralerix.app.main.britenix.single

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.data.model.britenix.BritenixItemProfile
import com.bralerix.app.data.model.britenix.BritenixKbGroup
import com.bralerix.app.data.model.britenix.BritenixProfile
import com.bralerix.app.main.britenix.list.BritenixViewItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import config.DevFlags
import event.EmojiEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.britenix.data.BritenixRepository
import app.track.IconTracker
import tracking.addLockInfo
import tracking.unlockList
import britenix.BritenixType

class TalleTorSingleViewModel : ViewModel() {

    /**
     * Set while a download coroutine runs, so that a second tap returns early instead of saving
     * twice; it is cleared as the last step of that coroutine.
     */
    private var hasDownloading = false

    companion object {
        private const val TAG = "TalleTorSingleViewModel"
        /**
         * Unlock states in rising order: locked, unlocked but not saved, and saved.
         */
        const val RES_STATUS_LOCKED = 1
        const val RES_STATUS_UNLOCKED = 2
        const val RES_STATUS_DOWNLOADED = 3
    }

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _item = MutableLiveData<BritenixViewItem?>()
    val item: LiveData<BritenixViewItem?> = _item

    var britenixItem: BritenixViewItem? = null
    private var requestKey: String = ""
    private var pageName = ""

    private val _unlockStatus = MutableLiveData<Int>()
    val unlockStatus: LiveData<Int> = _unlockStatus

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _downloadComplete = MutableLiveData<Boolean>()
    val downloadComplete: LiveData<Boolean> = _downloadComplete

    /**
     * Null when there is no item, no content list, or an empty list.
     */
    private fun getFirstContent(): BritenixContent? {
        return britenixItem?.content?.let {
            it.firstOrNull()
        }
    }

    private fun loadInitial() {
        viewModelScope.launch {
            val item = britenixItem
            // The repository is called only when no item was passed in and a key exists; otherwise
            // the given item, even a null one, is published as it is.
            if (item == null && requestKey.isNotEmpty()) {
                _loading.value = true
                britenixItem = BritenixRepository.getOnlineBritenixDetail(requestKey, BritenixType.TEXT_ART.value)
                _error.value = britenixItem == null
                _loading.value = false
            }
            _item.value = britenixItem
            // Runs after the item is set, so the status reflects a freshly fetched item.
            refreshUnlockStatus()
        }
    }

    /**
     * A stored profile whose groupKey equals the item key and whose lock is 1 wins as downloaded;
     * otherwise lock type 0 or an active subscription means unlocked. For example, with no stored
     * profile, a non-zero lock type and no subscription, the result is locked.
     */
    private suspend fun refreshUnlockStatus() {
        // With no item, the previous status value is left unchanged.
        val key = britenixItem?.key ?: return
        val items = BritenixRepository.getBritenixItemProfilesByKey(key)
        val itemProfile = items.find { it.groupKey == key }

        if (DevFlags.DEV) Log.i(TAG, "refreshUnlockStatus: items: ${items.size}, profile: $itemProfile")

        _unlockStatus.value =
            if (itemProfile != null && itemProfile.lock == 1) {
                RES_STATUS_DOWNLOADED
            } else if (britenixItem?.lock?.type == 0 || SubscribeManager.SubscribeState.isSubscribed()) {
                RES_STATUS_UNLOCKED
            } else {
                RES_STATUS_LOCKED
            }
    }

    /**
     * Overwrites all page state and reloads on each call.
     */
    fun attach(britenixItem: BritenixViewItem?, key: String, name: String) {
        this.britenixItem = britenixItem
        this.requestKey = key
        this.pageName = name
        loadInitial()
    }

    /**
     * The reported key is the first content entry's key, not the item key, and missing values
     * become empty strings.
     */
    fun buildBritenixParams(): TrackSpec {
        val trackSpec = TrackSpec()
        trackSpec.pageName = pageName
        val content = getFirstContent()
        val item = britenixItem
        trackSpec.type = BritenixType.getTypeName2Report(item?.britenixType, true)
        trackSpec.title = item?.title ?: ""
        trackSpec.key = content?.key ?: ""
        trackSpec.unlockList = unlockList(item?.lock)
        trackSpec.target = "0"
        trackSpec.tp = "0"
        return trackSpec
    }

    /**
     * Progress moves 30, 50, 80, then 100 after a one-second pause; nothing happens without both
     * an item and a first content entry.
     */
    fun downloadResource() {
        viewModelScope.launch {
            val content = getFirstContent() ?: return@launch
            val item = britenixItem ?: return@launch
            if (hasDownloading) return@launch
            hasDownloading = true
            _downloadProgress.value = 30
            val britenixItemProfile = BritenixItemProfile(
                content.key ?: "",
                item.title ?: "",
                item.britenixType,
                content.content,
                1,
                1,
                item.key,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                ""
            )
            _downloadProgress.value = 50
            BritenixRepository.saveItemProfile(britenixItemProfile)
            // The keyboard's board types the item's contents once they are kept in its own group.
            BritenixRepository.saveProfileToGroup(
                BritenixProfile(item.key, item.content?.map { it.content }),
                BritenixKbGroup(item.kbGroupKey, item.kbGroupTitle.orEmpty(), item.britenixType)
            )
            _downloadProgress.value = 80
            delay(1000)
            _downloadProgress.value = 100
            _downloadComplete.value = true
            // Set directly rather than through refreshUnlockStatus, so the screen updates without
            // another repository read.
            _unlockStatus.value = RES_STATUS_DOWNLOADED
            // One event carries the item itself and the other only its type, for listeners that
            // refresh by type.
            EventBus.getDefault().post(EmojiEvent(EmojiEvent.EventType.BRITENIX_UNLOCKED, item))
            EventBus.getDefault().post(EmojiEvent(EmojiEvent.EventType.BRITENIX_RES_CHANGED, item.britenixType))
            hasDownloading = false
        }
    }

    /**
     * Public re-check of the unlock state, for example after the subscription may have changed.
     */
    fun refreshStatus() {
        viewModelScope.launch {
            refreshUnlockStatus()
        }
    }

    /**
     * Adds lock info to the shared spec, falling back to Lock.DEFAULT when the item has no lock.
     */
    fun reportApplied() {
        val trackSpec = buildBritenixParams()
        val lock = britenixItem?.lock ?: Lock.DEFAULT
        val lockedSpec = trackSpec.addLockInfo(lock, false)
        IconTracker.trackApplied(lockedSpec)
    }

    fun reportApplyClick() {
        val trackSpec = buildBritenixParams()
        val lock = britenixItem?.lock ?: Lock.DEFAULT
        val lockedSpec = trackSpec.addLockInfo(lock, false)
        IconTracker.trackApplyClick(lockedSpec)
    }

    /**
     * Sends the base spec without lock info.
     */
    fun reportDetailShow() {
        val trackSpec = buildBritenixParams()
        IconTracker.trackDetailShow(trackSpec)
    }

    /**
     * Also sends the base spec without lock info, unlike reportUnlocked.
     */
    fun reportUnlockClick() {
        val trackSpec = buildBritenixParams()
        IconTracker.trackUnlockClick(trackSpec)
    }

    fun reportUnlocked() {
        val trackSpec = buildBritenixParams()
        val lock = britenixItem?.lock ?: Lock.DEFAULT
        val lockedSpec = trackSpec.addLockInfo(lock, false)
        IconTracker.trackUnlocked(lockedSpec)
    }
}
