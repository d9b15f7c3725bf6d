/*
 * Converts page and theme pack models into flat item lists, SectionItem, MotWallpaperItem and the
 * wallpaper UI models. Null strings become "" and missing locks get default Lock values. Lists
 * that are absent become empty lists instead of null.
 */
package com.bralerix.app.data.model.theme.pack

import com.garnera.wallpaper.model.MotWallpaperItem
import com.bralerix.app.data.model.common.Author
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.PageDataSet
import com.bralerix.app.data.model.common.PageItem
import com.bralerix.app.data.model.common.PageSectionItem
import com.bralerix.app.data.model.common.SectionItem
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperData
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.module.WallpaperData
import com.bralerix.app.ui.wallpaper.module.WallpaperResContent
import com.bralerix.app.ui.wallpaper.module.WallpaperSection
import app.core.log.StringUtils

/**
 * Returns an empty list when data or its sections are null. Sections whose items are null or empty
 * add nothing, and the rest are appended in section order.
 */
fun getAllItems(data: PageDataSet?): List<PageItem> = mutableListOf<PageItem>().apply {
    data?.sections?.forEach {
        if (!it.items.isNullOrEmpty())
            this.addAll(it.items!!)
    }
}

/**
 * Concatenates the items of every section in order, and a section with null items adds none.
 */
fun List<ThemePackSection>.toItems(): List<ThemePackItem> = mutableListOf<ThemePackItem>().apply {
    this@toItems.forEach { section ->
        addAll(section.items ?: listOf())
    }
}

fun ThemePackSection.toSectionItem() = SectionItem(
    key = this.key ?: "",
    title = this.title,
    layout = this.layout,
    grid = this.grid
)

/**
 * Returns null when content or its unityImage is null, so the caller can skip items that have no
 * unity image. lock falls back to Lock.DEFAULT.
 */
fun PageItem.toUnityWallpaperItem(): MotWallpaperItem? {
    val imgUrl = this.content?.unityImage ?: return null
    return MotWallpaperItem(
        key = this.key ?: "",
        title = this.title ?: "",
        type = this.type,
        thumbUrl = this.thumbUrl ?: "",
        thumbUrlGif = this.thumbUrlGif ?: "",
        unityImage = imgUrl,
        lock = this.lock ?: Lock.DEFAULT
    )
}

/**
 * The ?: "" applies only to the else branch. For type 16, StringUtils.pick gets thumbUrlGif first
 * and thumbUrl second. Content and author are always empty placeholders, and lock defaults to
 * Lock(0).
 */
fun PageItem.toWallpaper() =
    Wallpaper(
        key = this.key ?: "",
        title = this.title ?: "",
        type = this.type,
        content = WallpaperResContent(""),
        thumbUrl = if (this.type == 16) StringUtils.pick(this.thumbUrlGif, this.thumbUrl) else this.thumbUrl ?: "",
        author =  Author(""),
        lock =  this.lock ?: Lock(0)
    )

/**
 * Null sections map to an empty list.
 */
fun PageDataSet.toWallpaperData() =
    WallpaperData(
        title = this.title,
        sections = this.sections?.map { it.toWallpaperSection() } ?: listOf(),
        offset = this.offset
    )

fun PageSectionItem.toWallpaperSection() =
    WallpaperSection(
        title = this.title,
        key = this.key,
        items = this.items?.map { it.toWallpaper() } ?: listOf()
    )

/**
 * Returns null when item is null. Unlike PageItem.toWallpaper, it keeps the item's content and
 * author name and defaults lock to Lock(1).
 */
fun ResourceWallpaperData.toWallpaper(): Wallpaper?
= this.item?.let { item ->
    Wallpaper(
        key = item.key ?: "",
        title =  item.title ?: "",
        type =  item.type,
        content = item.content ?: WallpaperResContent(""),
        thumbUrl = item.thumbUrl ?: "",
        author =  Author(item.author?.name ?: ""),
        lock =  item.lock ?: Lock(1)
    )
}
