package com.bralerix.app.data.model.keyboard

import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.PageItem
import com.bralerix.app.data.model.theme.pack.KeyboardContent
import com.bralerix.app.data.model.theme.pack.ThemePackItem

/**
 * What the keyboard detail screens show and download: the theme package, its zip and images,
 * and how it is unlocked.
 */
data class KeyboardDetail(
    val key: String,
    val name: String,
    val previewImg: String,
    val pushIcon: String?,
    val pkgName: String?,
    val zipUrl: String?,
    val lock: Lock?,
    /** The designer's name, when the theme pack names one. */
    val authorName: String? = null
) {
    companion object {
        /** Null when the pack has no keyboard part. */
        fun from(item: ThemePackItem?): KeyboardDetail? {
            val content = item?.themeContent ?: return null
            return of(content, item.key, item.title, item.lock).copy(authorName = item.author?.name)
        }

        /** Null when the item has no keyboard part. */
        fun from(item: PageItem): KeyboardDetail? {
            val content = item.themeContent ?: return null
            return of(content, item.key, item.title, item.lock)
        }

        fun from(item: KeyboardListItem): KeyboardDetail? {
            val content = item.themeContent ?: return null
            return of(content, item.key, item.name, item.lock)
        }

        private fun of(content: KeyboardContent, key: String?, title: String?, lock: Lock?) = KeyboardDetail(
            key = content.key ?: key.orEmpty(),
            name = content.name ?: title.orEmpty(),
            previewImg = content.detailPreviewUrl().orEmpty(),
            pushIcon = content.pushIcon,
            pkgName = content.pkgName,
            zipUrl = content.zipUrl,
            lock = lock
        )
    }
}
