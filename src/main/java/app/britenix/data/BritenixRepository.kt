/*
 * Combines remote page data from PageRepository, local storage in KaomojiLocalSource and lock
 * state from LimitManager into one shared singleton. The quote category key, its quote contents
 * and one category list are kept in in-memory fields with fetch timestamps, and are reused while
 * fresh. Lists built from remote data have their items marked unlocked when their key matches a
 * profile that LimitManager returns for the given type. Saves, removals and local queries pass
 * straight through to KaomojiLocalSource.
 */
package app.britenix.data

import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.data.model.britenix.BritenixDataItem
import com.bralerix.app.data.model.britenix.BritenixItemProfile
import com.bralerix.app.data.model.britenix.BritenixKbGroup
import com.bralerix.app.data.model.britenix.BritenixProfile
import com.bralerix.app.data.model.britenix.BritenixRecent
import com.bralerix.app.main.britenix.list.BritenixCategoryViewItem
import com.bralerix.app.main.britenix.list.BritenixViewItem
import com.bralerix.app.ui.limit.LimitManager
import config.ConfigStore
import britenix.BritenixPageCategory
import britenix.BritenixType
import local.KaomojiLocalSource
import kotlin.math.abs

object BritenixRepository {

    /** Six hours in milliseconds, as it is compared with differences of System.currentTimeMillis(). */
    private val cacheDuration : Long = 6 * 60 * 60 * 1000L

    /**
     * Returned as is by getBritenixTypes, so this order is the order callers receive.
     */
    private val britenixTypes = listOf(BritenixType.TEXT_ART, BritenixType.BRITENIX, BritenixType.QUOTE)

    @JvmStatic
     fun isTalleTorEnabled(item : BritenixType): Boolean {
      // Only TEXT_ART can be enabled, and only while the remote flag is on. BRITENIX and QUOTE
      // return false whatever the config says.
      if (item == BritenixType.TEXT_ART && isTalleTorConfigOn()) {
            return true
      }
        return false
    }

    private fun isTalleTorConfigOn(): Boolean {
        // Any value other than the exact string "1" counts as off.
        return ConfigStore.getInstance().getString("talletor_config") == "1"
    }

    /**
     * For each limited profile, this marks the first item with the same key in every category.
     * Later duplicates inside one category are not touched. Flags are only set to true, never
     * cleared, so an item that is already unlocked stays unlocked.
     */
    private suspend fun syncBritenixCategoryStatus(list : List<BritenixCategoryViewItem>,
                                                  type : Int) {
        val profiles = getLimitedBritenixProfiles(type)
        profiles.forEach { profile ->
            list.forEach { category ->
                category.list.firstOrNull { item ->
                    item.key == profile.key
                }?.apply {
                    unlocked = true
                }
            }
        }
    }

    /**
     * Same matching as the category version, over a flat list, marking only the first item whose
     * key matches.
     */
    private suspend fun syncBritenixStatus(list : List<BritenixViewItem>, type: Int) {
        val profiles = getLimitedBritenixProfiles(type)
        profiles.forEach { profile ->
            list.firstOrNull { item -> item.key == profile.key }?.apply {
                unlocked = true
            }
        }
    }

    suspend fun saveItemProfile(itemProfile: BritenixItemProfile) {
        KaomojiLocalSource.saveItemProfile(itemProfile)
    }

    suspend fun saveRecent(recent : BritenixRecent) {
        KaomojiLocalSource.saveRecent(recent)
        // The recent is saved locally before syncRecent is called with the same object.
        KaomojiLocalSource.syncRecent(recent)
    }

    suspend fun saveProfileToGroup(profile : BritenixProfile, group : BritenixKbGroup) {
        KaomojiLocalSource.saveProfileToGroup(profile,group)
    }

    suspend fun removeItemProfile(itemProfile: BritenixItemProfile) {
        KaomojiLocalSource.removeItemProfile(itemProfile)
    }

    suspend fun removeProfile(profile: BritenixProfile) {
        KaomojiLocalSource.removeProfile(profile)
    }

    /**
     * A timestamp of 0 together with null cached values means nothing has been fetched yet.
     */
    private var zalleRioCachedAt: Long = 0L

    private var britenixCachedAt: Long = 0L

    private var cachedZalleRioQuote: String? = null

    private var cachedBritenixContents: List<BritenixContent>? = null

    private suspend fun getZalleRioDetailBritenixCategory(): String {
        val now = System.currentTimeMillis()
        cachedZalleRioQuote?.let { cachedQuoteKey ->
            if (cachedQuoteKey.isNotEmpty() && abs(now - zalleRioCachedAt) <= cacheDuration * 2) {
                return cachedQuoteKey
            }
        }
        // A missing section comes back with an empty key, which the check below rejects.
        val category = getOnlineBritenixMutiItemCategory(BritenixType.QUOTE, "coolfonts_detail_quotes")
        category.key.let { key ->
            if (!key.isNullOrEmpty()) {
                zalleRioCachedAt = now
                cachedZalleRioQuote = key
            }
        }
        return cachedZalleRioQuote ?. let{
            it
        } ?: ""
    }

    /**
     * Fallback quotes, built as a new list on each call.
     */
    private fun defaultBritenixContents(): List<BritenixContent> {
        val list = ArrayList<BritenixContent>()
        list.add(BritenixContent("I know Love.", null))
        list.add(BritenixContent("It is such a funny thing.", null))
        list.add(BritenixContent("I gots the feets for you.", null))
        list.add(BritenixContent("You have stolen my heart.", null))
        list.add(BritenixContent("We must kill the love.", null))
        return list
    }

    suspend fun getZalleRioDetailBritenixList(): List<BritenixContent> {
        val now = System.currentTimeMillis()
        cachedBritenixContents?.let { cachedContents ->
            if (cachedContents.isNotEmpty()
                    && abs(now - britenixCachedAt) <= cacheDuration * 2) {
                return cachedBritenixContents ?:  defaultBritenixContents()
            }
        }
        val categoryKey = getZalleRioDetailBritenixCategory()
        // Without a category key there is nothing to fetch, so stale cached contents or the
        // defaults are returned.
        if (categoryKey.isEmpty()) {
            return cachedBritenixContents?.let {
                it
            } ?: defaultBritenixContents()
        }
        // Reads page 0 and takes the contents of the first item in the first section. A null
        // anywhere along that chain gives an empty list.
        val contents = PageRepository.getBritenixSections(
            pageName = categoryKey,
            page = 0
        )?.sections?.firstOrNull()?.items?.firstOrNull()?.britenixContent ?: emptyList()
        if (contents.isNotEmpty()) {
            cachedBritenixContents = contents
            britenixCachedAt = now
        }
       return cachedBritenixContents?.let {
            it
        } ?: defaultBritenixContents()
    }

    fun getBritenixTypeName(britenixType: BritenixType): String {
        // Because this when is used as an expression over the enum, adding a BritenixType fails to
        // compile until a branch is added here and in getKeyboardTypeName.
        return when (britenixType) {
            BritenixType.BRITENIX -> "britenix"
            BritenixType.TEXT_ART -> "talletor"
            BritenixType.QUOTE -> "quote"
        }
    }

    fun getKeyboardTypeName(britenixType: BritenixType): String {
        return when (britenixType) {
            BritenixType.BRITENIX -> "britenix_keyboard"
            BritenixType.TEXT_ART -> "talletor_keyboard"
            BritenixType.QUOTE -> "quote_keyboard"
        }
    }

    /**
     * page and limit are forwarded as page and size. A missing response or first section returns
     * an empty list without asking LimitManager.
     */
    suspend fun getOnlineBritenixList(category: String, type : Int, page: Int, limit: Int = 20): List<BritenixViewItem> {
         val sections = PageRepository.getBritenixSections(pageName = category, page = page, size = limit)
        val items = sections?.sections?.firstOrNull()?.items?.map { item : BritenixDataItem ->
             BritenixViewItem.fromDataItem(item)
        } ?: return emptyList()
        syncBritenixStatus(items, type)
        return items
    }

     /**
      * second holds the mapped categories, and first holds the Int that PageRepository returned
      * alongside the sections.
      */
     private var cachedCategories: Pair<Int, List<BritenixCategoryViewItem>>? = null

    private var categoriesCachedAt: Long = 0

    /** The category the cached first page belongs to. */
    private var cachedCategoryKey = ""

     suspend fun getBritenixCategoryList(
        category : String,
        type : Int,
        refresh : Int = 0,
        limit : Int = 1000
    ): Pair<Int, List<BritenixCategoryViewItem>> {
        // refresh != 0 always goes to the network. The cache is only served for the category it
        // was filled for, while younger than cacheDuration.
        return if (refresh == 0 && System.currentTimeMillis() - categoriesCachedAt <= cacheDuration  &&  cachedCategories != null
            && cachedCategoryKey == category) {
            // The cached item objects are synced in place, so unlocked flags set on one call
            // persist in the cache for later calls.
            val list = cachedCategories?.second ?: ArrayList()
            syncBritenixCategoryStatus(list, type)
            Pair(cachedCategories?.first ?: -1, list)
        } else {
            // refresh is also forwarded to PageRepository, so a non-zero value affects the remote
            // request as well as skipping the cache.
            val result = PageRepository.getBritenixCategorySections(category,refresh, limit)
            val categories = result.second.map { section -> BritenixCategoryViewItem.fromSection(section,type)}
            // Refreshed or empty results leave the previous cache, timestamp and key untouched.
            if (refresh ==0 && categories.isNotEmpty()) {
                cachedCategories = Pair(result.first,categories)
                categoriesCachedAt =  System.currentTimeMillis()
                cachedCategoryKey = category
            }
            // Marking after caching works on the same instances that were stored, so the cache
            // holds the unlocked flags too.
            syncBritenixCategoryStatus(categories,type)
            return Pair(result.first,categories)
        }
    }

    suspend fun getOnlineBritenixMutiItemCategory(type: BritenixType, pageName : String): BritenixPageCategory {
        // Looks up the named data set on the "britenix" page and uses only its first section.
        val section = PageRepository.getPageDataSet(pageName = "britenix", name = pageName)?.sections?.firstOrNull()
        // A missing section yields the type's default name and an empty key.
        // getZalleRioDetailBritenixCategory treats that empty key as a failed lookup.
        return if (section == null) {
            BritenixPageCategory(type, type.defaultName, "", false)
        } else {
            BritenixPageCategory(type, section.title, section.key, false)
        }
    }

    /**
     * Same lookup as the multi-item variant, but with the type fixed to TEXT_ART and the last
     * argument set to true instead of false.
     */
    suspend fun getOnlineTalleTorSingleItemCategory(key: String): BritenixPageCategory {
        val section = PageRepository.getPageDataSet(pageName = "britenix", name = key)?.sections?.firstOrNull()
        return if (section == null) {
            BritenixPageCategory(BritenixType.TEXT_ART, BritenixType.TEXT_ART.defaultName, "", true)
        } else {
            BritenixPageCategory(BritenixType.TEXT_ART, section.title, section.key, true)
        }
    }

    fun getBritenixTypes(): List<BritenixType> {
        return britenixTypes
    }

    suspend fun getBritenixKbGroups(type : BritenixType): List<BritenixKbGroup> {
        // The local source is keyed by the enum's value, not the enum itself.
        return KaomojiLocalSource.getBritenixKbGroups(type.value)
    }

    suspend fun getBritenixProfile(itemKey : String) : BritenixProfile?{
        return KaomojiLocalSource.getBritenixProfile(itemKey)
    }

    suspend fun getBritenixItemProfiles(type: BritenixType) : List<BritenixItemProfile> {
        return KaomojiLocalSource.getBritenixItemProfiles(type.value)
    }

    suspend fun getBritenixItemProfilesByKey(key : String) : List<BritenixItemProfile> {
        return KaomojiLocalSource.getBritenixItemProfilesByKey(key)
    }

    suspend fun getBritenixProfiles(groupKey : String, type: BritenixType) : List<BritenixProfile>{
        return KaomojiLocalSource.getBritenixProfiles(groupKey)
    }

    suspend fun getOnlineBritenixDetail(key : String, index : Int) : BritenixViewItem ?{
        // Returns null when PageRepository finds no detail for the key.
        return PageRepository.getBritenixDetail(key)?.let { item ->
             BritenixViewItem.fromDataItem(item)
        }
    }

    suspend fun getLimitedBritenixProfiles(type: Int): List<BritenixProfile> {
        // Both sync methods call this on every list they mark, so each list load makes one
        // LimitManager query.
        return LimitManager.getLimitedBritenixProfiles(type)
    }

    suspend fun getRecentKaomojis(type : BritenixType) : List<BritenixRecent> {
       return KaomojiLocalSource.getRecentKaomojis(type.value)
    }

    suspend fun getTalleTorRecents() : List<BritenixRecent> {
        // Talletor recents are capped at 19 entries, while getRecentKaomojis requests no limit.
        return KaomojiLocalSource.getRecentKaomojisWithLimit(BritenixType.TEXT_ART.value, 19)
    }
}
