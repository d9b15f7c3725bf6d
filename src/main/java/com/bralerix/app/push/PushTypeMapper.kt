package com.bralerix.app.push

/** Maps push type codes to the names used in push data and tracking, and back. */
class PushTypeMapper private constructor() {
    private val names = mapOf(
        PushType.KEYBOARD to "keyboard",
        PushType.THEME_PACK to "theme_pack",
        PushType.COOL_FONT to "cool_font",
        PushType.WALLPAPER to "wallpaper"
    )

    /** The type's name; "unknown" for a code no push uses. */
    fun typeNameOf(type: Int): String = names[type] ?: "unknown"

    /** The code of a push type given as its number or its name; 0 when it is neither. */
    fun typeOf(value: String?): Int {
        val text = value?.trim() ?: return 0
        text.toIntOrNull()?.let { return it }
        return names.entries.firstOrNull { it.value.equals(text, ignoreCase = true) }?.key ?: 0
    }

    companion object {
        val converter = PushTypeMapper()
    }
}
