package com.bralerix.app.db

import com.bralerix.handwriting.model.path.FontInfo

/** The handwriting fonts the user made, newest first. */
class HandwritingFontDao internal constructor(private val helper: AppDbHelper) {

    fun queryList(): List<FontInfo> =
        helper.writable().query(
            "SELECT font_key, name, create_time FROM handwriting_font ORDER BY create_time DESC, rowid DESC"
        ).use { c ->
            List(c.count) {
                c.moveToPosition(it)
                FontInfo(c.getString(0), c.getString(1).orEmpty(), c.getLong(2))
            }
        }

    /** The number of fonts removed: 1, or 0 for an unknown key. */
    fun delete(key: String): Int = helper.writable().delete("handwriting_font", "font_key = ?", arrayOf(key))

    companion object {
        const val CREATE = "CREATE TABLE handwriting_font (font_key TEXT PRIMARY KEY NOT NULL, name TEXT, " +
            "create_time INTEGER NOT NULL)"
    }
}
