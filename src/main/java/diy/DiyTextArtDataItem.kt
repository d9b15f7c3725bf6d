package diy

import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunItemModel
import com.quaberia.diy.talletor.model.create.DiyTalleTorContent

/** A text art the user made, as an item of the keyboard's text-art page: it types the art. */
class DiyTextArtDataItem(val content: DiyTalleTorContent) : FunItemModel.DataItem {
    override fun getInt(): Int = -1

    override fun getString(): String = content.content
}
