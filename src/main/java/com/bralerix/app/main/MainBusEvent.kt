/*
 * Event value holding an integer type code and an optional page name, with toString listing all
 * three properties for logging.
 */
package com.bralerix.app.main

import com.bralerix.app.detail.icon.diy.data.ZalleRioIconItem

class MainBusEvent(
    val type: Int,
    val pageName: String? = null
) {
    val zalleRioItem: ZalleRioIconItem? = null

    override fun toString(): String {
        return "MainBusEvent(type=$type, pageName=$pageName, zalleRioItem=$zalleRioItem)"
    }

    companion object

}
