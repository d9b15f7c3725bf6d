/*
 * Stores the fonts the user built in diy_cool_font, one row per font_key, through AppDbHelper's
 * shared database. DiyCoolFontRow is what insert and update write and what query and queryList
 * return. Every column maps by position through COLUMNS, so the SELECT list, the INSERT values and
 * toRow must keep the same order. queryList sorts by create_time, newest first, and breaks ties
 * with the later rowid.
 */
package com.bralerix.app.db

import sqlite.execSql

/** One stored DIY cool font; [letters] and [extra] are JSON. */
data class DiyCoolFontRow(
    val key: String,
    val name: String,
    val lock: Int,
    val createTime: Long,
    val updateTime: Long,
    val letters: String,
    val extra: String
)

/**
 * The cool fonts the user made, one row per font key, listed newest first.
 */
class DiyCoolFontDao internal constructor(private val helper: AppDbHelper) {

    fun query(key: String): DiyCoolFontRow? =
        helper.writable().query("SELECT $COLUMNS FROM diy_cool_font WHERE font_key = ?", arrayOf<Any?>(key))
            .use { c -> if (c.moveToFirst()) c.toRow() else null }

    fun queryList(): List<DiyCoolFontRow> =
        helper.writable().query("SELECT $COLUMNS FROM diy_cool_font ORDER BY create_time DESC, rowid DESC")
            .use { c ->
                List(c.count) {
                    c.moveToPosition(it)
                    c.toRow()
                }
            }

    /**
     * The primary key on font_key rejects a second row with the same key, so an existing font must
     * go through update.
     */
    fun insert(row: DiyCoolFontRow) = execSql(
        helper.writable(),
        "INSERT INTO diy_cool_font ($COLUMNS) VALUES (?, ?, ?, ?, ?, ?, ?)",
        arrayOf(row.key, row.name, row.lock, row.createTime, row.updateTime, row.letters, row.extra)
    )

    /**
     * Rewrites every column except the key, create_time included, so a changed createTime moves
     * the font in queryList's order. A key that is not in the table changes no row.
     */
    fun update(row: DiyCoolFontRow) = execSql(
        helper.writable(),
        "UPDATE diy_cool_font SET name = ?, lock = ?, create_time = ?, update_time = ?, letters = ?, extra = ? " +
            "WHERE font_key = ?",
        arrayOf(row.name, row.lock, row.createTime, row.updateTime, row.letters, row.extra, row.key)
    )

    /** The number of rows deleted: 1, or 0 when no font has [key]. */
    fun delete(key: String): Int = helper.writable().delete("diy_cool_font", "font_key = ?", arrayOf(key))

    private fun android.database.Cursor.toRow() = DiyCoolFontRow(
        getString(0), getString(1), getInt(2), getLong(3), getLong(4), getString(5), getString(6)
    )

    companion object {
        private const val COLUMNS = "font_key, name, lock, create_time, update_time, letters, extra"
        const val CREATE = "CREATE TABLE diy_cool_font (font_key TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, " +
            "lock INTEGER NOT NULL, create_time INTEGER NOT NULL, update_time INTEGER NOT NULL, " +
            "letters TEXT NOT NULL, extra TEXT NOT NULL)"
    }
}
