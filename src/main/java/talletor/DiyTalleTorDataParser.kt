/*
 * Converts TalleTor data between JSON, preview text and storage profiles, using one shared Gson
 * from JsonHolder. buildTextPreview flattens rows of strings into preview text and a padded grid.
 * parseTalleTorGroups reads groups from an API response. profileToContent and contentToProfile map
 * between BritenixItemProfile and DiyTalleTorContent, storing extra as JSON text, and keyToProfile
 * builds a profile that carries only a key. Debug logging happens only when DevFlags.DEV is set.
 */
package talletor

import android.util.Log
import com.quaberia.diy.talletor.model.api.TalleTorResult
import com.quaberia.diy.talletor.model.create.DiyTalleTorContent
import com.quaberia.diy.talletor.model.create.DiyTalleTorExtra
import com.quaberia.diy.talletor.model.element.TalleTorElementGroup
import com.quaberia.diy.talletor.model.option.TalleTorOption
import com.bralerix.app.data.model.britenix.BritenixItemProfile
import config.DevFlags
import json.JsonHolder
import britenix.BritenixType

class DiyTalleTorDataParser {

    /**
     * The only state held; the same Gson both writes extra in contentToProfile and reads it back
     * in profileToContent.
     */
    private val gson = JsonHolder.gson()

    /**
     * 构建预览内容
     * @return Triple: 最大列数, 预览文本(按行换行), 键盘元素文本(不足最大列数的行用 ⬜ 补齐)
     */
    fun buildTextPreview(list: List<List<String>>?): Triple<Int, String, List<String>>? {
        if (list.isNullOrEmpty()) return null
        val textBuild = StringBuilder()
        // maxSize is the longest row's size before nulls are filtered. For example, rows [a,b,c]
        // and [d] give maxSize 3, the preview "abc\nd", and the elements a, b, c, d followed by
        // two padding cells.
        val maxSize = list.maxByOrNull { it.size }?.size ?: 8
        val keyboardElements = mutableListOf<String>()
        list.forEachIndexed { index, row ->
            val texts = row.filterNotNull()
            texts.forEach { text ->
                textBuild.append(text)
                keyboardElements.add(text)
            }
            // Each row is padded up to maxSize, so keyboardElements always holds exactly list.size
            // × maxSize entries.
            if (texts.size != maxSize) {
                val emptyCount = maxSize - texts.size
                if (emptyCount > 0) {
                    for (i in 0 until emptyCount) {
                        keyboardElements.add("\u2b1c")
                    }
                }
            }
            // Newlines go only between rows, so the preview has no trailing newline, while an
            // empty row still adds its separator.
            if (index != list.lastIndex) {
                textBuild.append("\n")
            }
        }
        return Triple(maxSize, textBuild.toString(), keyboardElements)
    }

    fun parseTalleTorGroups(json: String): List<TalleTorElementGroup> {
        val groupList = mutableListOf<TalleTorElementGroup>()
        try {
            // A null result or null data, a missing first section, or null items all give an empty
            // list, and only the first section is ever read.
            val groupData = gson.fromJson(json, TalleTorResult::class.java)?.data ?: return emptyList()
            val section = groupData.sections?.firstOrNull() ?: return emptyList()
            val items = section.items ?: return emptyList()
            items.forEach { item ->
                val content = item.talleTorContent
                val name = item.title ?: ""
                // There is one option per entry of texts, each built with 0 and the item's title.
                // An item without content or texts becomes a group with no options.
                val options = content?.texts?.map { columns -> TalleTorOption(0, name, columns) }
                    ?: mutableListOf()
                groupList.add(TalleTorElementGroup(name, ArrayList(options)))
            }
        } catch (e: Throwable) {
            // Any parse or mapping error throws away the groups built so far and returns an empty
            // list.
            e.printStackTrace()
            return emptyList()
        }
        if (DevFlags.DEV) {
            Log.i(TAG, "parseElements: groupList.size: ${groupList.size}")
        }
        return groupList
    }

    /**
     * Null name or content become "". An empty extra maps to DiyTalleTorExtra.empty() without
     * parsing; malformed extra JSON throws here, since nothing catches it.
     */
    fun profileToContent(profile: BritenixItemProfile): DiyTalleTorContent {
        // parse extra json
        val externals = if (profile.extra.isNullOrEmpty()) {
            DiyTalleTorExtra.empty()
        } else {
            // Reads back the JSON written by toBritenixItemProfile.
            gson.fromJson(profile.extra, DiyTalleTorExtra::class.java)
        }
        // transform to Diy Text Art Content
        val content = DiyTalleTorContent(
            key = profile.contentKey,
            name = profile.name ?: "",
            content = profile.content ?: "",
            createTime = profile.createAt,
            updateTime = profile.updateAt,
            lock = profile.lock,
            extra = externals
        )
        if (DevFlags.DEV) {
            Log.i(TAG, "toDiyTalleTorContent: content: $content")
        }
        return content
    }

    /**
     * Inverse of toDiyTalleTorContent: extra is stored as JSON text and the type is always
     * TEXT_ART.
     */
    fun contentToProfile(item: DiyTalleTorContent): BritenixItemProfile {
        // convert to external json data
        val externals = gson.toJson(item.extra)
        // create profile
        val profile = BritenixItemProfile(
            contentKey = item.key,
            name = item.name,
            type = BritenixType.TEXT_ART.value,
            content = item.content,
            lock = item.lock,
            flags = 2,
            rmId = "",
            createAt = item.createTime,
            updateAt = item.updateTime,
            extra = externals
        )
        // Key, name, content, lock and both timestamps are copied unchanged, so profileToContent
        // restores them. flags and rmId are the same constants that keyToProfile uses.
        if (DevFlags.DEV) {
            Log.i(TAG, "toKaoMjiItemProfile: profile : $profile")
        }
        return profile
    }

    /**
     * A profile carrying only the key. Its empty extra makes toDiyTalleTorContent fall back to
     * DiyTalleTorExtra.empty(), and both timestamps are 0.
     */
    fun keyToProfile(key: String): BritenixItemProfile {
        val profile = BritenixItemProfile(
            contentKey = key,
            name = "",
            type = BritenixType.TEXT_ART.value,
            content = "",
            lock = 0,
            flags = 2,
            rmId = "",
            createAt = 0L,
            updateAt = 0L,
            extra = ""
        )
        if (DevFlags.DEV) {
            Log.i(TAG, "toKaoMjiItemProfile: profile : $profile")
        }
        return profile
    }

    /**
     * TAG prefixes the debug logs, which run only when DevFlags.DEV is set.
     */
    private companion object {
        private const val TAG = "TA/DiyTalleTorDataParser"
    }

}
