package com.bralerix.app.data.model.limit

/**
 * One item (by resource type name and key) that was added for free during a limited unlock. Once
 * the unlock is over the row is kept with [locked] set, so the item reads as locked again.
 */
data class LimitLockedData(
    val type: String,
    val key: String,
    val unlockTime: Long,
    val locked: Boolean = false
)
