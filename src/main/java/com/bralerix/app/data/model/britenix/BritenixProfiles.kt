package com.bralerix.app.data.model.britenix

/**
 * A saved kaomoji set: its key and its contents. Kept on the device for the keyboard panel.
 */
data class BritenixProfile(
    val key: String,
    val content: List<String>?
)

/** A kaomoji group the user keeps on the keyboard panel; type is the BritenixType value. */
data class BritenixKbGroup(
    val kbGroupKey: String,
    val kbGroupTitle: String,
    val type: Int
)

/** A kaomoji, text art or quote the user typed lately; time is when, in milliseconds. */
data class BritenixRecent(
    val key: String,
    val type: Int,
    val content: String,
    val time: Long
)
