package com.bralerix.app.data.model.common

import androidx.annotation.Keep
import com.bralerix.app.data.model.theme.pack.KeyboardContent

/**
 * One resource of a page section as the server lists it. Which blocks are set depends on type:
 * wallpapers fill content, keyboard themes fill themeContent.
 */
@Keep
data class PageItem(
    val key: String? = null,
    val title: String? = null,
    val type: Int = 0,
    val thumbUrl: String? = null,
    val thumbUrlGif: String? = null,
    val content: Content? = null,
    val themeContent: KeyboardContent? = null,
    val lock: Lock? = null
) : Item
