/*
 * Stores hashtag groups in the app database and reads them back, running every call on
 * Dispatchers.IO. Each group is flattened into a HashTagItemData row, with its content serialized
 * as JSON by the shared Gson. queryGroups parses that JSON back into HashTagContent. Failures are
 * swallowed: inserts stop silently, and queries return whatever was read before the error.
 */
package hashtag

import com.google.gson.Gson
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.db.AppDbHelper
import com.bralerix.inputmethod.hashtag.model.HashTagContent
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.inputmethod.hashtag.model.db.HashTagItemData
import json.JsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * HashTag 本地数据源
 */
object HashTagDbSource {
    private val gson: Gson = JsonHolder.gson()

    suspend fun insertGroup(groups: HashTagItemGroup) {
        withContext(Dispatchers.IO) {
            try {
                // A missing key, title or content becomes an empty string, and a missing lock
                // becomes lock type 1. Each row is marked available and given an empty trigger.
                AppDbHelper.getInstance().hashTagDao.insertItem(
                    HashTagItemData(
                        key = groups.key.orEmpty(),
                        title = groups.title.orEmpty(),
                        content = groups.hashTagContent?.let { gson.toJson(it) }.orEmpty(),
                        type = groups.type,
                        lockType = groups.lock?.type ?: 1,
                        available = 1,
                        trigger = ""
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    suspend fun insertGroups(groups: List<HashTagItemGroup>) {
        withContext(Dispatchers.IO) {
            // One try covers the whole loop, so an exception on one group skips every later group
            // in the list.
            try {
                groups.forEach {
                    AppDbHelper.getInstance().hashTagDao.insertItem(
                        HashTagItemData(
                            key = it.key.orEmpty(),
                            title = it.title.orEmpty(),
                            content = it.hashTagContent?.let { content -> gson.toJson(content) }
                                .orEmpty(),
                            type = it.type,
                            lockType = it.lock?.type ?: 1,
                            available = 1,
                            trigger = ""
                        )
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The list is built inside apply, so a parse error in one row still returns the groups read
     * before it.
     */
    suspend fun queryGroups(): MutableList<HashTagItemGroup> {
        return withContext(Dispatchers.IO) {
            ArrayList<HashTagItemGroup>().apply {
                try {
                    AppDbHelper.getInstance().hashTagDao.queryList().forEach {
                        val content =
                            gson.fromJson(it.content, HashTagContent::class.java)
                        // Every restored group is marked visible, and its lock is rebuilt from the
                        // stored lockType; for example, a row with lockType 1 gives Lock(1).
                        add(
                            HashTagItemGroup(
                                key = it.key,
                                title = it.title,
                                type = it.type,
                                hashTagContent = content,
                                lock = Lock(it.lockType),
                                visible = true
                            )
                        )
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
