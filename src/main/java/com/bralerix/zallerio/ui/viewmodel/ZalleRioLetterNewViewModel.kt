/*
 * Holds one selected resource for a letter preview screen, derives its status from the applied
 * resource, added flag, VIP and subscription state, and runs a timed progress sequence that marks
 * the resource added and saves it. attachResource must run first: it sets categoryKey, seeds the
 * list and sets the paging offset. selectedZalleRio then recomputes status and may call loadMore,
 * which fetches the next page through getItems from PageRepository or MixRepository depending on
 * isMix. The screen observes status, progress, a one-shot applied event and each newly loaded
 * page. The updateStatusIf* methods only move the status between LOCKED and ADD after subscription
 * or limit changes.
 */
package com.bralerix.zallerio.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.britenix.data.PageRepository
import app.track.ResourceType
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.bralerix.zallerio.model.toZalleRioResourceItemList
import mix.MixRepository
import letters.LetterSets
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import status.CoolFontStatus

class ZalleRioLetterNewViewModel(application: Application) : AndroidViewModel(application) {

    companion object {

        /**
         * A page load starts when the selection is within this many items of the list's end: with
         * 10 items, index 7 gives 7 + 3 = 10 >= 10 and loads, while index 6 gives 9 and does not.
         */
        private const val LOAD_MORE_THRESHOLD = 3

    }

    /**
     * Only attachResource sets this, and getItems reads it; loading cannot begin before
     * attachResource because offset starts at 0.
     */
    lateinit var categoryKey: String

    var zalleRioResource: ZalleRioResouce? = null

    /**
     * Paging cursor for the next request; loadMore proceeds only when it is above 0, and getItems
     * sets it to -1 when no further page is available.
     */
    private var offset: Int = 0

    /**
     * Accumulates every resource seen: the attached list first, then each loaded page appended in
     * order; position lookups index into it.
     */
    private val zalleRioList = mutableListOf<ZalleRioResouce>()

    /**
     * Each post carries only the newly loaded page, not the whole list, so observers must append
     * rather than replace.
     */
    private val _items = MutableLiveData<List<ZalleRioResouce>>()
    val items: LiveData<List<ZalleRioResouce>>
        get() = _items

    private val _zalleRioStatus = MutableLiveData<CoolFontStatus>()
    val zalleRioStatus: LiveData<CoolFontStatus>
        get() = _zalleRioStatus

    private val _downloadingProgress = MutableLiveData(0)

    val downloadingProgress: LiveData<Int>
        get() = _downloadingProgress

    private val _zalleRioApplied = MutableLiveData<ConsumableEvent<Unit>>()
    val zalleRioApplied: LiveData<ConsumableEvent<Unit>>
        get() = _zalleRioApplied

    private var isMix = false

    /**
     * Keeps a second page request from starting while one is still running.
     */
    private var loadingMore = false

    private fun loadMore() {
        // 检查 zalleRioResource 是否接近 zalleRioList 的末尾
       val index = zalleRioList.indexOfFirst { it == zalleRioResource }

        // A selection missing from the list (index -1) or at index 0 never triggers a load.
        val shouldLoadMore = if (index > 0) {
            (index + LOAD_MORE_THRESHOLD) >= zalleRioList.size
        } else {
            false
        }

        // 开始加载更多数据
        if (shouldLoadMore && !loadingMore && offset > 0) {
            loadingMore = true
            viewModelScope.launch {
                // A failed page adds nothing and leaves the offset, so the next selection near the
                // end tries again.
                val newItems = try {
                    getItems()
                } catch (e: java.io.IOException) {
                    emptyList()
                }
                zalleRioList += newItems
                // The page is added to zalleRioList before it is posted, so position lookups
                // already cover it when observers react.
                _items.value = newItems
                loadingMore = false
            }
        }
    }

    /**
     * Priority order: a preview matching the current resource gives APPLIED even if not added; a
     * null resource leaves the status unchanged.
     */
    private fun updateZalleRioStatus() {
        if (zalleRioResource != null) {
            _zalleRioStatus.value =
                if (zalleRioResource!!.mPreview == ZalleRioManager.getInstance()
                        .currentResource?.mPreview
                ) {
                    CoolFontStatus.APPLIED
                } else if (zalleRioResource!!.isAdded) {
                    CoolFontStatus.APPLY
                } else if (zalleRioResource!!.isVip() && !SubscribeManager.SubscribeState.isSubscribed() && !LimitManager.isLimitUnlocked()) {
                    CoolFontStatus.LOCKED
                } else {
                    CoolFontStatus.ADD
                }
        }
    }

    /**
     * Does nothing when no resource is selected; otherwise it applies the resource and posts a
     * one-shot event.
     */
    fun applyCurrentZalleRio() {
        val zalleRioResource = zalleRioResource ?: return

        ZalleRioManager.getInstance().applyZalleRio(getApplication(), zalleRioResource)

        _zalleRioApplied.value = ConsumableEvent(Unit)
    }

    fun attachResource(
        resource: ZalleRioResouce,
        categoryKey: String,
        zalleRioList: List<ZalleRioResouce>,
        offset: Int,
        isMix: Boolean,
    ) {
        this.categoryKey = categoryKey
        zalleRioResource = resource
        // Appends to any list already held rather than replacing it.
        this.zalleRioList.addAll(zalleRioList)
        this.offset = offset
        this.isMix = isMix
        updateZalleRioStatus()
    }

    /**
     * The resource is captured once, so a selection made during the delays does not change which
     * resource is saved.
     */
    fun downloadZalleRio() {
        val zalleRioResource = zalleRioResource ?: return

        viewModelScope.launch {
            _zalleRioStatus.value = CoolFontStatus.DOWNLOADING

            // 模拟下载
            var progress = 0
            repeat(3) {
                delay(600)
                // Each step picks a random value from progress to progress + 33 inclusive, so
                // after three steps the value is between 0 and 99, e.g. 0 → 20 → 45 → 70, before
                // it is forced to 100.
                progress = (progress..progress + 33).random()
                _downloadingProgress.value = progress
            }

            _downloadingProgress.value = 100

            zalleRioResource.isAdded = true
            ZalleRioManager.getInstance().save(zalleRioResource)

            _zalleRioStatus.value = CoolFontStatus.APPLY

            // 发现解锁才调解锁
            if (LimitManager.isLimitUnlocked() && zalleRioResource.isVip() && !SubscribeManager.SubscribeState.isSubscribed()) {
                LimitManager.unlockResource(
                    zalleRioResource,
                    ResourceType.COOL_FONT.typeName
                )
            }
        }
    }

    fun findZalleRioResourceByPosition(position: Int): ZalleRioResouce? {
        return zalleRioList.getOrNull(position)
    }

    /**
     * With no resource, or when only upper case is supported, it returns upper-case letters; when
     * only lower case is supported, it returns lower-case letters. When both or neither is
     * supported, each entry pairs the two cases, e.g. index 0 becomes upper[0] + lower[0]. This
     * requires lowerCaseLetters to have at least as many entries as upperCaseLetters.
     */
    fun getZalleRioLetters(): List<String> {
        val zalleRioResource = zalleRioResource
            ?: return LetterSets.upperCaseLetters().toMutableList()

        if (zalleRioResource.isSupportUpperCase() && !zalleRioResource.isSupportLowCase()) {
            return LetterSets.upperCaseLetters().toMutableList()
        } else if (!zalleRioResource.isSupportUpperCase() && zalleRioResource.isSupportLowCase()) {
            return LetterSets.lowerCaseLetters().toMutableList()
        } else {
            return LetterSets.upperCaseLetters().toMutableList().apply {
                forEachIndexed { index: Int, s: String ->
                    set(
                        index,
                        "${LetterSets.upperCaseLetters()[index]}${LetterSets.lowerCaseLetters()[index]}"
                    )
                }
            }
        }
    }

    fun selectedZalleRio(resource: ZalleRioResouce) {
        zalleRioResource = resource
        updateZalleRioStatus()
        // Status is updated before the load check, so the status of the new selection is posted
        // even when no page is fetched.
        loadMore()
    }

    fun unlockZalleRio() {
        downloadZalleRio()
    }

    fun updateStatusIfLimitLocked() {
        if (_zalleRioStatus.value == CoolFontStatus.LOCKED && LimitManager.isLimitUnlocked()) {
            _zalleRioStatus.value = CoolFontStatus.ADD
        }
    }

    fun updateStatusIfLimitOverTime() {
        // 是否过期
        if (_zalleRioStatus.value == CoolFontStatus.ADD && zalleRioResource?.isVip() == true && !SubscribeManager.SubscribeState.isSubscribed() && LimitManager.isLimitExpired(
                zalleRioResource
            )
        ) {
            _zalleRioStatus.value = CoolFontStatus.LOCKED
        }
    }

    fun updateStatusIfSubscribed() {
        // 更新 status 为 Added，通知 UI 刷新
        if (_zalleRioStatus.value == CoolFontStatus.LOCKED && SubscribeManager.SubscribeState.isSubscribed()) {
            _zalleRioStatus.value = CoolFontStatus.ADD
        }
    }

    /**
     * A null page or an empty result sets offset to -1, which stops further loads. isAdded on each
     * returned resource is then set by whether LimitManager's added list contains it.
     */
    private suspend fun getItems(): List<ZalleRioResouce> {
        val zalleRioResources = if (!isMix) {
            PageRepository.loadPage(categoryKey, offset).let {
                offset = it?.offset ?: -1
                it.toZalleRioResourceItemList()
            }
        } else {
            MixRepository.loadMix("title", categoryKey, offset).let {
                offset = it.offset
                it.items.filterIsInstance<ZalleRioResourceItem>()
            }
        }

        if (zalleRioResources.isEmpty()) {
            offset = -1
        }

        val addedResources = LimitManager.getAddedResources()
        return zalleRioResources.map { resourceItem ->
            resourceItem.resource.apply {
                isAdded = addedResources.contains(this)
            }
        }
    }
}
