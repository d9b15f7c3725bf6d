/*
 * Holds the state for a screen that unlocks, copies or downloads a selected bio item, and exposes
 * status and download progress as LiveData. onDownloadClick sets status 2, raises the all-download
 * flag and works out a progress step from the repository's selected highlight. updateStep1 then
 * publishes that step, and updateDownloadProgress publishes any other value. onCopy and
 * updateUnlockState act on the current value of selectItem and do nothing while it is null.
 */
package com.quaberia.diy.ins.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.widget.support.ToastHelper
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.ui.ins.bio.BioListItem
import appcontext.AppContextHolder

class DiyInsAllViewModel : ViewModel() {

    private var pageName = ""

    private var isAllDownloadIng = false

    private var stepProgress = 0

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    // 页面初次加载
    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _selectItem = MutableLiveData<BioListItem?>()
    val selectItem: LiveData<BioListItem?> = _selectItem

    private val _status = MutableLiveData<Int>()
    val status: LiveData<Int> = _status

    private val _downloadingProgress = MutableLiveData<Int>()
    val downloadingProgress: LiveData<Int> = _downloadingProgress

    var currentLock = -1


    fun attach(pageName: String) {
        this.pageName = pageName
    }

    fun onDownloadClick() {
        isAllDownloadIng = true
        _status.value = 2
        val car = DiyInsRepository.selectedHighlight
        val num = car?.highlightContent?.hlConfigs?.size?: 0
        // Integer share of 100 per config plus one extra step. With 3 configs this gives 100/4 =
        // 25, with 2 configs 33, and with no highlight or no configs num is 0, so the step is 100.
        stepProgress = 100 / (num + 1)
    }

    fun isAllDownloadIng() = isAllDownloadIng

    fun setAllDownloadIng(isAllDownloadIng: Boolean) {
        this.isAllDownloadIng = isAllDownloadIng
    }

    fun onCopy() {
        // Does nothing when no item is selected or it has no britenix content.
        val bio = selectItem.value ?: return
        val content = bio.getBritenixContent() ?: return
        // Clipboard failures are caught and printed, so no success toast is shown when setting the
        // clip fails.
        try {
            val clipboard =
                AppContextHolder.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("Label", content.content)
            clipboard.setPrimaryClip(clipData)
            ToastHelper.showToast(R.string.copy_success)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the selected item unlocked in place and sets status 1. When isFake is true, selectBio
     * is not called, so the repository is not told of the selection.
     */
    fun updateUnlockState(isFake: Boolean) {
        val data = _selectItem.value ?: return
        data.unlock = true
        _status.value = 1
        if (!isFake) {
            DiyInsRepository.selectBio(data)
        }
    }

    fun updateStatus(status: Int) {
        _status.value = status
    }

    fun updateStep1() {
        _downloadingProgress.value = stepProgress
    }

    fun updateDownloadProgress(progress: Int) {
        _downloadingProgress.value = progress
    }

    /**
     * Maps true to 1 and false to 0, replacing any status set by the Int overload or by
     * onDownloadClick.
     */
    fun updateStatus(isError: Boolean) {
        _status.value = if (isError) 1 else 0
    }
}
