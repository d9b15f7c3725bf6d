package com.bralerix.app.data.model.common

import androidx.annotation.Keep

/**
 * A page of sections. offset is where the next page starts; the server sends it with each page.
 */
@Keep
data class PageDataSet(
    val title: String? = null,
    val sections: List<PageSectionItem>? = null,
    val offset: Int = 0
)
