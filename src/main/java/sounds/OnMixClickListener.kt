package sounds

import sound.SoundManager

/** The sound-pack store as the DIY sound tab reaches it: the keyboard's [SoundManager]. */
object OnMixClickListener {
    @JvmStatic
    fun getInstance(): SoundManager = SoundManager.getInstance()
}
