package com.bralerix.app.sticker

import appcontext.AppContextHolder
import java.io.File

/**
 * The keyboard's sticker store: downloaded sticker packs live under the app's files, in
 * [stickerDir]. The splash screen initializes it on every start.
 */
object StickerManager {
    private const val DIR_NAME = "stickers"

    /** Where sticker packs are kept; null until [initialize] has run with a Context at hand. */
    var stickerDir: File? = null
        private set

    fun initialize() {
        if (stickerDir != null) return
        val context = AppContextHolder.getContext() ?: return
        stickerDir = File(context.filesDir, DIR_NAME).apply { mkdirs() }
    }
}
