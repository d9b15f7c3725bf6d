package com.bralerix.app.sticker

import androidx.annotation.Keep

/** The colours a text sticker (the cool-font try-out card) can take: text colours and backgrounds. */
@Keep
data class StickerConfig(
    val fontColor: List<StickerColorItem> = emptyList(),
    val stickerBackground: List<StickerColorItem> = emptyList(),
)

/** One choice: [color] as "#RRGGBB"; a background also has an image at [resourceURL]. */
@Keep
data class StickerColorItem(
    val color: String? = null,
    val resourceURL: String? = null,
)
