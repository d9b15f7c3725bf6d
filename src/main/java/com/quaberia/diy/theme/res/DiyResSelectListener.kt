package com.quaberia.diy.theme.res

import android.net.Uri
import com.bralerix.app.data.model.common.Lock
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem

/** The DIY theme editor as its resource tabs report picks to it. */
interface DiyResSelectListener {
    /** [select]: picked by the user (shows the preview), not restored. */
    fun onSelectBgItem(bgImageUri: Uri?, downloadUrl: String, lock: Lock, select: Boolean)

    fun onSelectFontItem(item: DiyFontInfoItem?)

    fun onSelectButtonItem(item: DiyButtonItem?)

    fun onSelectButtonEffectItem(item: ButtonEffectItem?)

    fun onSelectSoundItem(item: DiySoundItem?)

    /** The list the current tab shares with the editor. */
    fun getList(): List<Any>

    /** A tab's list scrolled up by [dy]. */
    fun onScrollingUp(dy: Int)
}
