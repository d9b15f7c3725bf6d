/*
 * Serves hashtag data to the app: paged sections and single groups come from PageRepository,
 * unlocked groups come from HashTagDbSource, recent and custom tags live as JSON files in the
 * app's filesDir, and card colors come from a four-entry palette. getUnlockedList runs a one-time
 * migration: keys in the legacy unlocked file are matched against the remote or bundled group
 * list, the matches are written to the database and the file is emptied. That first call then
 * fills groupCache, which later calls and insertUnlockedItem share. File methods run on
 * Dispatchers.IO and catch exceptions, falling back to empty results.
 */
package hashtag.repository

import android.util.Log
import appcontext.AppContextHolder
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagCustom
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagCustomItem
import com.bralerix.inputmethod.hashtag.model.HashTagColor
import com.bralerix.inputmethod.hashtag.model.HashTagDataSet
import com.bralerix.inputmethod.hashtag.model.HashTagItem
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.inputmethod.hashtag.model.HashTagRecent
import com.bralerix.inputmethod.hashtag.model.HashTagUnlocked
import config.ConfigStore
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import config.DevFlags
import hashtag.HashTagDataParser
import hashtag.HashTagDbSource
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.log.RawResourceReader
import app.britenix.data.PageRepository

object HashTagRepository {

    /**
     * Single parser instance shared by the recent, unlocked and custom files and by the config
     * group list.
     */
    private val jsonParser = HashTagDataParser()
    /**
     * Monitor taken by replaceGroupCache and addToCache while they mutate groupCache.
     */
    private val lock = Any()

    /** In-memory snapshot of unlocked groups; filled by [getUnlockedList], appended on unlock. */
    private val groupCache = ArrayList<HashTagItemGroup>()
    /**
     * Flipped to true by the first getUnlockedList call and never reset, so the migration and load
     * run at most once per process.
     */
    private val fetchingUnlocked = AtomicBoolean()

    /**
     * Built on first access; colorAt cycles through these four entries by position.
     */
    private val colorsLazy: List<HashTagColor> by lazy {
        listOf(
            HashTagColor(
                R.drawable.bg_highlight_item_1,
                R.drawable.bg_hashtag_item_top_1,
                R.drawable.bg_hashtag_item_content_1,
                R.drawable.bg_hashtag_item_number_bg_1,
                R.color.hashtag_item_number_text_color_one
            ),
            HashTagColor(
                R.drawable.bg_highlight_item_2,
                R.drawable.bg_hashtag_item_top_2,
                R.drawable.bg_hashtag_item_content_2,
                R.drawable.bg_hashtag_item_number_bg_2,
                R.color.hashtag_item_number_text_color_two
            ),
            HashTagColor(
                R.drawable.bg_highlight_item_3,
                R.drawable.bg_hashtag_item_top_3,
                R.drawable.bg_hashtag_item_content_3,
                R.drawable.bg_hashtag_item_number_bg_3,
                R.color.hashtag_item_number_text_color_three
            ),
            HashTagColor(
                R.drawable.bg_highlight_item_4,
                R.drawable.bg_hashtag_item_top_4,
                R.drawable.bg_hashtag_item_content_4,
                R.drawable.bg_hashtag_item_number_bg_4,
                R.color.hashtag_item_number_text_color_four
            )
        )
    }

    /**
     * Fetches a page of the `"hashtag"` section; returns [HashTagDataSet.EMPTY] when nothing could be loaded.
     */
    suspend fun getHashTagDataSet(page: Int, pageSize: Int = 20): HashTagDataSet {
        // Any exception from the fetch or the parse is turned into HashTagDataSet.EMPTY instead of
        // being thrown to the caller.
        return try {
            val raw = PageRepository.getRawSection(
                section = "hashtag",
                page = page,
                pageSize = pageSize
            ) ?: return HashTagDataSet.EMPTY
            // A section that was fetched but cannot be converted also yields EMPTY, so callers
            // never get null.
            HashTagDataSet.from(raw) ?: HashTagDataSet.EMPTY
        } catch (e: Exception) {
            HashTagDataSet.EMPTY
        }
    }

    suspend fun getHashTagItemGroup(groupId: String): HashTagItemGroup? = withContext(Dispatchers.IO) {
        // Returns null both when PageRepository has no item for groupId and when
        // HashTagItemGroup.from returns null.
        PageRepository.getItem(groupId)?.let { HashTagItemGroup.from(it) }
    }

    /**
     * Returns the currently unlocked groups. Loads them on the first call only; later calls return the cache.
     */
    suspend fun getUnlockedList(): List<HashTagItemGroup> {
        // Only the caller that switches the flag from false to true does the load; every other
        // call returns groupCache as it currently stands, which stays empty until that first load
        // finishes.
        if (!fetchingUnlocked.compareAndSet(false, true)) return groupCache

        val unlocked = fetchUnlockedCache()
        val groups = HashTagDbSource.queryGroups()
        // With no legacy keys there is nothing to migrate, so the database groups become the cache
        // unchanged.
        if (unlocked.items.isEmpty()) {
            replaceGroupCache(groups)
            return groupCache
        }

        val newList = fetchOldGroupList()
        // A group matches when its key appears in the legacy file, and a null key is compared as
        // "". Example: file keys [a, c] and list keys [a, b, c] select groups a and c.
        val unlockGroups = newList.filter { unlocked.items.contains(it.key ?: "") }
        // Sets isLocked to true on each matched group before it is stored.
        unlockGroups.forEach { it.isLocked = true }
        HashTagDbSource.insertGroups(unlockGroups)

        // Puts the migrated groups ahead of the groups already in the database, so they are listed
        // first in the cache.
        groups.addAll(0, unlockGroups)
        // Empties the legacy file so later process starts find no keys and skip this migration.
        clearOldCacheUnlocked()
        replaceGroupCache(groups)
        return groupCache
    }

    /**
     * Adds [group] to the cache and the database unless a group with the same key is already cached.
     */
    suspend fun insertUnlockedItem(group: HashTagItemGroup): Boolean {
        // Duplicates are checked against the in-memory cache only, not the database, and the
        // method returns true whether or not anything was added.
        val exists = groupCache.any { it.key == group.key }
        if (exists) return true
        addToCache(group)
        HashTagDbSource.insertGroup(group)
        return true
    }

    suspend fun isUnlockedItemGroup(groupId: String): Boolean =
        getUnlockedList().any { it.key == groupId }

    suspend fun getRecentList(): List<HashTagItem> = withContext(Dispatchers.IO) {
        try {
            val file = getRecentFile()
            if (!file.exists()) {
                file.createNewFile()
                return@withContext emptyList()
            }

            val json = file.readText()
            val recent = jsonParser.parseHashTagRecent(json)
            if (DevFlags.DEV) Log.i("HT/HashTagRepository", "getRecentList: recent.size: ${recent.items}")
            recent.items
        } catch (e: Exception) {
            e.printStackTrace()
            // Any read or parse failure yields an empty recent list.
            HashTagRecent.empty().items
        }
    }

    suspend fun addRecentItem(item: HashTagItem) = withContext(Dispatchers.IO) {
        try {
            val file = getRecentFile()
            val raw = file.readText()
            // An empty file gets a fresh HashTagRecent rather than being passed to the parser.
            val recent = if (raw.isEmpty()) HashTagRecent.empty() else jsonParser.parseHashTagRecent(raw)
            // Removes older entries with the same title, then puts the new item at the front.
            // Example: [x, y, z] plus y gives [y, x, z].
            recent.items.removeAll { it.title == item.title }
            recent.items.add(0, item)
            writeRecent(file, recent)
            if (DevFlags.DEV) Log.i("HT/HashTagRepository", "addRecentItem: recent.size: ${recent.items}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun addRecentList(list: List<HashTagItem>) = withContext(Dispatchers.IO) {
        try {
            val file = getRecentFile()
            val recent = jsonParser.parseHashTagRecent(file.readText())
            // Matching here uses HashTagItem equality rather than title; the whole list is then
            // prepended in its given order.
            recent.items.removeAll(list)
            recent.items.addAll(0, list)
            // If parsing throws, control goes to the catch before this line and the file keeps its
            // old content.
            writeRecent(file, recent)
            if (DevFlags.DEV) Log.i("HT/HashTagRepository", "addRecentList: recent.size: ${recent.items}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun saveHashTagCustom(tag: InsHashTagCustom) {
        withContext(Dispatchers.IO) {
            try {
                val json = jsonParser.serializeInsHashTagCustom(tag)
                val file = getCustomFile()
                // Replaces the whole file with the serialized tag, so only one custom set is kept.
                file.writeText(json)
            } catch (e: Exception) {
                Log.e("HT/HashTagRepository", "saveHashTagCustom: ", e)
            }
        }
    }

    suspend fun getHashTagCustomItemList(): List<InsHashTagCustomItem> = withContext(Dispatchers.IO) {
        try {
            val file = getCustomFile()
            val json = file.readText()
            val custom = jsonParser.parseInsHashTagCustom(json)
            // A parse result of null, or any exception, yields an empty list.
            custom?.items ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    // --- colors ---

    fun colorAt(position: Int): HashTagColor {
        val colors = getColors()
        // The modulo wraps positions around the palette; for example, position 5 with four colors
        // picks index 1.
        return colors[position % colors.size]
    }

    private fun getColors(): List<HashTagColor> = colorsLazy

    // --- internals ---

    /** Remote JSON (if non-empty) else bundled resource else empty. Does not touch DB. */
    private suspend fun fetchOldGroupList(): List<HashTagItemGroup> = withContext(Dispatchers.IO) {
        // A non-empty remote list from config is used as is; otherwise the list bundled in raw
        // resources is used.
        val remote = getRemoteGroupList()
        if (remote.isNotEmpty()) remote
        else {
            val bundled = readBundledGroups()
            if (bundled.isNotEmpty()) bundled else emptyList()
        }
    }

    private fun getRemoteGroupList(): List<HashTagItemGroup> {
        // An empty config string means no remote list and leads to the bundled fallback.
        val confValue = ConfigStore.get().getString("kb_hashtag_list")
        return if (confValue.isEmpty()) emptyList()
        else jsonParser.parseHashTagGroups(confValue)
    }

    /**
     * Catches Throwable, so a missing resource or a parse error yields an empty list.
     */
    private fun readBundledGroups(): List<HashTagItemGroup> = try {
        val ctx = AppContextHolder.get().context
        val raw = RawResourceReader.read(ctx, R.raw.hashtag_list)
        jsonParser.parseHashTagGroups(raw)
    } catch (e: Throwable) {
        e.printStackTrace()
        emptyList()
    }

    private suspend fun fetchUnlockedCache(): HashTagUnlocked = withContext(Dispatchers.IO) {
        try {
            val file = getUnlockedFile()
            val json = file.readText()
            val unlocked = jsonParser.parseHashTagUnlocked(json)
            if (DevFlags.DEV) Log.i("HT/HashTagRepository", "getCacheUnlocked: unlocked.size: ${unlocked.items}")
            unlocked
        } catch (e: Exception) {
            e.printStackTrace()
            // A missing, unreadable or unparseable legacy file counts as having no unlocked keys.
            HashTagUnlocked.empty()
        }
    }

    private fun writeRecent(file: File, recent: HashTagRecent) {
        // Overwrites the whole file with the full serialized recent list.
        file.writeText(jsonParser.serializeHashTagRecent(recent))
    }

    private fun getRecentFile(): File {
        // Creates the file if it is missing, so readers never fail because the file is absent; a
        // new file starts empty.
        val path = "${AppContextHolder.get().context.filesDir}/hashtag_recent.json"
        val file = File(path)
        if (!file.exists()) file.createNewFile()
        return file
    }

    private fun getUnlockedFile(): File {
        val path = "${AppContextHolder.get().context.filesDir}/hashtag_unlock.json"
        val file = File(path)
        if (!file.exists()) file.createNewFile()
        return file
    }

    /** Empties the old unlocked-keys file once its entries have been moved to the database. */
    private suspend fun clearOldCacheUnlocked() = withContext(Dispatchers.IO) {
        try {
            val file = getUnlockedFile()
            // Truncating the file, rather than deleting it, leaves an empty file that
            // fetchUnlockedCache reads as having no keys.
            file.writeText("")
            if (DevFlags.DEV) Log.i("HT/HashTagRepository", "clearOldCacheUnlocked()")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun replaceGroupCache(newList: List<HashTagItemGroup>) {
        synchronized(lock) {
            // Clear and addAll run under one lock, so other locked writers never see a
            // half-replaced cache.
            groupCache.clear()
            groupCache.addAll(newList)
        }
    }

    private fun addToCache(group: HashTagItemGroup) {
        synchronized(lock) { groupCache.add(group) }
    }

    private fun getCustomFile(): File {
        // Single fixed file under filesDir that holds the custom tag set, created empty when
        // missing.
        val path = "${AppContextHolder.get().context.filesDir}/hashtag_custom.json"
        val file = File(path)
        if (!file.exists()) file.createNewFile()
        return file
    }
}
