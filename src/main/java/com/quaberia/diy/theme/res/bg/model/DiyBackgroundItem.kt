package com.quaberia.diy.theme.res.bg.model

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock

/**
 * One server picture of the background tab, in its section ([groupTitle]); [imageLocalUri] is
 * where it was downloaded ("" until then); [diyContent] is the server file.
 */
class DiyBackgroundItem(
    val key: String,
    val title: String,
    val groupTitle: String,
    val lock: Lock,
    val diyContent: DiyContent,
) : Item {
    var hasSelect = false
    var imageLocalUri = ""
}

/** The server file of a DIY resource. */
class DiyContent(val resourceURL: String?)
