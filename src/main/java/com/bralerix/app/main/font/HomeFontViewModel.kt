/*
 * Loads the font tabs for the home font screen and maps positions to tabs for it. fetchCategories
 * fills fontCategories with one ZalleRio tab followed by one tab per britenix type, or sets error
 * when both sources come back empty. Every other method reads that list, so before a successful
 * load they see an empty list and return -1 or "". The tracking methods build TrackSpec objects
 * whose page name and resource type come from the tab at the given position.
 */
package com.bralerix.app.main.font

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.cache.ZalleRioCacheManager
import com.bralerix.app.data.model.cache.BritenixCachedManager
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.mix.list.MixFeedCallback
import app.britenix.data.BritenixRepository
import britenix.BritenixType
import intents.source
import app.track.ZalleRioTracker
import app.track.PageNames
import tracking.getTrackSpec
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class HomeFontViewModel : ViewModel() {

    private val _fontCategories = MutableLiveData<List<TabCategory>>()
    val fontCategories: LiveData<List<TabCategory>> = _fontCategories

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    /**
     * All tasks start before any await, so they run concurrently; loading stays true until the
     * cool-font, every britenix and the unlock refresh have finished.
     */
    fun fetchCategories(callback: MixFeedCallback) {
        viewModelScope.launch {
            _loading.value = true
            val zallerioTask = async { ZalleRioCacheManager.getAndUpdate() }
            // There is one async per type from getBritenixTypes, and awaitAll returns results in
            // that order, so the britenix tabs follow the type order.
            val emojiTasks = BritenixRepository.getBritenixTypes().map {
                async { BritenixCachedManager.getAndUpdate(it) }
            }
            val limitTask = async { LimitManager.refreshUnlockStatus() }
            val coolfonts = zallerioTask.await()
            val britenixCategories = emojiTasks.awaitAll()
            limitTask.await() // 刷新解锁状态
            // loading is cleared before the error check, so it turns false on both the error path
            // and the success path.
            _loading.value = false
            // The error is raised only when both sources are empty; a missing cool-font list still
            // yields a ZalleRio tab beside the britenix tabs.
            if (coolfonts.isNullOrEmpty() && britenixCategories.isEmpty()) {
                _error.value = true
                return@launch
            }
            val categories = mutableListOf<TabCategory>()
            // zallerio
            val title = coolfonts.firstOrNull()?.name ?: "ZalleRio"
            // The ZalleRio tab takes its title from the first cool font's name, falling back to
            // "ZalleRio" when the list is null or empty.
            val category = Category(title, "mix_coolfonts", -1)
            categories.add(TabCategory.ZalleRio(category, callback))
            // britenix
            categories.addAll(britenixCategories.map { TabCategory.Britenix(it) })
            // The ZalleRio tab is added first, so after a successful load indexOfFirstZalleRio
            // returns 0.
            _fontCategories.value = categories
        }
    }

    /**
     * Scans the current list for the first ZalleRio tab and returns -1 when there is none or
     * nothing has loaded.
     */
    private fun indexOfFirstZalleRio(): Int {
        (_fontCategories.value ?: emptyList()).forEachIndexed { index, category ->
            if (category is TabCategory.ZalleRio) return index
        }
        return -1
    }

    fun getDefaultTab(extra: Bundle): Int {
        val categories = _fontCategories.value ?: emptyList()
        // A missing "key_child_tab" reads as 0 and selects the ZalleRio tab; 2 selects the britenix
        // tab of the given type, or -1 if none matches.
        return when (extra.getInt("key_child_tab", 0)) {
            0 -> indexOfFirstZalleRio()
            2 -> {
                val britenixType = extra.getInt("extra_britenix_type", -1)
                categories.indexOfFirst {
                    // Compares each britenix tab's type value with the extra. For example, an
                    // extra of 3 selects the first tab whose britenixType.value is 3.
                    it is TabCategory.Britenix && it.pageCategory().britenixType.value == britenixType
                }
            }
            else -> -1
        }
    }

    fun getTabForPosition(position: Int): Int {
        // Only position 0 maps to a tab index, that of the ZalleRio tab; any other position gives
        // -1.
        return if (position == 0) indexOfFirstZalleRio() else -1
    }

    fun buildIntentTrackSpec(intent: Intent?, position: Int): TrackSpec {
        val spec = intent.getTrackSpec() ?: TrackSpec()
        // When the intent's source is "0", the page name comes from the tab at position; any other
        // source is used as is.
        spec.pageName = if (intent.source() == "0") getReportPageName(position) else intent.source()
        return spec
    }

    /**
     * Unlike the intent-based specs, this one ignores any intent and fixes the remaining fields to
     * constants.
     */
    fun buildSubscribeTrackSpec(position: Int): TrackSpec {
        val spec = TrackSpec()
        spec.pageName = getReportPageName(position)
        spec.type = getReportResType(position)
        spec.putExtra("source", "icon")
        spec.key = "0"
        spec.title = "0"
        spec.tp = "0"
        return spec
    }

    fun reportPageShow(intent: Intent?, position: Int) {
        // Nothing is reported when intent is null.
        intent?.let {
            val spec = it.getTrackSpec() ?: TrackSpec()
            spec.pageName = if (it.source() == "0") getReportPageName(position) else it.source()
            spec.type = getReportResType(position)
            ZalleRioTracker.zalleRioShow(spec)
        }
    }

    private fun getTabCategory(position: Int): TabCategory? {
        return (_fontCategories.value ?: emptyList()).getOrNull(position)
    }

    fun getReportPageName(position: Int): String {
        // Positions outside the loaded list give an empty page name rather than throwing.
        val category = getTabCategory(position) ?: return ""
        return PageNames.coolFontsPageName(category.title())
    }

    /**
     * Only britenix tabs have a resource type; every other tab or position gives "".
     */
    private fun getReportResType(position: Int): String {
        val category = getTabCategory(position)
        return if (category is TabCategory.Britenix) {
            val pageCategory = category.pageCategory()
            // The resource type comes from the tab's britenixType value together with its
            // single-layout flag.
            BritenixType.getResType(pageCategory.britenixType.value, pageCategory.isSingleLayout)
        } else {
            ""
        }
    }
}
