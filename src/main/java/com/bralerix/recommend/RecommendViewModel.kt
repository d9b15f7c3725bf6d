/*
 * Backs a recommendation screen. initData resets theme-pack paging, loads the "theme"/"recommend"
 * page layout and exposes loading, error, title and per-section lists as LiveData. For each layout
 * section, the first item's type picks a loader (4 theme packs, 6 keyboards, 7 ZalleRio resources)
 * and stores that item's key, which the loader and the matching "more" click handler then use.
 * Highlights and buzzwords load on their own paths. Click handlers start CategoryCommonActivity or
 * SettingsActivity and log analytics only when the intent supplied a source.
 */
package com.bralerix.recommend

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.highlight.allItems
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.bralerix.zallerio.model.toZalleRioResourceItemList
import com.bralerix.model.app.LayoutItem
import com.bralerix.model.toLayoutList
import com.bralerix.ui.CategoryCommonActivity
import com.bralerix.ui.SettingsActivity
import com.bralerix.ui.fragment.SettingsAdvancedFragment
import config.ConfigStore
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import analytics.AnalyticsEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.britenix.data.PageRepository
import tk.Analytics

/**
 * The intent is read for "key_source" (the analytics page name) and "KEY_SHOW_BUZZWORD" (whether
 * buzzwords load).
 */
class RecommendViewModel(val intent: Intent) : ViewModel() {
    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _initialFinish = MutableLiveData<Boolean>()
    val initialFinish: LiveData<Boolean> = _initialFinish

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _title = MutableLiveData<Pair<Int, String>>()
    val title: LiveData<Pair<Int, String>> = _title

    private val _buzzwordList = MutableLiveData<List<String>>()
    val buzzwordList: LiveData<List<String>> = _buzzwordList

    private val _highLightList = MutableLiveData<List<HighlightItem>>()
    val highLightList: LiveData<List<HighlightItem>> = _highLightList

    private val _keyboardList = MutableLiveData<List<KeyboardListItem>>()
    val keyboardList: LiveData<List<KeyboardListItem>> = _keyboardList
    /**
     * Set only by handlePageData for a type-6 section. While it is null or empty, onClickThemeMore
     * does nothing and fetchKeyboard sends an empty key.
     */
    var keyKeyboardRecommend: String? = null

    private val _zalleRioList = MutableLiveData<List<ZalleRioResourceItem>>()
    val zalleRioList: LiveData<List<ZalleRioResourceItem>> = _zalleRioList
    private var keyZalleRioRecommend: String? = null

    private val _themePackList = MutableLiveData<List<ThemePackItem>>()
    val themePackList: LiveData<List<ThemePackItem>> = _themePackList
    private var keyThemePackRecommend: String? = null

    // -1 marks that no more theme packs can be loaded
    @Volatile
    private var themePackOffset = 0
    /**
     * fetchThemePack sets this flag on the caller's thread and clears it on an IO thread, so it is
     * volatile to make the change visible across threads.
     */
    @Volatile
    private var isRequestThemePack = false

    private var source: String? = null

    /**
     * True only when no request is running and at least one non-empty page has arrived without
     * reaching the end. Example: before the first load the offset is 0, giving false. After a
     * first page of 10 items it is 10, giving true. After a later empty page it is -1, giving
     * false.
     */
    fun canLoadMore(): Boolean {
        return !isRequestThemePack && themePackOffset > 0
    }

    fun fetchKeyboardPageData() {
        _initialLoading.value = true
        _error.value = false
        viewModelScope.launch {
            val sectionList = withContext(Dispatchers.IO) {
                PageRepository.instance.getDataSet("theme", "recommend")?.sections
            }
            // Null or empty sections stop the load with error set, and initialFinish is never set.
            if (sectionList.isNullOrEmpty()) {
                _initialLoading.value = false
                _error.value = true
                return@launch
            }
            val layoutList = sectionList.toLayoutList()?.layoutList
            // viewModelScope.launch without a dispatcher resumes on the main thread here, so
            // handlePageData may assign LiveData values directly.
            handlePageData(layoutList)
            _initialFinish.value = true
        }
    }

    fun fetchThemePack() {
        // Returns early while a page is in flight or once the end marker -1 has been set.
        if (isRequestThemePack || themePackOffset == -1) return
        isRequestThemePack = true
        viewModelScope.launch(Dispatchers.IO) {
            val themePackPageData = async {
                PageRepository.instance.getThemePack(
                    keyThemePackRecommend ?: "",
                    themePackOffset
                )
            }.await()
            // Null sections are treated like an empty page.
            val list = themePackPageData.sections?.toItems() ?: emptyList()
            if (list.isEmpty()) {
                // An empty first page leaves the offset at 0, so canLoadMore stays false but a
                // later call may retry. An empty page after data, for example at offset 20, sets
                // -1 and ends paging.
                if (themePackOffset > 0) {
                    themePackOffset = -1
                }
            } else {
                // The offset advances by the number of items received, e.g. 0 + 8 = 8, and is
                // passed as the next request's offset.
                themePackOffset += list.size
            }
            // Only the new page is posted, not an accumulated list, so the observer must append
            // pages itself.
            _themePackList.postValue(list)
            isRequestThemePack = false
        }
    }

    fun initData() {
        // Resetting here lets a repeated initData page theme packs again from the start.
        themePackOffset = 0
        isRequestThemePack = false
        fetchKeyboardPageData()
        fetchHighLight()
        fetchBuzzword()
        reportShow()
    }

    fun onClickHighlightMore(context: Context) {
        val intent = CategoryCommonActivity.newIntent(
            context,
            "",
            context.getString(R.string.categoyy_highlight_title),
            "recommend_page",
            "HIGHLIGHT_FRAGMENT"
        )
        context.startActivity(intent)
        reportClick("ins")
    }

    fun onClickZalleRio(context: Context) {
        val key = keyZalleRioRecommend ?: ""
        // An empty key means no type-7 section has been handled yet, so the click is ignored and
        // nothing is logged.
        if (key.isNotEmpty()) {
            val intent = CategoryCommonActivity.newIntent(
                context,
                key,
                context.getString(R.string.recommend_cool_fonts_title),
                "recommend_page",
                "ZALLERIO_LIST_FRAGMENT"
            )
            context.startActivity(intent)
            reportClick("zallerio")
        }
    }

    fun onClickThemeMore(context: Context) {
        val key = keyKeyboardRecommend ?: ""
        if (key.isNotEmpty()) {
            val intent = CategoryCommonActivity.newIntent(
                context,
                key,
                context.getString(R.string.recommend_themes_title),
                "recommend_page",
                "KEYBOARD_FRAGMENT"
            )
            context.startActivity(intent)
            reportClick("keyboard")
        }
    }

    /**
     * Unlike the other click handlers, this one logs no analytics event.
     */
    fun onClickBuzzword(context: Context) {
        val intent = Intent(context, SettingsActivity::class.java)
        intent.putExtra(
            ":android:show_fragment",
            SettingsAdvancedFragment::class.java.name
        )
        context.startActivity(intent)
    }

    private fun reportClick(type: String) {
        // source is assigned only in reportShow, so clicks before initData, or with no
        // "key_source" extra, log nothing.
        source?.let { s ->
            val extra = AnalyticsEvents.newExtra()
            extra.put("page_name", s)
            extra.put("type", type)
            Analytics.get().log("recommend_page_more_click", extra.build(), 2)
        }
    }

    private fun reportShow() {
        // Reread on every initData call, so the most recent intent value is used.
        source = intent.getStringExtra("key_source")
        source?.let { s ->
            val extra = AnalyticsEvents.newExtra()
            extra.put("page_name", s)
            Analytics.get().log("recommend_page_show", extra.build(), 2)
        }
    }

    private fun fetchHighLight() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Only the first category is used, loaded from offset 0, and at most 6 items are
                // posted. With no categories, nothing is posted.
                val categoryKeys = PageRepository.instance.getDataSet("highlight", "highlight")?.sections
                    ?.map { Category.from(it) } ?: emptyList()
                if (categoryKeys.isNotEmpty()) {
                    PageRepository.instance.getHighlightDataSet(categoryKeys[0].key, 0)
                        .run { _highLightList.postValue(allItems.take(6)) }
                }
            }
        }
    }

    private fun fetchBuzzword() {
        // A remote config value wins unless it is null or blank, in which case the string resource
        // is used. The split does not trim, so "a, b" yields "a" and " b".
        if (intent.getBooleanExtra("KEY_SHOW_BUZZWORD", false)) {
            val microCopyBuzzword = ConfigStore.get().getString("Recommend_buzzword_update")
            val buzzwordDefault = if (microCopyBuzzword.isNullOrBlank()) {
                AppContextHolder.get().context.getString(R.string.recommend_buzzword_default)
            } else {
                microCopyBuzzword
            }
            _buzzwordList.value = buzzwordDefault.split(",")
        }
    }

    /**
     * A null result or null items posts an empty list. Otherwise at most 6 items are converted and
     * posted.
     */
    private fun fetchKeyboard() = viewModelScope.launch(Dispatchers.IO) {
        val keyboardPageData = async {
            PageRepository.instance.getSection(
                keyKeyboardRecommend ?: "",
                0,
                5
            )
        }.await()
        val listItem = keyboardPageData?.items?.take(6)?.map {
            KeyboardListItem.from(it)
        } ?: emptyList()
        _keyboardList.postValue(listItem)
    }

    private fun fetchZalleRio() = viewModelScope.launch(Dispatchers.IO) {
        // Keeps the first 6 resources and flags each one as added when LimitManager's added list
        // contains it. The check relies on the resource type's equality.
        val fontList =
            async {
                PageRepository.instance.getZalleRio(
                    keyZalleRioRecommend ?: "", 0
                )
            }.await().toZalleRioResourceItemList().take(6)
        val localFontList = LimitManager.instance.addedCoolFonts()
        fontList.forEach { item ->
            item.resource.isAdded = localFontList.contains(item.resource)
        }
        _zalleRioList.postValue(fontList)
    }

    private fun handlePageData(layoutList: List<LayoutItem>?) {
        // Sections with null or empty items are skipped through the labelled return. Only a
        // section's first item decides its type and key.
        layoutList?.forEach forEachLayout@{ layoutItem ->
            val item = layoutItem?.items?.takeIf {
                it.isNotEmpty()
            }?.get(0) ?: return@forEachLayout
            // One title is set per non-empty section, paired with that section's type so the
            // observer can tell which section it names.
            _title.value = Pair(item.type, layoutItem.title.orEmpty())
            // Types other than 4, 6 and 7 only set the title and start no load.
            when (item.type) {
                4 -> {
                    keyThemePackRecommend = item.key
                    fetchThemePack()
                }
                6 -> {
                    keyKeyboardRecommend = item.key
                    fetchKeyboard()
                }
                7 -> {
                    keyZalleRioRecommend = item.key
                    fetchZalleRio()
                }
            }
        }
    }
}
