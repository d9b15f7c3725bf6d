package com.bralerix.app.data.model.theme.pack

import androidx.annotation.Keep

/** The answer for one theme pack or icon pack asked for by key. */
@Keep
data class ThemePackDetail(val item: ThemePackItem? = null)
