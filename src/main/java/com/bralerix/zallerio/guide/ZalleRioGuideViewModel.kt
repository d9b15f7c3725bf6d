/*
 * Loads one recommendation page and turns each of its sections into a GuideItemGroup, publishing
 * the groups, a loading flag and an error flag as LiveData. Both attach() and retry() go through
 * loadInitial. All sections are fetched at once, and any section that loadResItem cannot resolve
 * is dropped. If no groups are left, error is set instead of items.
 */
package com.bralerix.zallerio.guide

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.PageDataSet
import com.bralerix.app.data.model.common.PageSectionItem
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.ui.widget.list.ListStyleWrapper
import com.bralerix.zallerio.model.guide.GuideItemGroup
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import app.britenix.data.PageRepository

class ZalleRioGuideViewModel : ViewModel() {
    private val _items = MutableLiveData<List<GuideItemGroup>>()
    val items: LiveData<List<GuideItemGroup>> = _items

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    /**
     * Set only when the page comes back with sections, and kept even if every section then
     * resolves to null.
     */
    var pageSet: PageDataSet? = null

    /**
     * Shared by every load, so loadInitial resets it before each new fetch.
     */
    private val styleWrapper = ListStyleWrapper()

    private fun loadInitial() {
        // Skips the load if groups are already shown or a load is running, so a second attach()
        // call does nothing.
        if (!_items.value.isNullOrEmpty() || _loading.value == true) {
            return
        }

        styleWrapper.reset()

        _loading.value = true
        viewModelScope.launch {
            //获取数据
            val set = PageRepository.loadPageDataSet("icon", "zallerio_recommend")
            if (set == null || set.sections.isNullOrEmpty()) {
                // The spinner goes with the error, so the two never show together.
                _loading.value = false
                _error.value = true
                return@launch
            }
            //获取区域项目数据
            pageSet = set
            // awaitAll keeps the section order, so the groups show in page order.
            val guideItems = set.sections.map {
                async { loadResItem(it) }
            }.awaitAll().mapNotNull { it }
            if (guideItems.isEmpty()) {
                _error.value = true
            } else {
                _items.value = guideItems
            }
            // Cleared after either outcome, once items or error has been set.
            _loading.value = false
        }
    }

    /**
     * The group ids differ from the section types: type 3 becomes 1, type 4 stays 4, type 1
     * becomes 2 and type 6 becomes 3. Any other type gives null.
     */
    private suspend fun loadResItem(sectionItem: PageSectionItem): GuideItemGroup? {
        val section = sectionItem.items?.firstOrNull() ?: return null
        if (section.key.isNullOrEmpty()) {
            return null
        }
        when (section.type) {
            3 -> {
                //获取单个主题
                val set = PageRepository.loadThemeData(section.key, 0, 2)
                val items = set.sections?.toItems() ?: return null
                return GuideItemGroup(1, sectionItem.title.orEmpty(), items)
            }
            4 -> {
                //获取主题包
                val set = PageRepository.loadThemePackData(section.key, 0, 4)
                val items = set.sections?.toItems() ?: return null
                return GuideItemGroup(4, sectionItem.title.orEmpty(), items)
            }
            1 -> {
                //加载换字图标
                val set = PageRepository.loadIconData(section.key, 0, 20)
                val items = set.sections?.toItems() ?: return null
                // Only the icon group is passed through styleWrapper.
                return GuideItemGroup(2, sectionItem.title.orEmpty(), styleWrapper.wrap(items.toMutableList()))
            }
            6 -> {
                // 获取键盘
                var items: MutableList<KeyboardListItem>? = null
                PageRepository.loadKeyboardSection(section.key, 0, 2)?.let { set ->
                    set.items?.let { list ->
                        items = list.mapTo(ArrayList(list.size)) { KeyboardListItem.from(it) }
                    }
                }
                // Returns null if the keyboard section or its list is missing. An empty list still
                // makes a group.
                return GuideItemGroup(3, sectionItem.title.orEmpty(), items ?: return null)

            }
            else -> {
            }
        }
        return null
    }

    fun attach() {
        loadInitial()
    }

    fun retry() {
        // Cleared first, so a retry that hits the guard still hides the error.
        _error.value = false
        loadInitial()
    }
}
