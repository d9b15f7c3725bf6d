package resource

import prefs.PrefsUtils

/** Remembers which resources the user has applied. */
object ResourceManager {
    fun markApplied(key: String) {
        PrefsUtils.putBoolean("resource_applied_$key", true)
    }
}
