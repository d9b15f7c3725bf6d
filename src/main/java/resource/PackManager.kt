package resource

import keyboard.DownloadedThemeStore
import theme.ThemeManager

/**
 * The downloaded resource packs, known by package name (recorded by the pack download). Removing
 * one forgets its record; the theme registry deletes its files.
 */
class PackManager private constructor() {

    /** notify: rescan the themes now and tell their listeners, rather than leaving it to the caller. */
    fun removePack(packageName: String, notify: Boolean) {
        DownloadedThemeStore.getInstance().remove(packageName)
        if (notify) ThemeManager.getInstance().scanThemes(null)
    }

    companion object {
        private val instance = PackManager()

        @JvmStatic
        fun getInstance(): PackManager = instance
    }
}
