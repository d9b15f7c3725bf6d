package com.bralerix.app.ui.ins.hashtag.edit

import androidx.annotation.Keep
import com.bralerix.inputmethod.hashtag.model.HashTagItem

/** A hashtag the user picked, with the group it came from. */
@Keep
data class InsHashTagCustomItem(val item: HashTagItem, val groupKey: String)

/** The user's own hashtag selection, as saved. */
@Keep
data class InsHashTagCustom(val items: List<InsHashTagCustomItem> = emptyList())
