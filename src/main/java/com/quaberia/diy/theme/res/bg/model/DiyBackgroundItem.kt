package com.quaberia.diy.theme.res.bg.model

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock

/**
 * One server picture of the background tab, in its section ([groupTitle]); [imageLocalUri] is
 * where it was downloaded ("" until then).
 */
class DiyBackgroundItem(
    val key: String,
    val title: String,
    val groupTitle: String,
    val lock: Lock,
) : Item {
    var hasSelect = false
    var imageLocalUri = ""
}
