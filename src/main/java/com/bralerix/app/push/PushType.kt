package com.bralerix.app.push

/** The resource kinds a push can open, by their code in the push data. */
object PushType {
    const val KEYBOARD = 1
    const val THEME_PACK = 2
    const val COOL_FONT = 3
    const val WALLPAPER = 4

    fun isSupported(type: Int): Boolean = type in KEYBOARD..WALLPAPER
}
