package qj

import halloween.data.module.FestivalItem
import json.JsonHolder

/**
 * Despite its name (the one its importer uses), a parser: reads the festival greeting the keyboard
 * was opened with (JSON with key, content, category) so the panel can preselect its tab.
 */
object EmbeddedNativeAd {
    fun parseFestivalItem(json: String): FestivalItem? = try {
        JsonHolder.gson().fromJson(json, FestivalItem::class.java)
    } catch (e: Exception) {
        null
    }
}
