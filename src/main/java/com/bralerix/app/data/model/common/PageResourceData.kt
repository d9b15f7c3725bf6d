package com.bralerix.app.data.model.common

import androidx.annotation.Keep

/** The answer for one resource asked for by key: null item when there is no such resource. */
@Keep
data class PageResourceData(val item: PageItem? = null)
