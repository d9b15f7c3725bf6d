package com.quaberia.diy.theme.res

import com.quaberia.diy.theme.complete.model.DiyUnlockItem

/** The tracking names of the DIY theme tabs, by tab type (the editor's tab order). */
object DiyTabNames {
    const val TYPE_BACKGROUND = 0
    const val TYPE_BUTTON = 1
    const val TYPE_FONT = 2
    const val TYPE_EFFECT = 3
    const val TYPE_SOUND = 4

    fun ofType(type: Int): String = when (type) {
        TYPE_BACKGROUND -> "background"
        TYPE_BUTTON -> "button"
        TYPE_EFFECT -> "effect"
        TYPE_FONT -> "font"
        TYPE_SOUND -> "sound"
        else -> ""
    }

    fun ofItem(item: DiyUnlockItem?): String = item?.let { ofType(it.type) } ?: ""
}
