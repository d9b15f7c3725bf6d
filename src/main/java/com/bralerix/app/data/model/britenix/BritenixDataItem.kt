package com.bralerix.app.data.model.britenix

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock

/**
 * A kaomoji, text art or quote item as the server lists it: one key and title over one or more
 * contents.
 */
@Keep
data class BritenixDataItem(
    val key: String? = null,
    val title: String? = null,
    val type: Int = 0,
    val britenixContent: List<BritenixContent>? = null,
    val lock: Lock? = null
)

/** A section of kaomoji, text art or quote items. */
@Keep
data class BritenixSection(
    val key: String? = null,
    val title: String? = null,
    val items: List<BritenixDataItem>? = null
)

/** A page of britenix sections; offset is where the next page starts. */
@Keep
data class BritenixSectionData(
    val title: String? = null,
    val sections: List<BritenixSection>? = null,
    val offset: Int = 0
)

/** The answer for one britenix item asked for by key: null item when there is no such item. */
@Keep
data class BritenixResData(val item: BritenixDataItem? = null)
