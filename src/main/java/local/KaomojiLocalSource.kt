package local

import appcontext.AppContextHolder
import com.bralerix.app.data.model.britenix.BritenixItemProfile
import com.bralerix.app.data.model.britenix.BritenixKbGroup
import com.bralerix.app.data.model.britenix.BritenixProfile
import com.bralerix.app.data.model.britenix.BritenixRecent
import com.bralerix.app.db.AppDbHelper
import json.JsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Local kaomoji, text art and quote data. Downloaded and DIY items are rows of the app database;
 * the recently used items and the keyboard groups (with the items saved into them) are kept in
 * the file britenix_local.json of the app's files folder.
 */
object KaomojiLocalSource {
    /** How many recent items are kept per type. */
    private const val MAX_RECENTS = 50

    private class Group(val group: BritenixKbGroup, val profiles: MutableList<BritenixProfile> = mutableListOf())

    private class Store(val recents: MutableList<BritenixRecent> = mutableListOf(), val groups: MutableList<Group> = mutableListOf())

    private val mutex = Mutex()

    private fun file() = File(AppContextHolder.getContext().filesDir, "britenix_local.json")

    private fun read(): Store = file().takeIf { it.isFile }?.let {
        runCatching { JsonHolder.gson.fromJson(it.readText(), Store::class.java) }.getOrNull()
    } ?: Store()

    /** Runs block on the store (read fresh from the file) and writes it back when block says so. */
    private suspend fun <T> store(write: Boolean, block: (Store) -> T): T = withContext(Dispatchers.IO) {
        mutex.withLock {
            val store = read()
            block(store).also { if (write) file().writeText(JsonHolder.gson.toJson(store)) }
        }
    }

    private val dao get() = AppDbHelper.getDatabase().appCommonDao

    suspend fun saveItemProfile(profile: BritenixItemProfile) = withContext(Dispatchers.IO) { dao.insertBritenixProfile(profile) }

    suspend fun removeItemProfile(profile: BritenixItemProfile) = withContext(Dispatchers.IO) { dao.deleteBritenixProfile(profile) }

    suspend fun getBritenixItemProfiles(type: Int): List<BritenixItemProfile> =
        withContext(Dispatchers.IO) { dao.queryBritenixProfilesByType(type) }

    suspend fun getBritenixItemProfilesByKey(key: String): List<BritenixItemProfile> =
        withContext(Dispatchers.IO) { dao.queryBritenixProfilesByRemoteKey(key) }

    /** Puts recent first among its type, replacing an earlier use of the same item. */
    suspend fun saveRecent(recent: BritenixRecent) = store(true) { store ->
        // Items of one kept group share its key, so the same item is the same key and text.
        store.recents.removeAll { it.key == recent.key && it.type == recent.type && it.content == recent.content }
        store.recents.add(0, recent)
    }

    /** Keeps the newest [MAX_RECENTS] uses of recent's type. */
    suspend fun syncRecent(recent: BritenixRecent) = store(true) { store ->
        val ofType = store.recents.filter { it.type == recent.type }
        store.recents.removeAll(ofType.sortedByDescending { it.time }.drop(MAX_RECENTS).toSet())
    }

    suspend fun getRecentKaomojis(type: Int): List<BritenixRecent> = getRecentKaomojisWithLimit(type, MAX_RECENTS)

    suspend fun getRecentKaomojisWithLimit(type: Int, limit: Int): List<BritenixRecent> = store(false) { store ->
        store.recents.filter { it.type == type }.sortedByDescending { it.time }.take(limit)
    }

    /** Adds profile to group (created on first use), replacing an item with the same key. */
    suspend fun saveProfileToGroup(profile: BritenixProfile, group: BritenixKbGroup) = store(true) { store ->
        val entry = store.groups.firstOrNull { it.group.kbGroupKey == group.kbGroupKey }
            ?: Group(group).also { store.groups.add(it) }
        entry.profiles.removeAll { it.key == profile.key }
        entry.profiles.add(profile)
    }

    /** Takes profile out of every group; a group left empty is removed. */
    suspend fun removeProfile(profile: BritenixProfile) = store(true) { store ->
        store.groups.forEach { group -> group.profiles.removeAll { it.key == profile.key } }
        store.groups.removeAll { it.profiles.isEmpty() }
    }

    /** The keyboard groups of type, in the order they were made. */
    suspend fun getBritenixKbGroups(type: Int): List<BritenixKbGroup> = store(false) { store ->
        store.groups.map { it.group }.filter { it.type == type }
    }

    suspend fun getBritenixProfiles(groupKey: String): List<BritenixProfile> = store(false) { store ->
        store.groups.firstOrNull { it.group.kbGroupKey == groupKey }?.profiles?.toList().orEmpty()
    }

    suspend fun getBritenixProfile(itemKey: String): BritenixProfile? = store(false) { store ->
        store.groups.asSequence().flatMap { it.profiles }.firstOrNull { it.key == itemKey }
    }
}
