package com.quaberia.diy.ins.data

import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.ui.ins.bio.BioListItem
import com.bralerix.app.ui.ins.details.options.DetailOptionItem

/**
 * What the user made in the DIY Instagram pages during this run: the unlocked avatars, bios and
 * highlights (newest first), the selected one of each, and the unlocked covers per highlight key.
 */
class DiyInsData {
    val avatarUnList: MutableList<DiyInsAvatarItem> = ArrayList()
    var avatarSelectData: DiyInsAvatarItem? = null

    val biosUnList: MutableList<BioListItem> = ArrayList()
    var biosSelectData: BioListItem? = null

    val highUnList: MutableList<HighlightItem> = ArrayList()
    var highSelectData: HighlightItem? = null

    val highUnMap: MutableMap<String, MutableList<DetailOptionItem>> = HashMap()

    fun onClear() {
        avatarUnList.clear()
        avatarSelectData = null
        biosUnList.clear()
        biosSelectData = null
        highUnList.clear()
        highSelectData = null
        highUnMap.clear()
    }
}
