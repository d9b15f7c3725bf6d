package diy

import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunItemModel

/** The "make your own" entry at the head of the keyboard's DIY text-art tab; it types nothing (its string is its label). */
class DiyTextArtCreateItem : FunItemModel.DataItem {
    override fun getInt(): Int = -1

    override fun getString(): String = "+ Create"
}
