package sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Runs one statement with its values bound to the `?` placeholders in order, so values never
 * become part of the SQL text. A null database does nothing; null or empty params run the
 * statement as it is.
 */
fun execSql(
    database: SupportSQLiteDatabase?,
    sql: String,
    @SuppressLint("ArrayReturn") params: Array<Any?>?
) {
    database ?: return
    if (params.isNullOrEmpty()) {
        database.execSQL(sql)
    } else {
        database.execSQL(sql, params)
    }
}

/**
 * Returns false for every database, null included, so nothing is ever treated as read-only.
 */
fun isReadOnly(database: SupportSQLiteDatabase?): Boolean = false
