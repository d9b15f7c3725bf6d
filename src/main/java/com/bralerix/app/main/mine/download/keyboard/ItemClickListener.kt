/*
 * Callbacks that the download-keyboard cells fire for theme taps, theme deletes, online keyboard
 * taps and action tiles.
 */
package com.bralerix.app.main.mine.download.keyboard

import com.bralerix.app.data.model.keyboard.KeyboardListItem
import theme.Theme as Theme2

interface ItemClickListener {
    fun onThemeDeleteClick(theme: Theme2)
    fun onThemeClick(theme: Theme2)
    fun onKeyboardItemClick(item: KeyboardListItem)
    fun onActionClick(action: Int)
}
