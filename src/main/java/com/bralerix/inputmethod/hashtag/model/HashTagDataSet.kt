package com.bralerix.inputmethod.hashtag.model

import androidx.annotation.Keep
import com.google.gson.JsonObject
import json.JsonHolder

@Keep
data class HashTagSection(val key: String? = null, val title: String? = null, val items: List<HashTagItemGroup>? = null)

@Keep
data class HashTagPage(val sections: List<HashTagSection>? = null, val offset: Int = 0)

/** A server answer holding a hashtag page (also the shape of the bundled and remote-config lists). */
@Keep
data class HashTagApiResult(val data: HashTagPage? = null)

/** Every group of every section, in order. */
fun List<HashTagSection>?.getAllItems(): List<HashTagItemGroup> = this?.flatMap { it.items.orEmpty() }.orEmpty()

/** A page of hashtag groups and the offset its next page starts at. */
data class HashTagDataSet(val items: List<HashTagItemGroup>?, val offset: Int) {
    companion object {
        @JvmField
        val EMPTY = HashTagDataSet(emptyList(), 0)

        /** The groups of a raw hashtag page; null when it holds no sections. */
        fun from(raw: JsonObject): HashTagDataSet? {
            val page = JsonHolder.gson.fromJson(raw, HashTagPage::class.java) ?: return null
            val sections = page.sections ?: return null
            return HashTagDataSet(sections.getAllItems().filter { !it.key.isNullOrEmpty() }, page.offset)
        }
    }
}
