package com.quaberia.diy.talletor.model.create

/**
 * A text art the user made. lock 1 means it still has to be unlocked, 0 that it is the user's; extra holds the editor settings it was
 * made with. Times are in milliseconds.
 */
data class DiyTalleTorContent(
    val key: String,
    val name: String,
    val content: String,
    val createTime: Long,
    val updateTime: Long,
    val lock: Int,
    val extra: DiyTalleTorExtra
)

/** The editor settings saved with a DIY text art, kept as JSON. */
class DiyTalleTorExtra {
    companion object {
        /** The settings of a text art saved without any. */
        fun empty() = DiyTalleTorExtra()
    }
}
