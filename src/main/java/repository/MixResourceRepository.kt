package repository

import com.bralerix.mix.data.MixResourceData
import com.bralerix.mix.data.MixResourceSectionItem
import com.bralerix.mix.data.MixResourceWrapperItem
import com.bralerix.mix.parser.MixSectionType
import com.bralerix.request.RequestManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException

/**
 * The mixed feed: one page of sections from /page/{dataType}/{key}. Each section is shown the way
 * its (order, style) pair names (MixSectionType); sections of an unknown pair are left out. A
 * failed request throws, so the list shows its error state.
 */
object MixResourceRepository {
    private const val PAGE_SIZE = 10
    private val gson = Gson()

    suspend fun fetchMixResources(dataType: String, key: String, offset: Int): MixResourceData =
        getResourceData(dataType, key, offset, PAGE_SIZE)

    suspend fun getResourceData(dataType: String, key: String, offset: Int, size: Int): MixResourceData {
        val result = RequestManager.getInstance().apiService.getPage(dataType, key, offset, size)
        val data = result.data
        if (result.errorCode != 0 || data == null) {
            throw IOException("mix page $dataType/$key: ${result.errorCode} ${result.errorMsg}")
        }
        val rows = data.getAsJsonArray("sections")?.flatMap { element ->
            toRows(element.asJsonObject)
        }.orEmpty()
        val next = data.get("offset")?.asInt ?: offset
        return MixResourceData(rows, next)
    }

    private fun toRows(json: JsonObject): List<MixResourceWrapperItem> {
        val order = json.get("order")?.asInt ?: return emptyList()
        val style = json.get("style")?.asInt ?: 0
        val type = MixSectionType.findSection(order, style) ?: return emptyList()
        val items = json.getAsJsonArray("items")?.map { gson.fromJson(it, type.itemClass) as Any }
        val section = MixResourceSectionItem(
            json.get("key")?.asString,
            json.get("title")?.asString,
            order,
            style,
            items
        )
        return type.toWrapperItems(section)
    }
}
