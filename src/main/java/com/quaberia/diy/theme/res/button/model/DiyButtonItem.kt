package com.quaberia.diy.theme.res.button.model

import com.bralerix.app.data.model.common.Lock

/** One cell of the button tab: a button style the server offers (or a fixed one), its state. */
class DiyButtonItem(
    val key: String,
    val thumbUrl: String,
    val downloadUrl: String,
    val lock: Lock,
) {
    var hasSelect = false
    var buttonInfo: ButtonInfo? = null

    /** True for the built-in styles (flat, normal), which need no download. */
    val isOldStyle: Boolean
        get() = buttonInfo?.isOldStyle == true

    /** 1: usable without a download; 0: still to download. */
    var status = 0

    override fun toString() = "DiyButtonItem(key=$key, status=$status, buttonInfo=$buttonInfo)"
}
