/*
 * Click callbacks for guide list items: three take a ThemePackItem and differ only by method, and
 * one takes a KeyboardListItem.
 */
package com.bralerix.zallerio.guide

import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem

interface GuideItemClickListener {

    fun onWidgetClick(item: ThemePackItem)

    fun onThemePackClick(item: ThemePackItem)

    fun onIconClick(item: ThemePackItem)

    fun onKeyboardClick(item: KeyboardListItem)

}
