package com.quaberia.diy.theme.res.sound.model

import com.bralerix.app.data.model.common.Lock
import com.kika.kikaguide.moduleBussiness.sound.model.Sound

/** One cell of the sound tab: the key sound and how it unlocks. */
class DiySoundItem(val sound: Sound, val lock: Lock) {
    override fun toString() = "DiySoundItem(sound=${sound.name}, lock=$lock)"
}
