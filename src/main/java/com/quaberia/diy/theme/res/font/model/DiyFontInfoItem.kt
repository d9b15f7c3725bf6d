package com.quaberia.diy.theme.res.font.model

import com.bralerix.app.data.model.common.Lock
import com.bralerix.font.FontInfo

/** One cell of the font tab: the font and how it unlocks. */
class DiyFontInfoItem(val info: FontInfo, val lock: Lock) {
    override fun toString() = "DiyFontInfoItem(info=$info, lock=$lock)"
}
