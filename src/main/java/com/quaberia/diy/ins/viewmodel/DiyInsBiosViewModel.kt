/*
 * Drives the bio page. attach sets the page name and tab, applies a preselected bio and, on the
 * bios tab, starts a list load. The list is read from DiyInsRepository in viewModelScope; a
 * failure or an empty result sets error, and retry clears it and loads again. Choosing a bio
 * updates selectItem and derives status from the bio's own unlock flag, a subscription, or the
 * repository's unlocked list. The track methods build a TrackSpec from the page name, the tab and
 * the selected bio's key.
 */
package com.quaberia.diy.ins.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.track.TrackReporter
import app.track.TrackSpecUtils
import app.widget.support.ToastHelper
import appcontext.AppContextHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.bio.BioListItem
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.quaberia.diy.ins.repository.DiyInsRepository
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

/**
 * The bio page: loads the bio list, keeps the selected bio and its state (0 locked, 1 unlocked),
 * copies it on apply, and reports the page's events.
 */
class DiyInsBiosViewModel : ViewModel() {

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    /**
     * Holds the current bio. The status rule and every resource event read it.
     */
    private val _selectItem = MutableLiveData<BioListItem>()
    val selectItem: LiveData<BioListItem> = _selectItem

    //0->normal, 1->unlock
    private val _status = MutableLiveData<Int>()
    /**
     * Written only by updateState and updateUnlockState. It stays unset until a bio is selected.
     */
    val status: LiveData<Int> = _status

    /**
     * Set only through attach. Events sent before attach carry an empty page name.
     */
    var reportPageName = ""
        private set
    /**
     * Stays bios until attach supplies a tab. It decides whether the list is loaded and is
     * reported as the tab extra.
     */
    private var tab = "bios"

    /**
     * False when nothing is selected. Otherwise it follows the same rule as the private isUnlock.
     */
    val isUnlock: Boolean
        get() = _selectItem.value?.let { isUnlock(it) } ?: false

    /**
     * The JvmName gives Java callers a separate name, since the property's getter already compiles
     * to isUnlock().
     */
    @JvmName("isSelectedUnlocked")
    fun isUnlock(): Boolean = isUnlock

    /**
     * A preselected bio is applied before loading, so fetchBios keeps it instead of selecting the
     * first entry.
     */
    fun attach(pageName: String, initSelectItem: BioListItem?, tab: String) {
        this.reportPageName = pageName
        this.tab = tab
        if (initSelectItem != null) {
            _selectItem.value = initSelectItem
            updateState()
        }
        if (tab == "bios") {
            // Only the bio page shows the list.
            fetchBios()
        }
    }

    /**
     * Clears the error flag so the page leaves its error state, then loads again.
     */
    fun retry() {
        _error.value = false
        fetchBios()
    }

    private fun fetchBios() {
        // Skips the load when items are already present or a load is running, so repeated attach
        // or retry calls start at most one request at a time.
        if (!_items.value.isNullOrEmpty() || _initialLoading.value == true) {
            return
        }
        _initialLoading.value = true
        viewModelScope.launch {
            // Any exception becomes an empty list, so it is reported like an empty answer: error
            // is set and items stay as they were.
            val list = try {
                DiyInsRepository.getBiosList()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
            if (list.isEmpty()) {
                _error.value = true
            } else {
                _items.value = list
                // Only when nothing is selected yet. For example, a list of three with no
                // preselection selects entry 0 and sets its status.
                if (_selectItem.value == null) {
                    updateSelectItem(list[0])
                }
            }
            // Reset in both branches, so a later retry can load again.
            _initialLoading.value = false
        }
    }

    fun updateSelectItem(selectItem: BioListItem) {
        _selectItem.value = selectItem
        updateState()
    }

    /**
     * Without a selection, status keeps its previous value.
     */
    private fun updateState() {
        _selectItem.value?.let {
            _status.value = if (isUnlock(it)) 1 else 0
        }
    }

    /**
     * Compares by content key rather than by object, so a different BioListItem with the same key
     * counts as unlocked.
     */
    private fun isUnlock(item: BioListItem): Boolean {
        val unlocked = DiyInsRepository.bioUnlockedList.any { it.content.key == item.content.key }
        return item.unlock || SubscribeManager.isSubscribed() || unlocked
    }

    /**
     * Marks the selected bio unlocked on the item object itself and sets status to 1. Unless
     * isDirectUnlock is set, it also hands the bio to DiyInsRepository.selectBio. With no
     * selection it does nothing.
     */
    fun updateUnlockState(isDirectUnlock: Boolean) {
        _selectItem.value?.let {
            it.unlock = true
            _status.value = 1
            if (!isDirectUnlock) {
                DiyInsRepository.selectBio(it)
            }
        }
    }

    /**
     * Copies the selected bio's content text to the clipboard and shows the success toast. Any
     * error is printed, not thrown, and with no selection nothing happens.
     */
    fun onCopy() {
        val bio = _selectItem.value ?: return
        try {
            val clipboard = AppContextHolder.getInstance().getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", bio.content.content))
            ToastHelper.showToast(R.string.copy_success)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    //region TrackReport

    fun buildRsTrackSpec(item: BioListItem?): TrackSpec {
        // The page name, type bio and tab are always set. The key is set only when an item is
        // given, so the page-show spec carries no key.
        return TrackSpec().apply {
            setPageName(reportPageName)
            type = "bio"
            putExtra("tab", tab)
            item?.let { key = it.content.key }
        }
    }

    /**
     * Every resource event uses the current selection, so events fired before any bio is selected
     * carry no key.
     */
    private fun rsSpec() = buildRsTrackSpec(_selectItem.value)

    /**
     * Passes null so that the page event is not tied to any bio.
     */
    fun reportPageShow() {
        TrackReporter.reportPageShow(buildRsTrackSpec(null))
    }

    fun reportRsClick() = TrackReporter.reportRsClick(rsSpec())

    fun reportRsDownloadClick() = TrackReporter.reportRsDownloadClick(rsSpec())

    fun reportNextClick() = TrackReporter.reportNextClick(rsSpec())

    /**
     * Apply events pass the resource spec through TrackSpecUtils.rs and then withStatus with 1,
     * and so does reportApplyClick.
     */
    fun reportApply() = TrackReporter.reportApply(TrackSpecUtils.withStatus(TrackSpecUtils.rs(rsSpec()), 1))

    fun reportApplyClick() = TrackReporter.reportApplyClick(TrackSpecUtils.withStatus(TrackSpecUtils.rs(rsSpec()), 1))

    /**
     * The unlock events add unlockType to the resource spec through TrackSpecUtils.withUnlockType.
     */
    fun reportUnlock(unlockType: String) =
        TrackReporter.reportUnlock(TrackSpecUtils.withUnlockType(rsSpec(), unlockType))

    fun reportUnlockClick(unlockType: String) =
        TrackReporter.reportUnlockClick(TrackSpecUtils.withUnlockType(rsSpec(), unlockType))

    //endregion
}
