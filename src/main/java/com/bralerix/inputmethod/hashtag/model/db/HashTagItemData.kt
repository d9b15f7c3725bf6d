package com.bralerix.inputmethod.hashtag.model.db

/**
 * One unlocked hashtag group as stored locally; [content] is the group's content as JSON.
 */
data class HashTagItemData(
    val key: String,
    val title: String,
    val content: String,
    val type: Int,
    val lockType: Int,
    val available: Int,
    val trigger: String
)
