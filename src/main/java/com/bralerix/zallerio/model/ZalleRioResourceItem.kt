package com.bralerix.zallerio.model

import com.bralerix.app.data.model.common.Lock

/**
 * A cool font row of an online list: the font, its lock, the tags on its row, and whether it
 * can be used without unlocking.
 */
data class ZalleRioResourceItem(
    val resource: ZalleRioResouce,
    val lock: Lock,
    val iconTagList: List<String>,
    val isUnLocked: Boolean
)
