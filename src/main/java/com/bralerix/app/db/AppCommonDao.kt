package com.bralerix.app.db

import android.database.Cursor
import com.bralerix.app.data.model.britenix.BritenixItemProfile
import sqlite.execSql

/**
 * Stored text items (britenix, text art, quotes), one row per content key. The DIY text arts are
 * the rows with flags 2.
 */
class AppCommonDao internal constructor(private val helper: AppDbHelper) {

    /** Replaces an earlier row with the same content key. */
    fun insertBritenixProfile(profile: BritenixItemProfile) = execSql(
        helper.writable(),
        "INSERT OR REPLACE INTO britenix_item_profile ($COLUMNS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        arrayOf(
            profile.contentKey, profile.name, profile.type, profile.content, profile.lock, profile.flags,
            profile.rmId, profile.createAt, profile.updateAt, profile.extra
        )
    )

    fun updateBritenixProfile(profile: BritenixItemProfile) = execSql(
        helper.writable(),
        "UPDATE britenix_item_profile SET name = ?, type = ?, content = ?, lock = ?, flags = ?, rm_id = ?, " +
            "create_at = ?, update_at = ?, extra = ? WHERE content_key = ?",
        arrayOf(
            profile.name, profile.type, profile.content, profile.lock, profile.flags, profile.rmId,
            profile.createAt, profile.updateAt, profile.extra, profile.contentKey
        )
    )

    /** Only the content key of [profile] is used. */
    fun deleteBritenixProfile(profile: BritenixItemProfile) = execSql(
        helper.writable(),
        "DELETE FROM britenix_item_profile WHERE content_key = ?",
        arrayOf(profile.contentKey)
    )

    fun queryBritenixProfile(key: String): BritenixItemProfile? =
        helper.writable().query(
            "SELECT $COLUMNS FROM britenix_item_profile WHERE content_key = ?", arrayOf<Any?>(key)
        ).use { c -> if (c.moveToFirst()) c.toProfile() else null }

    /** The DIY text arts, in the order they were saved. */
    fun queryBritenixProfiles(): List<BritenixItemProfile> =
        helper.writable().query(
            "SELECT $COLUMNS FROM britenix_item_profile WHERE flags = ? ORDER BY rowid", arrayOf<Any?>(DIY_FLAGS)
        ).use { c ->
            List(c.count) {
                c.moveToPosition(it)
                c.toProfile()
            }
        }

    /** Every stored item of one type (downloaded and DIY), in the order saved. */
    fun queryBritenixProfilesByType(type: Int): List<BritenixItemProfile> = queryWhere("type = ?", type)

    /** The rows saved from one online item (its key stored as rm_id). */
    fun queryBritenixProfilesByRemoteKey(key: String): List<BritenixItemProfile> = queryWhere("rm_id = ?", key)

    private fun queryWhere(condition: String, value: Any): List<BritenixItemProfile> =
        helper.writable().query(
            "SELECT $COLUMNS FROM britenix_item_profile WHERE $condition ORDER BY rowid", arrayOf<Any?>(value)
        ).use { c -> List(c.count) { c.moveToPosition(it); c.toProfile() } }

    private fun Cursor.toProfile() = BritenixItemProfile(
        getString(0), getString(1), getInt(2), getString(3) ?: "", getInt(4), getInt(5), getString(6),
        getLong(7), getLong(8), getString(9)
    )

    companion object {
        private const val DIY_FLAGS = 2
        private const val COLUMNS =
            "content_key, name, type, content, lock, flags, rm_id, create_at, update_at, extra"
        const val CREATE = "CREATE TABLE britenix_item_profile (content_key TEXT PRIMARY KEY NOT NULL, " +
            "name TEXT NOT NULL, type INTEGER NOT NULL, content TEXT, lock INTEGER NOT NULL, " +
            "flags INTEGER NOT NULL, rm_id TEXT, create_at INTEGER NOT NULL, update_at INTEGER NOT NULL, extra TEXT)"
    }
}
