/*
 * Keeps the private preferences file "theme_download_record", mapping each downloaded theme's key
 * to the time in milliseconds of its latest download, through one shared instance.
 */
package downloadrecord

import android.content.Context
import appcontext.AppContextHolder
import com.kika.kikaguide.moduleBussiness.theme.model.Theme

/** Remembers the store themes downloaded, by key, with the time of their download. */
class ThemeDownloadRecorder private constructor() {

    private fun prefs() = AppContextHolder.getContext().getSharedPreferences("theme_download_record", Context.MODE_PRIVATE)

    fun record(theme: Theme?) {
        // A null theme or key records nothing; recording a key again overwrites its time.
        val key = theme?.key ?: return
        prefs().edit().putLong(key, System.currentTimeMillis()).apply()
    }

    companion object {
        private val instance = ThemeDownloadRecorder()

        @JvmStatic
        fun getInstance(): ThemeDownloadRecorder = instance
    }
}
