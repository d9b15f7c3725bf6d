/*
 * Keeps theme pack package names as a set in a private preferences file. Each add or remove
 * rewrites the whole set, and getInstance returns one shared store.
 */
package keyboard

import android.content.Context
import appcontext.AppContextHolder

/** The package names of the keyboard theme packs whose download has completed, kept across runs. */
class DownloadedThemeStore private constructor() {

    private fun prefs() = AppContextHolder.getContext().getSharedPreferences("downloaded_themes", Context.MODE_PRIVATE)

    /**
     * Returns a copy, so callers never hold the set owned by the preferences.
     */
    fun getPkgNames(): Set<String> = prefs().getStringSet(KEY, null).orEmpty().toSet()

    fun add(pkgName: String) {
        // Writes a newly built set, never the one the preferences returned. Adding a name already
        // present changes nothing, and the write is applied in the background.
        prefs().edit().putStringSet(KEY, getPkgNames() + pkgName).apply()
    }

    fun remove(pkgName: String) {
        prefs().edit().putStringSet(KEY, getPkgNames() - pkgName).apply()
    }

    companion object {
        private const val KEY = "pkg_names"
        private val instance = DownloadedThemeStore()

        @JvmStatic
        fun getInstance(): DownloadedThemeStore = instance
    }
}
