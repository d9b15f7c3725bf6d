package com.quaberia.diy.talletor.model.api

import androidx.annotation.Keep

/** A text art template as the server lists it; its first content is the template grid. */
@Keep
data class TalleTorTemplateBean(
    val key: String? = null,
    val title: String? = null,
    val britenixContent: List<TalleTorContent>? = null
)

@Keep
data class TalleTorTemplateSection(
    val key: String? = null,
    val title: String? = null,
    val items: List<TalleTorTemplateBean>? = null
)

/** A page of text art template sections; offset is where the next page starts. */
@Keep
data class TalleTorTemplateApiData(
    val sections: List<TalleTorTemplateSection>? = null,
    val offset: Int = 0
)
