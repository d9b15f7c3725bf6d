package com.bralerix.inputmethod.hashtag.model

import androidx.annotation.Keep

/** The hashtags used last, newest first. */
@Keep
data class HashTagRecent(val items: MutableList<HashTagItem> = mutableListOf()) {
    companion object {
        fun empty() = HashTagRecent()
    }
}

/** Keys of groups unlocked before they were kept in the database. */
@Keep
data class HashTagUnlocked(val items: List<String> = emptyList()) {
    companion object {
        fun empty() = HashTagUnlocked()
    }
}
