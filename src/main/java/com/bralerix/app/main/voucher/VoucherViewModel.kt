package com.bralerix.app.main.voucher

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.britenix.data.PageRepository
import app.track.IconTracker
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme2.KeyboardUnlockStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The voucher page: the theme-pack category its list shows, whether a pack opens without a
 * voucher, and the voucher balance changes the reward dialog makes.
 */
class VoucherViewModel : ViewModel() {

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _category = MutableLiveData<Category>()
    val category: LiveData<Category> = _category

    private val _voucherChanged = MutableLiveData<Unit>()
    val voucherChanged: LiveData<Unit> = _voucherChanged

    private val _checkUnlocked = MutableLiveData<Pair<Boolean, ThemePackItem>>()
    val checkUnlocked: LiveData<Pair<Boolean, ThemePackItem>> = _checkUnlocked

    /** Loads the theme-pack category of the page; none means an error the page can retry. */
    fun initData() {
        viewModelScope.launch {
            _initialLoading.value = true
            _error.value = false
            val first = PageRepository.fetchPages(PAGE_TYPE, DATA_SET).firstOrNull()
            _initialLoading.value = false
            if (first == null) _error.value = true else _category.value = first
        }
    }

    /** Tells whether [item] opens without a voucher: free, or unlocked before. */
    fun checkIfUnlocked(item: ThemePackItem) {
        viewModelScope.launch {
            val unlocked = IconTracker.isUnlocked(item.lock) || withContext(Dispatchers.IO) {
                KeyboardUnlockStore.isUnlocked(item.key.orEmpty())
            }
            _checkUnlocked.value = Pair(unlocked, item)
        }
    }

    /** The voucher or energy balance changed (a reward was earned). */
    fun notifyVoucherChanged() {
        _voucherChanged.value = Unit
    }

    private companion object {
        const val PAGE_TYPE = "pack"
        const val DATA_SET = "themes"
    }
}
