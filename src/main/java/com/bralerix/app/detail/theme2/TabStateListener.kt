package com.bralerix.app.detail.theme2

/** The super theme page, as its tabs and unlock dialog talk to it. */
interface TabStateListener {

    /** Moves the pager to the tab of the unlock item type, unless it shows already. */
    fun checkSelectPageState(position: Int)

    /** Opens the unlock dialog at the part of the resource type name ("lockscreen", "icon" …). */
    fun showUnlockDialog(resType: String)

    /** Starts unlocking one item (an icon or a widget) at position within the part of the item type. */
    fun startUnlockItem(type: Int, position: Int)
}
