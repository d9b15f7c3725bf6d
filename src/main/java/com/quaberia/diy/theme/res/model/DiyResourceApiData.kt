package com.quaberia.diy.theme.res.model

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock

/**
 * A resource of the DIY theme editor (button style, key effect, key sound, background) as the
 * server lists it: its preview, the file to download and its lock.
 */
@Keep
data class DiyResourceItem(
    val key: String? = null,
    val title: String? = null,
    val thumbUrl: String? = null,
    val downloadUrl: String? = null,
    val lock: Lock? = null
)

@Keep
data class DiyResourceSection(
    val key: String? = null,
    val title: String? = null,
    val items: List<DiyResourceItem>? = null
)

/** A page of DIY resource sections; offset is where the next page starts. */
@Keep
data class DiyResourceApiData(
    val sections: List<DiyResourceSection>? = null,
    val offset: Int = 0
)

/** Every item of every section, in order; empty for null sections. */
fun List<DiyResourceSection>?.getAllItems(): List<DiyResourceItem> =
    this?.flatMap { it.items.orEmpty() }.orEmpty()
