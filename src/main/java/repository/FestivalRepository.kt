package repository

import android.content.Context
import appcontext.AppContextHolder
import com.bralerix.request.RequestManager
import halloween.data.module.FestivalCategoryItem
import halloween.data.module.FestivalItem
import halloween.data.module.FestivalViewItem
import json.JsonHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Festival greetings: the categories of the server's festival page (data set "greetings", one
 * section per category) and the greetings the user has unlocked, kept on the device by key.
 */
object FestivalRepository {
    private const val PREFS = "festival_unlocked"
    private const val DATA_TYPE = "festival"
    private const val DATA_SET = "greetings"

    @Volatile
    private var categories: List<FestivalCategoryItem> = emptyList()

    private val prefs
        get() = AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The language greetings are asked in; refresh reads the device setting again. */
    @Volatile
    private var language: String = ""

    fun getCurrentLanguage(refresh: Boolean): String {
        if (refresh || language.isEmpty()) {
            language = Locale.getDefault().language
        }
        return language
    }

    /**
     * The categories with their greetings. refresh asks the server again; otherwise the last answer
     * is reused when there is one. A failed request answers an empty list.
     */
    suspend fun fetchCategories(refresh: Boolean): List<FestivalCategoryItem> {
        if (!refresh && categories.isNotEmpty()) return categories
        val lan = getCurrentLanguage(refresh)
        val json = try {
            RequestManager.getInstance().apiService.getPage(DATA_TYPE, DATA_SET, 0, 100)
                .takeIf { it.errorCode == 0 }?.data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } ?: return emptyList()
        val result = json.getAsJsonArray("sections")?.mapNotNull { element ->
            val section = element.asJsonObject
            val title = section.get("title")?.asString ?: return@mapNotNull null
            val items = section.getAsJsonArray("items")?.map {
                val item = it.asJsonObject
                FestivalItem(
                    key = item.get("key")?.asString ?: "",
                    content = item.get("content")?.asString ?: "",
                    category = title,
                    lockType = item.getAsJsonObject("lock")?.get("type")?.asInt ?: 0
                )
            }.orEmpty()
            FestivalCategoryItem(title, section.get("lan")?.asString ?: lan, items)
        }.orEmpty()
        if (result.isNotEmpty()) categories = result
        return result
    }

    /** The unlocked greetings of one category, usable (locked = true, as callers read it). */
    suspend fun getLocalFestivals(item: FestivalCategoryItem): List<FestivalViewItem> =
        unlockedItems().filter { it.category == item.title }

    /** The unlocked greetings among these categories. */
    suspend fun getSubscribedItems(list: List<FestivalCategoryItem>): List<FestivalViewItem> {
        val titles = list.map { it.title }.toSet()
        return unlockedItems().filter { it.category in titles }
    }

    /** An unlocked greeting, or else one of the last fetched categories, by key. */
    fun findByKey(key: String): FestivalViewItem? =
        readUnlocked(key) ?: categories.asSequence().flatMap { it.list.asSequence() }
            .firstOrNull { it.key == key }?.let { FestivalViewItem.create(it) }

    /** Keeps the greeting as unlocked on this device. */
    suspend fun unlock(item: FestivalViewItem) = withContext(Dispatchers.IO) {
        val stored = FestivalViewItem(item.key, item.content, item.category, true)
        prefs.edit().putString(item.key, JsonHolder.gson().toJson(stored)).commit()
    }

    private suspend fun unlockedItems(): List<FestivalViewItem> = withContext(Dispatchers.IO) {
        prefs.all.keys.mapNotNull { readUnlocked(it) }
    }

    private fun readUnlocked(key: String): FestivalViewItem? = try {
        prefs.getString(key, null)?.let {
            JsonHolder.gson().fromJson(it, FestivalViewItem::class.java)
        }
    } catch (e: Exception) {
        null
    }
}
