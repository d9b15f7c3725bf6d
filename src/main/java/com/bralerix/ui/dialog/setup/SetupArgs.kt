package com.bralerix.ui.dialog.setup

import android.os.Bundle
import androidx.core.os.bundleOf

/** The arguments of the keyboard setup screen: the page that asks, the resource type and key. */
object SetupArgs {
    const val KEY_PAGE = "page"
    const val KEY_TYPE = "type"
    const val KEY_RES_KEY = "key"

    fun createBundle(page: String, type: String, key: String): Bundle =
        bundleOf(KEY_PAGE to page, KEY_TYPE to type, KEY_RES_KEY to key)
}
