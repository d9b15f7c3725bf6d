/*
 * Stores unlocked hashtag groups in the hashtag table. insertItem writes one row per tag_key and
 * replaces any earlier row, and queryList reads the rows back as HashTagItemData in rowid order.
 */
package com.bralerix.app.db

import com.bralerix.inputmethod.hashtag.model.db.HashTagItemData
import sqlite.execSql

/**
 * Hashtag groups the user has unlocked, one row per group key, read back in the order added.
 */
class HashTagDao internal constructor(private val helper: AppDbHelper) {

    /** Replaces an earlier row with the same key. */
    fun insertItem(item: HashTagItemData) = execSql(
        helper.writable(),
        "INSERT OR REPLACE INTO hashtag (tag_key, title, content, type, lock_type, available, trigger_text) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?)",
        arrayOf(item.key, item.title, item.content, item.type, item.lockType, item.available, item.trigger)
    )

    /**
     * REPLACE deletes the old row and inserts a new one, so a group inserted again gets a new
     * rowid and moves to the end of this list. Fields are read by column position, so the SELECT
     * order must match the constructor.
     */
    fun queryList(): List<HashTagItemData> =
        helper.writable().query(
            "SELECT tag_key, title, content, type, lock_type, available, trigger_text FROM hashtag ORDER BY rowid"
        ).use { c ->
            List(c.count) {
                c.moveToPosition(it)
                HashTagItemData(
                    c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4), c.getInt(5),
                    c.getString(6)
                )
            }
        }

    companion object {
        const val CREATE = "CREATE TABLE hashtag (tag_key TEXT PRIMARY KEY NOT NULL, title TEXT NOT NULL, " +
            "content TEXT NOT NULL, type INTEGER NOT NULL, lock_type INTEGER NOT NULL, " +
            "available INTEGER NOT NULL, trigger_text TEXT NOT NULL)"
    }
}
