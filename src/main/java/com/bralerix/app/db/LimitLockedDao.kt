/*
 * Records items unlocked for a limited time in limit_locked, keyed by the pair type and res_key.
 * insert replaces any row for the same pair, and update and delete find their row by that pair.
 * queryList returns every row ordered by unlock_time, with locked read back from 1 or 0.
 */
package com.bralerix.app.db

import com.bralerix.app.data.model.limit.LimitLockedData
import sqlite.execSql

/**
 * Items added during a limited unlock, one row per type and key.
 */
class LimitLockedDao internal constructor(private val helper: AppDbHelper) {

    /**
     * Rows with the same unlock_time have no further sort key.
     */
    fun queryList(): List<LimitLockedData> =
        helper.writable().query("SELECT type, res_key, unlock_time, locked FROM limit_locked ORDER BY unlock_time")
            .use { c ->
                List(c.count) {
                    c.moveToPosition(it)
                    LimitLockedData(c.getString(0), c.getString(1), c.getLong(2), c.getInt(3) != 0)
                }
            }

    /** Replaces an earlier row for the same type and key. */
    fun insert(data: LimitLockedData) = execSql(
        helper.writable(),
        "INSERT OR REPLACE INTO limit_locked (type, res_key, unlock_time, locked) VALUES (?, ?, ?, ?)",
        arrayOf(data.type, data.key, data.unlockTime, if (data.locked) 1 else 0)
    )

    /**
     * Changes only unlock_time and locked. When no row has this type and key nothing is written,
     * so a new item needs insert.
     */
    fun update(data: LimitLockedData) = execSql(
        helper.writable(),
        "UPDATE limit_locked SET unlock_time = ?, locked = ? WHERE type = ? AND res_key = ?",
        arrayOf(data.unlockTime, if (data.locked) 1 else 0, data.type, data.key)
    )

    fun delete(data: LimitLockedData) = execSql(
        helper.writable(),
        "DELETE FROM limit_locked WHERE type = ? AND res_key = ?",
        arrayOf(data.type, data.key)
    )

    companion object {
        const val CREATE = "CREATE TABLE limit_locked (type TEXT NOT NULL, res_key TEXT NOT NULL, " +
            "unlock_time INTEGER NOT NULL, locked INTEGER NOT NULL, PRIMARY KEY (type, res_key))"
    }
}
