package com.bralerix.app.data.model.britenix

/**
 * One stored text item (britenix, text art or quote, by [type]): a downloaded item ([flags] 1,
 * [rmId] the remote key) or a DIY text art ([flags] 2, [extra] its settings as JSON).
 * [contentKey] identifies the row.
 */
data class BritenixItemProfile(
    val contentKey: String,
    val name: String,
    val type: Int,
    val content: String,
    val lock: Int,
    val flags: Int,
    val rmId: String?,
    val createAt: Long,
    val updateAt: Long,
    val extra: String?
) {
    /** The online item a downloaded profile was saved from. */
    val groupKey: String?
        get() = rmId
}
