package app.britenix.data

import android.content.res.Resources
import android.util.Log
import app.network.ApiService
import com.bralerix.app.data.model.britenix.BritenixDataItem
import com.bralerix.app.data.model.britenix.BritenixSection
import com.bralerix.app.data.model.britenix.BritenixSectionData
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.PageDataSet
import com.bralerix.app.data.model.common.PageItem
import com.bralerix.app.data.model.common.PageSectionItem
import com.bralerix.app.data.model.highlight.HighlightDataSet
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.data.model.theme.pack.ThemePackData
import com.bralerix.app.data.model.theme.pack.ThemePackDetail
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.theme.pack.toWallpaper
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperData
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.bralerix.zallerio.model.ZalleRioData
import com.bralerix.zallerio.model.ZalleRioDetailData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quaberia.diy.talletor.model.api.TalleTorTemplateApiData
import com.quaberia.diy.theme.res.model.DiyResourceApiData
import kotlinx.coroutines.CancellationException

/**
 * The app's content pages, one request per ApiService call; the other names are the same request
 * under the names its callers use. "page" and "offset" are both the server's offset: a page
 * reports the offset its next page starts at. A failed request (no network, no server address, an
 * error status) gives null, or an empty result where callers take a non-null one.
 */
object PageRepository {
    private const val TAG = "PageRepository"
    private const val PAGE_SIZE = 20
    private const val ALL = 100

    val instance: PageRepository get() = this

    val statusBarHeight: Int
        get() = Resources.getSystem().run {
            val id = getIdentifier("status_bar_height", "dimen", "android")
            if (id > 0) getDimensionPixelSize(id) else 0
        }

    private suspend fun <T> request(call: suspend ApiService.() -> ResultData<T>): T? = try {
        val result = RequestManager.getInstance().apiService.call()
        if (result.errorCode == 0) result.data else null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w(TAG, "request failed: $e")
        null
    }

    // ----- data sets of a page type: /{type}/page/{dataSet} -----

    suspend fun getPageDataSet(pageName: String, name: String): PageDataSet? =
        request { getPageByType(pageName, name) }

    suspend fun getDataSet(pageName: String, name: String) = getPageDataSet(pageName, name)
    suspend fun getPageData(pageName: String, name: String) = getPageDataSet(pageName, name)
    suspend fun loadPageDataSet(pageName: String, name: String) = getPageDataSet(pageName, name)
    suspend fun fetchPage(pageName: String, name: String) = getPageDataSet(pageName, name)
    suspend fun getPage(pageName: String, name: String) = getPageDataSet(pageName, name)

    /** The sections of a data set as categories (tabs); empty when it cannot be loaded. */
    suspend fun fetchPages(category: String, tag: String): List<Category> =
        getPageDataSet(category, tag)?.sections?.map { Category.from(it) }.orEmpty()

    suspend fun fetchCategories(category: String, tag: String) = fetchPages(category, tag)
    suspend fun getPages(category: String, tag: String) = fetchPages(category, tag)

    /** The raw JSON of a data set (/page/{type}/{dataSet}), for lists the app parses itself. */
    suspend fun getRawSection(section: String, page: Int, pageSize: Int = PAGE_SIZE): JsonObject? =
        request { getPage(section, section, page, pageSize) }

    /** The item with this key among the first entries of the same-named data set, or null. */
    suspend fun getItem(key: String, section: String = "hashtag"): JsonObject? =
        getRawSection(section, 0, ALL)?.getAsJsonArray("sections")
            ?.flatMap { it.asJsonObject.getAsJsonArray("items") ?: emptyList() }
            ?.map { it.asJsonObject }
            ?.firstOrNull { it.get("key")?.asString == key }

    // ----- home pages -----

    /** The wallpaper tabs. */
    suspend fun loadPageDataSet(): PageDataSet? = request { getWallpaperPage(0, ALL) }

    /** The widget tabs. */
    suspend fun fetchPageDataSet(): PageDataSet? = request { getWidgetPage(0, ALL) }

    /** The recommended widget packs. */
    suspend fun fetchThemePackData(): ThemePackData =
        request { getRecommendWidgetPage(0, PAGE_SIZE) } ?: ThemePackData()

    // ----- keyboards: a theme category's first section -----

    suspend fun getSection(section: String, page: Int, pageSize: Int = PAGE_SIZE): PageSectionItem? =
        request { getThemeCategoryResources(section, page, pageSize) }?.sections?.firstOrNull()

    suspend fun getSectionItem(key: String, offset: Int) = getSection(key, offset)
    suspend fun getPages(key: String, offset: Int) = getSection(key, offset)
    suspend fun fetchSection(key: String, offset: Int, size: Int) = getSection(key, offset, size)
    suspend fun loadKeyboardSection(key: String, offset: Int, size: Int) = getSection(key, offset, size)

    suspend fun getKeyboardItem(key: String): PageItem? = request { getThemeDetail(key) }?.item

    // ----- theme packs -----

    suspend fun getThemePack(key: String, offset: Int, size: Int = PAGE_SIZE): ThemePackData =
        request { getThemePackCategoryResources(key, offset, size) } ?: ThemePackData()

    suspend fun fetchPage(key: String, offset: Int) = getThemePack(key, offset)
    suspend fun loadThemePack(key: String, offset: Int, size: Int) = getThemePack(key, offset, size)
    suspend fun loadThemePackData(key: String, page: Int, size: Int = PAGE_SIZE) = getThemePack(key, page, size)
    suspend fun loadThemeData(key: String, offset: Int, size: Int) = getThemePack(key, offset, size)

    suspend fun getThemePackDetail(key: String): ThemePackDetail? = request { getThemePackDetail(key) }

    suspend fun getThemePack(key: String): ThemePackItem? = getThemePackDetail(key)?.item

    // ----- icons -----

    /** An icon page (e.g. "icon"). */
    suspend fun fetchIcons(key: String, offset: Int, size: Int = PAGE_SIZE): ThemePackData =
        request { getIconPage(key, offset, size) } ?: ThemePackData()

    /** An icon category. */
    suspend fun loadIconData(key: String, offset: Int, size: Int): ThemePackData =
        request { getIconCategoryResources(key, offset, size) } ?: ThemePackData()

    // ----- wallpapers -----

    suspend fun fetchWallpaperPage(key: String, offset: Int, size: Int = PAGE_SIZE): PageDataSet? =
        request { getWallpaperCategoryResources(key, offset, size) }

    /** One wallpaper, in the size of this screen. */
    suspend fun getWallpaperData(key: String): ResourceWallpaperData? {
        val metrics = Resources.getSystem().displayMetrics
        return request { getWallpaperDetail(key, metrics.widthPixels, metrics.heightPixels) }
    }

    suspend fun loadWallpaper(wallpaper: Wallpaper): Wallpaper? = getWallpaperData(wallpaper.key)?.toWallpaper()

    // ----- cool fonts -----

    suspend fun getZalleRioData(key: String, offset: Int, size: Int = PAGE_SIZE): ZalleRioData? =
        request { getZalleRioResources(key, offset, size) }

    suspend fun loadPage(key: String, offset: Int) = getZalleRioData(key, offset)
    suspend fun fetchCoolFonts(key: String, offset: Int) = getZalleRioData(key, offset)
    suspend fun getZalleRio(key: String, offset: Int) = getZalleRioData(key, offset)
    suspend fun getPage(key: String, offset: Int, size: Int) = getZalleRioData(key, offset, size)

    suspend fun getZalleRioItem(key: String): ZalleRioDetailData? = request { getZalleRioDetail(key) }

    // ----- kaomoji, text art, quotes -----

    /** One category of items. */
    suspend fun getBritenixSections(pageName: String, page: Int, size: Int = PAGE_SIZE): BritenixSectionData? =
        request { getBritenixCategoryResources(pageName, page, size) }

    suspend fun fetchKaomojis(key: String): List<BritenixDataItem> =
        getBritenixSections(key, 0)?.sections?.firstOrNull()?.items.orEmpty()

    /** The categories of a page with their items, and the offset of the next page (-1 on failure). */
    suspend fun getBritenixCategorySections(category: String, offset: Int, limit: Int): Pair<Int, List<BritenixSection>> {
        val data = request { getBritenixPage(category, offset, limit) } ?: return Pair(-1, emptyList())
        return Pair(data.offset, data.sections.orEmpty())
    }

    suspend fun getBritenixDetail(key: String): BritenixDataItem? = request { getBritenixDetail(key) }?.item

    /** The text art templates. */
    suspend fun fetchTemplates(offset: Int): TalleTorTemplateApiData? = request { getDiyTalleTorPage(offset, PAGE_SIZE) }

    // ----- highlights -----

    suspend fun fetchHighlights(key: String, offset: Int, size: Int = PAGE_SIZE): HighlightDataSet =
        request { getHighlightCategoryResources(key, offset, size) } ?: HighlightDataSet()

    suspend fun loadDataSet(key: String, offset: Int) = fetchHighlights(key, offset)
    suspend fun getHighlightDataSet(key: String, offset: Int) = fetchHighlights(key, offset)

    // ----- story templates (puzzle wallpapers) -----

    /** Every template of the puzzle wallpaper data set (/story/page/puzzle_wallpaper), in order. */
    suspend fun fetchStoryTemplates(): List<InsStoryTemplate> =
        request { getPage("story", "puzzle_wallpaper", 0, ALL) }?.getAsJsonArray("sections")
            ?.flatMap { it.asJsonObject.getAsJsonArray("items") ?: emptyList() }
            ?.map { Gson().fromJson(it, InsStoryTemplate::class.java) }
            .orEmpty()

    // ----- DIY theme resources (buttons, effects, sounds) -----

    suspend fun fetchDiyResource(dataSet: String, offset: Int, size: Int = ALL): DiyResourceApiData =
        request { getDiyPage(dataSet, offset, size) } ?: DiyResourceApiData()

    suspend fun fetchResource(dataSet: String) = fetchDiyResource(dataSet, 0)
    suspend fun fetchPage(dataSet: String) = fetchDiyResource(dataSet, 0)

    // ----- reports and time -----

    /** Reports a resource (reportType: the reason's index, content: its text); true once the server took it. */
    suspend fun reportContent(resourceType: Int, resourceKey: String, reportType: Int, content: String): Boolean {
        val body = JsonObject().apply {
            addProperty("resource_type", resourceType)
            addProperty("resource_key", resourceKey)
            addProperty("report_type", reportType)
            addProperty("content", content)
        }
        return try {
            RequestManager.getInstance().apiService.reportUser(body).errorCode == 0
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "reportContent failed: $e")
            false
        }
    }

    /** The server's clock in milliseconds, or null when it cannot be asked. */
    suspend fun getServerTime(): Long? = try {
        RequestManager.getInstance().apiService
            .getServerTime(RequestManager.getBaseUrl() + "v1/api/server/time").timestamp
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w(TAG, "getServerTime failed: $e")
        null
    }
}
