package com.bralerix.app.data.model.highlight

import androidx.annotation.Keep
import com.quaberia.diy.ins.data.DiyInsAvatarItem

/** A section of highlight sets (or of avatars, on the avatar pages). */
@Keep
data class HighlightSection(
    val key: String? = null,
    val title: String? = null,
    val items: List<HighlightItem>? = null
)

/** A page of highlight sections; offset is where the next page starts. */
@Keep
data class HighlightDataSet(
    val title: String? = null,
    val sections: List<HighlightSection>? = null,
    val offset: Int = 0
)

/** Every item of every section, in order; empty for a null page. */
fun HighlightDataSet?.getAllItems(): List<HighlightItem> =
    this?.sections?.flatMap { it.items.orEmpty() }.orEmpty()

val HighlightDataSet?.allItems: List<HighlightItem>
    @JvmName("allItemsOf") get() = getAllItems()

/**
 * The page's items as avatars: each item's first image, with the item's key, title and lock.
 * Items without an image are left out.
 */
fun HighlightDataSet?.getAvatarItems(): List<DiyInsAvatarItem> = getAllItems().mapNotNull { item ->
    val url = item.highlightContent?.hlConfigs?.firstOrNull()?.url ?: return@mapNotNull null
    DiyInsAvatarItem(item.key, item.title, url, item.lock)
}
