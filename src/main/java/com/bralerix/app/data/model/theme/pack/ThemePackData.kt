package com.bralerix.app.data.model.theme.pack

import androidx.annotation.Keep

/**
 * A page of theme pack sections (packs, icon packs or widget packs). offset is where the next
 * page starts.
 */
@Keep
data class ThemePackData(
    val title: String? = null,
    val sections: List<ThemePackSection>? = null,
    val offset: Int = 0
)
