package state

import android.content.SharedPreferences
import android.preference.PreferenceManager
import appcontext.AppContextHolder

/**
 * The toolbar entries' state: whether an entry may open while the toolbar is folded (after the
 * user opened it once), and the own font last chosen.
 */
object EntryState {
    private const val KEY_ALLOWED = "toolbar_entry_allowed"
    private const val KEY_FONT = "toolbar_own_font_key"

    private fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())

    @JvmStatic
    fun isAllowed(): Boolean = prefs().getBoolean(KEY_ALLOWED, false)

    @JvmStatic
    fun setAllowed(allowed: Boolean) = prefs().edit().putBoolean(KEY_ALLOWED, allowed).apply()

    @JvmStatic
    fun setFontKey(key: String?) = prefs().edit().putString(KEY_FONT, key.orEmpty()).apply()

    @JvmStatic
    fun getFontKey(): String = prefs().getString(KEY_FONT, "").orEmpty()
}
