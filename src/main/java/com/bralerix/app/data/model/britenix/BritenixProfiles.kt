package com.bralerix.app.data.model.britenix

/**
 * A saved kaomoji set: its key and its contents. Kept on the device for the keyboard panel.
 */
data class BritenixProfile(
    val key: String,
    val content: List<String>?
)

/** A kaomoji group the user keeps on the keyboard panel. */
data class BritenixKbGroup(
    val kbGroupKey: String,
    val kbGroupTitle: String
)

/** A kaomoji, text art or quote the user typed lately; time is when, in milliseconds. */
data class BritenixRecent(
    val key: String,
    val type: Int,
    val content: String,
    val time: Long
)

/**
 * A single text art (or a DIY one) saved on the device. lock 1 means it was unlocked; rmId is
 * the key of the online item it was saved from. extra holds the DIY settings as JSON.
 */
data class BritenixItemProfile(
    val contentKey: String,
    val name: String?,
    val type: Int,
    val content: String,
    val lock: Int,
    val flags: Int,
    val rmId: String?,
    val createAt: Long,
    val updateAt: Long,
    val extra: String?
) {
    /** The online item this profile was saved from. */
    val groupKey: String?
        get() = rmId
}
