/*
 * Backs an avatar picker screen. It loads avatar categories from page data, tracks the selected
 * item, and exposes that item's lock and download state as integer status codes through LiveData.
 * It also saves the item's image to the gallery and builds tracking specs for analytics. attach is
 * expected first because it sets the page name, tab and initial selection that the tracking
 * methods read, and it starts the category load only for the "avatar" tab. The status moves from 0
 * or 1 (updateState, updateUnlockState) to 2 during a save, then to 3 or 4. isAllClick, set by
 * onDownloadClick, changes how saveItem reports success.
 */
package com.quaberia.diy.ins.viewmodel

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaberia.diy.ins.data.DiyInsAvatarItem
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import appcontext.AppContextHolder
import download.FileDownloader
import app.core.log.ConsumableEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.FileUriHelper
import model.SaveItemData
import app.britenix.data.PageRepository
import app.track.TrackReporter
import app.track.TrackSpecUtils

class DiyInsAvatarViewModel : ViewModel() {
    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _category = MutableLiveData<List<Category>>()
    val category: LiveData<List<Category>> = _category

    //0->normal, 1->unlock, 2->is downloading, 3->downloadSucc, 4->downloadError
    private val _status = MutableLiveData<Int>()
    /**
     * Written by updateState, saveItem and updateUnlockState, and read by isDownloadIng to detect
     * a save in progress.
     */
    val status: LiveData<Int> = _status

    private val _moreItems = MutableLiveData<List<Item>>()
    val moreItems: LiveData<List<Item>> = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _selectItem = MutableLiveData<DiyInsAvatarItem>()
    val selectItem: LiveData<DiyInsAvatarItem> = _selectItem

    private val _downloadClick = MutableLiveData<ConsumableEvent<Boolean>>()
    val downloadClick: LiveData<ConsumableEvent<Boolean>> = _downloadClick

    /**
     * Stays at its last value until the next onDownloadClick; while true, saveItem skips the
     * success toast and reportApply.
     */
    var isAllClick = false
    private val _downloadingProgress = MutableLiveData<Int>()
    val downloadingProgress: LiveData<Int> = _downloadingProgress

    /**
     * Kept from attach until updateSelectItem clears it to null.
     */
    var initSelectItem: DiyInsAvatarItem? = null
    private var tab: String = "avatar"
    private var pageName = ""

    /**
     * The fields are stored before anything else, since buildTrackSpec reads tab and pageName. A
     * non-null initial item gets its status computed immediately.
     */
    fun attach(pageName: String, initSelectItem: DiyInsAvatarItem?, tab: String) {
        this.pageName = pageName
        this.initSelectItem = initSelectItem
        this.tab = tab
        if (initSelectItem != null) {
            _selectItem.value = initSelectItem
            updateState()
        }
        if (tab == "avatar") {
            fetchCategoryPages()
        }
    }

    fun buildRsTrackSpec(item: DiyInsAvatarItem?, tabName: String): TrackSpec {
        val baseTrackSpec = buildTrackSpec(tabName)
        item?.let {
            baseTrackSpec.key = it.key
            baseTrackSpec.title = it.title
        }
        return baseTrackSpec
    }

    val reportPageName: String get() = pageName

    private fun buildTrackSpec(tab: String): TrackSpec {
        return TrackSpec().apply {
            setPageName(reportPageName)
            type = "avatar"
            // Example: with field tab "avatar", argument "cat1" gives "avatar_cat1" and an empty
            // argument gives "avatar". Any other field tab is used as is, whatever the argument.
            putExtra(
                "tab",
                if (this@DiyInsAvatarViewModel.tab == "avatar") (if (tab.isNotEmpty()) "avatar_$tab" else this@DiyInsAvatarViewModel.tab) else this@DiyInsAvatarViewModel.tab
            )
        }
    }

    private fun fetchCategoryPages() {
        // Skips when _items already holds a non-empty list or a load is underway, so repeated
        // calls do not start overlapping loads.
        if (_items.value.isNullOrEmpty() && _initialLoading.value != true) {
            _initialLoading.value = true
            viewModelScope.launch {
                val categories = getCategories()
                // Empty covers both missing page data and a page with no sections, since
                // getCategories falls back to an empty list.
                if (categories.isEmpty()) {
                    _error.value = true
                } else {
                    _category.value = categories
                }
                // Reset after either branch so a later retry can pass the guard again.
                _initialLoading.value = false
            }
        }
    }

    /**
     * Maps each section of the "highlight" / "avatar_tab" page to a Category; a null page or null
     * sections yields an empty list.
     */
    private suspend fun getCategories(): List<Category> =
        PageRepository.getPageData(
            "highlight",
            "avatar_tab"
        )?.sections?.map {
            Category.from(it)
        }?.toMutableList() ?: arrayListOf<Category>()

    fun updateSelectItem(selectItem: DiyInsAvatarItem) {
        initSelectItem = null
        _selectItem.value = selectItem
        updateState()
    }

    /**
     * Does nothing when there is no selection, leaving the previous status unchanged.
     */
    private fun updateState() {
        _selectItem.value?.let {
            _status.value = if (isUnlock(it)) 1 else 0
        }
    }

    /**
     * Clears the error flag before refetching; unlike attach, it does not check the tab.
     */
    fun retry() {
        _error.value = false
        fetchCategoryPages()
    }

    fun isUnlock(): Boolean {
        return _selectItem.value?.let { isUnlock(it) } ?: false
    }

    fun isDownloadAll(): Boolean {
        return isAllClick
    }

    fun isDownloadIng(): Boolean {
        return _status.value == 2
    }

    /**
     * An item counts as unlocked if its own flag is set, the user is subscribed, or its key
     * appears in the repository's unlocked list. A different instance with the same key therefore
     * also counts.
     */
    fun isUnlock(selectItem: DiyInsAvatarItem): Boolean {
        val unLockedItem =
            DiyInsRepository.avatarUnlockedList.firstOrNull { it.key == selectItem.key }
        return selectItem.isUnlock || SubscribeManager.isSubscribed() || (unLockedItem != null)
    }

    /**
     * Does nothing without a selection. Status 2 is set before the coroutine starts, so
     * isDownloadIng is true immediately.
     */
    fun saveItem(tabName: String) {
        _selectItem.value?.run {
            val data = SaveItemData(0, this.url)
            _status.value = 2
            viewModelScope.launch {
                try {
                    updateDownloadProgress(0)
                    // Resolves to the private suspend overload, which turns download or save
                    // failures into false instead of throwing.
                    if (saveItem(getContext(), data.url, data.index)) {
                        updateDownloadProgress(100)
                        if (!isDownloadAll()) {
                            Toast.makeText(
                                getContext(),
                                R.string.highlight_detail_success_save_to_photo,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        _status.value = 3
                        // The apply event is only reported for single-item downloads, not
                        // download-all.
                        if (!isAllClick) {
                            reportApply(tabName)
                        }
                    } else {
                        Toast.makeText(
                            getContext(),
                            R.string.error_custom_theme_save,
                            Toast.LENGTH_SHORT
                        ).show()
                        _status.value = 4
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        getContext(),
                        R.string.error_custom_theme_save,
                        Toast.LENGTH_SHORT
                    ).show()
                    _status.value = 4
                }
            }
        }
    }

    /**
     * The flag is stored before the event is posted, so a saveItem run after the event reads the
     * new value.
     */
    fun onDownloadClick(isAllClick: Boolean) {
        this.isAllClick = isAllClick
        _downloadClick.value = ConsumableEvent(isAllClick)
    }

    /**
     * Marks the selected item unlocked in place and sets status 1. Only the indirect path also
     * passes the item to DiyInsRepository.selectAvatar.
     */
    fun updateUnlockState(isDirectUnlock: Boolean) {
        _selectItem.value?.let {
            it.isUnlock = true
            _status.value = 1
            if (!isDirectUnlock) {
                DiyInsRepository.selectAvatar(it)
            }
        }
    }

    private fun updateDownloadProgress(progress: Int) {
        _downloadingProgress.value = progress
    }

    //region IO
    private suspend fun saveItem(context: Context, url: String, row: Int): Boolean {
        // Download and gallery write run on the IO dispatcher. A null download or a null save
        // result gives false, and exceptions are caught and also give false.
        return withContext(Dispatchers.IO) {
            try {
                val fileName = findFileName(url)
                FileDownloader.download(url, context)?.let {
                    FileUriHelper.saveToGallery(it, context, fileName, "highlight") != null
                } ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    private fun findFileName(url: String): String {
        // Example: ".../b.png" gives "b.png" and ".../abc" gives "avatar.abc". With no slash,
        // lastIndexOf returns -1, so the whole url is used.
        val name = url.substring(url.lastIndexOf("/") + 1)
        return if (!name.contains(".")) "avatar.$name" else name
    }
    //endregion

    //region Context
    private fun getContext(): Context {
        return AppContextHolder.getInstance().context
    }
    //endregion

    //region TrackReport

    fun reportPageShow(tabName: String) {
        TrackReporter.reportPageShow(buildTrackSpec(tabName))
    }

    /**
     * Uses the current selection wrapped by rs with status 1; saveItem calls this after a
     * successful single save.
     */
    fun reportApply(tabName: String) {
        TrackReporter.reportApply(
            TrackSpecUtils.withStatus(TrackSpecUtils.rs(buildRsTrackSpec(_selectItem.value, tabName)), 1)
        )
    }

    fun reportApplyClick(tabName: String) {
        TrackReporter.reportApplyClick(
            TrackSpecUtils.withStatus(TrackSpecUtils.rs(buildRsTrackSpec(selectItem.value, tabName)), 1)
        )
    }

    fun reportNextClick(tabName: String) {
        TrackReporter.reportNextClick(buildRsTrackSpec(selectItem.value, tabName))
    }

    fun reportRsClick(tabName: String) {
        TrackReporter.reportRsClick(buildRsTrackSpec(selectItem.value, tabName))
    }

    fun reportRsDownloadClick(tabName: String) {
        TrackReporter.reportRsDownloadClick(buildRsTrackSpec(selectItem.value, tabName))
    }

    /**
     * Same spec as the other rs reports, with the unlock type added.
     */
    fun reportUnlock(unlockType: String, tabName: String) {
        TrackReporter.reportUnlock(
            TrackSpecUtils.withUnlockType(
                buildRsTrackSpec(selectItem.value, tabName),
                unlockType
            )
        )
    }

    fun reportUnlockClick(unlockType: String, tabName: String) {
        TrackReporter.reportUnlockClick(
            TrackSpecUtils.withUnlockType(
                buildRsTrackSpec(selectItem.value, tabName),
                unlockType
            )
        )
    }

    //endregion
}
