package com.bralerix.app.sticker

import appcontext.AppContextHolder
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The sticker colour choices the app ships (assets/sticker_config.json). */
object StickerConfigRepository {
    private const val ASSET = "sticker_config.json"

    @Volatile
    private var cached: StickerConfig? = null

    /** Null when the file can't be read. */
    suspend fun loadConfig(): StickerConfig? = cached ?: withContext(Dispatchers.IO) {
        runCatching {
            AppContextHolder.getContext().assets.open(ASSET).bufferedReader().use {
                Gson().fromJson(it, StickerConfig::class.java)
            }
        }.getOrNull()?.also { cached = it }
    }
}
