package com.bralerix.app.data.model.keyboard

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.PageItem
import com.bralerix.app.data.model.theme.pack.KeyboardContent

/**
 * A keyboard theme of an online list. sectionKey is the section it was listed in, so its
 * neighbours can be paged through on the slide screen.
 */
@Keep
data class KeyboardListItem(
    val key: String?,
    val name: String?,
    val type: Int,
    val thumb: String?,
    val themeContent: KeyboardContent?,
    val lock: Lock?,
    val sectionKey: String? = null
) : Item {

    companion object {
        /** The list image is the item's thumbnail, or the theme's own image without one. */
        @JvmStatic
        @JvmOverloads
        fun from(item: PageItem, sectionKey: String? = null) = KeyboardListItem(
            key = item.key,
            name = item.title,
            type = item.type,
            thumb = item.thumbUrl?.takeIf { it.isNotEmpty() } ?: item.themeContent?.img,
            themeContent = item.themeContent,
            lock = item.lock,
            sectionKey = sectionKey
        )
    }
}
