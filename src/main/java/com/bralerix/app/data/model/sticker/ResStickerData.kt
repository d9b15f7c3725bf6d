package com.bralerix.app.data.model.sticker

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.PageSectionItem

/** A page of sticker sections; offset is where the next page starts. */
@Keep
data class ResStickerData(
    val title: String? = null,
    val sections: List<PageSectionItem>? = null,
    val offset: Int = 0
)
