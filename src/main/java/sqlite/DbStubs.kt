package sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

fun execSql(
    database: SupportSQLiteDatabase?,
    sql: String,
    @SuppressLint("ArrayReturn") params: Array<Any?>?
) {
    throw UnsupportedOperationException()
}

/**
 * Returns false for every database, null included, so nothing is ever treated as read-only.
 */
fun isReadOnly(database: SupportSQLiteDatabase?): Boolean = false
