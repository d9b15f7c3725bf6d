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
}
