package com.bralerix.app.detail.theme2

import android.content.Context
import appcontext.AppContextHolder

/** The keyboard theme packs the user has unlocked, by package name, kept across runs. */
object KeyboardUnlockStore {
    private const val KEY = "pkg_names"

    private fun prefs() = AppContextHolder.getContext().getSharedPreferences("unlocked_keyboards", Context.MODE_PRIVATE)

    fun isUnlocked(pkgName: String): Boolean = pkgName in prefs().getStringSet(KEY, null).orEmpty()

    fun unlock(pkgName: String) {
        val names = prefs().getStringSet(KEY, null).orEmpty() + pkgName
        prefs().edit().putStringSet(KEY, names).apply()
    }
}

/** Whether the keyboard theme pack pkgName is unlocked. It reads a file: call it off the main thread. */
@Suppress("FunctionName")
fun KeyboardUnlockStateFetcher(pkgName: String): Boolean = pkgName.isNotEmpty() && KeyboardUnlockStore.isUnlocked(pkgName)
