package com.bralerix.app.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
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

    fun query(key: String): FontInfo? =
        helper.writable().query("SELECT font_key, name, create_time FROM handwriting_font WHERE font_key = ?", arrayOf(key))
            .use { c -> if (c.moveToFirst()) FontInfo(c.getString(0), c.getString(1).orEmpty(), c.getLong(2)) else null }

    /** Inserts the font, or updates its name when its key is already saved (one row per key). */
    fun save(info: FontInfo) {
        val values = ContentValues().apply {
            put("font_key", info.key)
            put("name", info.name)
            put("create_time", info.createTime)
        }
        if (helper.writable().update("handwriting_font", SQLiteDatabase.CONFLICT_NONE, values, "font_key = ?", arrayOf(info.key)) == 0) {
            helper.writable().insert("handwriting_font", SQLiteDatabase.CONFLICT_NONE, values)
        }
    }

    /** Adds a new font; throws when its key is already saved. */
    fun insert(info: FontInfo) {
        helper.writable().insert("handwriting_font", SQLiteDatabase.CONFLICT_ABORT, ContentValues().apply {
            put("font_key", info.key)
            put("name", info.name)
            put("create_time", info.createTime)
        })
    }

    fun count(): Int = helper.writable().query("SELECT COUNT(*) FROM handwriting_font").use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }

    /** The number of fonts removed: 1, or 0 for an unknown key. */
    fun delete(key: String): Int = helper.writable().delete("handwriting_font", "font_key = ?", arrayOf(key))

    companion object {
        const val CREATE = "CREATE TABLE handwriting_font (font_key TEXT PRIMARY KEY NOT NULL, name TEXT, " +
            "create_time INTEGER NOT NULL)"
    }
}
