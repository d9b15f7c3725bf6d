/*
 * Runs the limit-locked DAO calls on Dispatchers.IO behind suspend functions and catches every
 * Exception, printing its stack trace, so callers never see a database failure. A failed read
 * yields an empty list, while failed writes return silently.
 */
package com.bralerix.app.ui.limit

import com.bralerix.app.data.model.limit.LimitLockedData
import com.bralerix.app.db.AppDbHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LimitLockedDBSource {

    /**
     * Fetched once, when this object is first accessed, and shared by all calls.
     */
    private val database = AppDbHelper.database

    suspend fun getList(): List<LimitLockedData> {
        return withContext(Dispatchers.IO) {
            try {
                database.getLimitLockedDao().queryList()
            } catch (e: Exception) {
                e.printStackTrace()
                arrayListOf()
            }
        }
    }

    suspend fun delete(data: LimitLockedData) {
        withContext(Dispatchers.IO) {
            try {
                database.getLimitLockedDao().delete(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun deleteAll(list: List<LimitLockedData>) {
        withContext(Dispatchers.IO) {
            try {
                // Rows are deleted one call at a time; an exception stops the loop, so items after
                // the failing one are not deleted.
                for (it in list) {
                    database.getLimitLockedDao().delete(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun insert(data: LimitLockedData) {
        withContext(Dispatchers.IO) {
            try {
                database.getLimitLockedDao().insert(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun updateAll(list: List<LimitLockedData>) {
        withContext(Dispatchers.IO) {
            try {
                // Same per-item pattern as deleteAll: an exception on one item skips the rest of
                // the list.
                for (it in list) {
                    database.getLimitLockedDao().update(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
