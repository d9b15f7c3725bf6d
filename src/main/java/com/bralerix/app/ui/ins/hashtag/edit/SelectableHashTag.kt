package com.bralerix.app.ui.ins.hashtag.edit

import com.bralerix.inputmethod.hashtag.model.HashTagItem

/** One tag of a group in the hashtag edit screen's selector, with its checkbox state. */
class SelectableHashTag(val item: HashTagItem, var isChecked: Boolean = false) {
    fun toggle() {
        isChecked = !isChecked
    }
}
