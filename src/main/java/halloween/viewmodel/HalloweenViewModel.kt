/*
 * Backs a detail screen for one festival greeting item. attach reads the item from the launching
 * Intent, publishes it with its display status and reports a page view. Status and isEnableUser
 * follow the item's isLocked flag and the subscription state. refreshSubscribeStatus re-reads that
 * state, so a new subscriber gets the item unlocked and stored. The report methods send tracking
 * events built from the same item fields, some with lock info added.
 */
package halloween.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import repository.FestivalRepository
import halloween.data.module.FestivalViewItem
import kotlinx.coroutines.launch
import app.track.ResourceType
import app.track.TrackReporter
import app.track.TrackSpecUtils

class HalloweenViewModel : ViewModel() {

    companion object {
        const val STATUS_LOADING = 1
        const val STATUS_LOADED = 2
        const val STATUS_LOCK = 3
    }

    private val _resItem = MutableLiveData<FestivalViewItem>()
    val resItem: LiveData<FestivalViewItem> = _resItem
    private val _status = MutableLiveData<Int>()
    val status: LiveData<Int> = _status

    private var mItem: FestivalViewItem? = null

    /**
     * Read once when the model is created; refreshSubscribeStatus keeps it current.
     */
    var isVipUser = SubscribeManager.isSubscribed()
    var pageName : String = ""
    fun attach(intent: Intent?) {
        mItem = intent?.getParcelableExtra("key_resource")
        pageName = intent?.getStringExtra("key_source") ?: ""
        // Looks the item up by the "key" extra only when the parcelable item is absent or has no
        // key.
        if (mItem?.key.isNullOrEmpty()) {
            val key = intent?.getStringExtra("key")
            if (!key.isNullOrEmpty()) {
                mItem = FestivalRepository.findByKey(key)
            }
        }
        // Page-show is reported only when an item was found; initStatus then leaves status unset
        // if resItem holds no value.
        mItem?.let {
            _resItem.value = it
            reportPageShow()
        }
        initStatus()
    }

    private fun initStatus() {
        val item = resItem.value ?: return
        _status.value = getStatus(item)
    }

    /**
     * Builds a new spec on each call, with an empty key and title when no item is attached.
     */
    private fun buildTrackSpec(): TrackSpec {
        val spec = TrackSpec()
        spec.pageName = pageName
        spec.type = ResourceType.GREETINGS.typeName
        spec.key = mItem?.key ?: ""
        spec.title = mItem?.content ?: ""
        return spec
    }

    /**
     * A getter, so every read builds a new spec with the VIDEO lock info.
     */
    val lockTrackSpec: TrackSpec get() {
        val spec = buildTrackSpec()
        TrackSpecUtils.putLockInfo(spec, getLock())
        return spec
    }

    private fun getLock(): Lock {
        return Lock.VIDEO
    }

    fun isEnableUser(): Boolean {
        // True when no item is attached, when the item is usable, or for a subscriber.
        return (resItem.value?.isLocked ?: true) || isVipUser
    }

    fun refreshSubscribeStatus() {
        val newState = SubscribeManager.isSubscribed()
        // Only a change does anything: losing a subscription just updates the flag, while gaining
        // one unlocks the item and reports it.
        if (newState != isVipUser) {
            isVipUser = newState
            if (isVipUser) {
                unlockedResource()
                reportUnlocked()
            }
        }
    }

    private fun getStatus(item: FestivalViewItem): Int {
        // isLocked reads "usable" (see FestivalViewItem): usable greetings show Apply.
        val status = if (item.isLocked) {
            STATUS_LOADED
        } else {
            STATUS_LOCK
        }
        return status
    }

    fun unlockedResource() {
        viewModelScope.launch {
            val item = resItem.value
            item?.let {
                // Setting isLocked to true marks the item usable; assigning the same object again
                // makes observers fire before the repository stores the unlock.
                it.isLocked = true
                _resItem.value = it
                FestivalRepository.unlock(it)
            }
            _status.value = STATUS_LOADED
        }
    }

    private fun reportPageShow() {
        val spec = buildTrackSpec()
        spec.putExtra("open_type", TrackReporter.openType())
        TrackReporter.report("rs_detail_page", "show", spec)
    }

    fun reportApplyClick() {
        val spec = TrackSpecUtils.putLockInfo(buildTrackSpec(), getLock())
        spec.putExtra("open_type", TrackReporter.openType())
        TrackReporter.report("rs_detail_page", "apply_click", spec)
    }

    fun reportUnlockClick() {
        val spec = buildTrackSpec()
        spec.putExtra("open_type", TrackReporter.openType())
        TrackReporter.report("rs_detail_page", "unlock_click", spec)
    }

    fun reportApplied() {
        val spec = TrackSpecUtils.putLockInfo(buildTrackSpec(), getLock())
        spec.putExtra("open_type", TrackReporter.openType())
        TrackReporter.report("rs_detail_page", "apply", spec)

    }

    fun reportUnlocked() {
        val spec = buildTrackSpec()
        spec.putExtra("open_type", TrackReporter.openType())
        TrackReporter.report("rs_detail_page", "unlock", spec)
    }
}
