/*
 * Keeps the cool fonts the user added in added_cool_font, reached through AppDbHelper's shared
 * database. insert stamps each row with the current time and ignores a font id that is already
 * stored. queryList reads the rows back by that time, then by rowid, and rebuilds each
 * ZalleRioResouce from its 0/1 flag columns. delete removes a row by id.
 */
package com.bralerix.app.db

import com.bralerix.zallerio.model.ZalleRioResouce
import sqlite.execSql

/**
 * The cool fonts the user has added, one row per font id, read back in the order added with
 * isAdded set.
 */
class AddedCoolFontDao internal constructor(private val helper: AppDbHelper) {

    /**
     * Columns are read by position, so the SELECT list must keep the order of the constructor
     * arguments. Each flag is stored as 1 or 0 and read back as != 0.
     */
    fun queryList(): List<ZalleRioResouce> =
        helper.writable().query(
            "SELECT id, preview, vip, upper_case, low_case, diy FROM added_cool_font ORDER BY add_time, rowid"
        ).use { c ->
            List(c.count) {
                c.moveToPosition(it)
                ZalleRioResouce(
                    c.getString(0), c.getString(1), c.getInt(2) != 0, c.getInt(3) != 0, c.getInt(4) != 0,
                    c.getInt(5) != 0
                ).apply { isAdded = true }
            }
        }

    /** Adding a font again keeps its first place. */
    fun insert(resource: ZalleRioResouce) = execSql(
        helper.writable(),
        "INSERT OR IGNORE INTO added_cool_font (id, preview, vip, upper_case, low_case, diy, add_time) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?)",
        arrayOf(
            resource.id, resource.preview, resource.isVip.toInt(), resource.isSupportUpperCase.toInt(),
            resource.isSupportLowCase.toInt(), resource.isDiyResource.toInt(), System.currentTimeMillis()
        )
    )

    fun delete(id: String) = execSql(helper.writable(), "DELETE FROM added_cool_font WHERE id = ?", arrayOf(id))

    /**
     * Turns a boolean into the SQLite integer stored in the flag columns: 1 for true, 0 for false.
     */
    private fun Boolean.toInt() = if (this) 1 else 0

    companion object {
        const val CREATE = "CREATE TABLE added_cool_font (id TEXT PRIMARY KEY NOT NULL, preview TEXT, " +
            "vip INTEGER NOT NULL, upper_case INTEGER NOT NULL, low_case INTEGER NOT NULL, diy INTEGER NOT NULL, " +
            "add_time INTEGER NOT NULL)"
    }
}
