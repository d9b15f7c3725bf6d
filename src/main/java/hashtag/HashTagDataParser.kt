package hashtag

import android.util.Log
import com.google.gson.Gson
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagCustom
import com.bralerix.inputmethod.hashtag.model.HashTagApiResult
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.inputmethod.hashtag.model.HashTagRecent
import com.bralerix.inputmethod.hashtag.model.HashTagUnlocked
import com.bralerix.inputmethod.hashtag.model.getAllItems
import config.DevFlags
import json.JsonHolder

/**
 * HashTag 模块的数据解析工具类
 */
class HashTagDataParser {

    /**
     * Uses the Gson instance from JsonHolder, so parsing and serializing follow one configuration.
     */
    private val gson: Gson = JsonHolder.gson()

    /**
     * 解析 InsHashTagCustom 数据
     * @param json JSON 数据
     * @return 解析后的 InsHashTagCustom 实例
     */
    fun parseInsHashTagCustom(json: String): InsHashTagCustom? {
        // Malformed JSON returns null instead of throwing. Gson also returns null for empty input.
        return try {
            gson.fromJson(json, InsHashTagCustom::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 解析 HashTagRecent 数据
     * @param json JSON 数据
     * @return 解析后的 HashTagRecent 实例
     */
    fun parseHashTagRecent(json: String): HashTagRecent {
        // On a parse failure, HashTagRecent.empty() is returned, so callers never see an
        // exception.
        return try {
            gson.fromJson(json, HashTagRecent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            HashTagRecent.empty()
        }
    }

    /**
     * 解析 HashTagUnlocked 数据
     * @param json JSON 数据
     * @return 解析后的 HashTagUnlocked 实例
     */
    fun parseHashTagUnlocked(json: String): HashTagUnlocked {
        return try {
            gson.fromJson(json, HashTagUnlocked::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            HashTagUnlocked.empty()
        }
    }

    /**
     * 解析 HashTagApiResult 数据
     * @param json JSON 数据
     * @return 解析后的 HashTagItemGroup 列表
     */
    fun parseHashTagGroups(json: String): List<HashTagItemGroup> {
        return try {
            val apiResult = gson.fromJson(json, HashTagApiResult::class.java)
            // A missing data or sections value is passed to getAllItems as null.
            val allGroups = apiResult.data?.sections.getAllItems()
            // The group count is logged only when DevFlags.DEV is set.
            if (DevFlags.DEV) {
                Log.i(TAG, "parseHashTagGroups: groups.size : ${allGroups.size}")
            }
            allGroups
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * 将 InsHashTagCustom 序列化为 JSON 字符串
     * @param custom 要序列化的对象
     * @return JSON 字符串
     */
    fun serializeInsHashTagCustom(custom: InsHashTagCustom): String {
        // A serialization failure returns an empty string rather than an exception.
        return try {
            gson.toJson(custom)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 将 HashTagRecent 序列化为 JSON 字符串
     * @param recent 要序列化的对象
     * @return JSON 字符串
     */
    fun serializeHashTagRecent(recent: HashTagRecent): String {
        return try {
            gson.toJson(recent)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    companion object {
        private const val TAG = "HT/HashTagDataParser"
    }
}
