package com.bralerix.zallerio.model

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock

/**
 * A cool font as the server lists it: key, the preview text, which letter cases it has, its
 * lock and the tags shown on its row (e.g. "new", "hot").
 */
@Keep
data class ZalleRioApiItem(
    val key: String? = null,
    val title: String? = null,
    val supportUpperCase: Boolean = true,
    val supportLowCase: Boolean = true,
    val lock: Lock? = null,
    val tags: List<String>? = null
)

/** A section of cool fonts. */
@Keep
data class ZalleRioSection(
    val key: String? = null,
    val title: String? = null,
    val items: List<ZalleRioApiItem>? = null
)

/** A page of cool font sections; offset is where the next page starts. */
@Keep
data class ZalleRioData(
    val title: String? = null,
    val sections: List<ZalleRioSection>? = null,
    val offset: Int = 0
)

/** The answer for one cool font asked for by key: null item when there is no such font. */
@Keep
data class ZalleRioDetailData(val item: ZalleRioApiItem? = null)
