package com.bralerix.handwriting.other

import android.content.Context
import appcontext.AppContextHolder
import com.bralerix.handwriting.model.other.FontOtherItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.PrefsUtils

/** The ready-made fonts the user has unlocked and kept, stored by font key. */
object FontOtherStore {

    private const val PREFS = "font_other_store"

    suspend fun saveItem(item: FontOtherItem?) {
        item ?: return
        withContext(Dispatchers.IO) {
            AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(item.fontKey, PrefsUtils.gson.toJson(item))
                .apply()
        }
    }

    /** The kept item of [key], or null when the user has not unlocked it. */
    suspend fun getItem(key: String): FontOtherItem? = withContext(Dispatchers.IO) {
        AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null)
            ?.let { runCatching { PrefsUtils.gson.fromJson(it, FontOtherItem::class.java) }.getOrNull() }
    }
}
