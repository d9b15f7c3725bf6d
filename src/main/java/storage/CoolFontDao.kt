package storage

import android.util.Log
import com.bralerix.app.db.AppDbHelper
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import config.DevFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The DIY cool fonts in the local database, read and written on the IO dispatcher. Writes return
 * 1 on success and -1 on any error (printed, not rethrown).
 */
class CoolFontDao(private val parser: CoolFontParser) {

    private val database = AppDbHelper.getDatabase()

    /** The number of fonts deleted (1, or 0 when none has [id]); -1 on an error. */
    suspend fun deleteById(id: String): Int = withContext(Dispatchers.IO) {
        try {
            database.diyCoolFontDao.delete(id).also {
                if (DevFlags.DEV) Log.i(TAG, "deleteById: id: $id , count: $it")
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            -1
        }
    }

    /** Null when no font has [id] or it could not be read. */
    suspend fun getById(id: String): DiyZalleRioResource? = withContext(Dispatchers.IO) {
        try {
            database.diyCoolFontDao.query(id)?.let { parser.fromRow(it) }
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * Newest first. Without [all], only the fonts that can be used now: the unlocked ones, or
     * every one for a subscriber. A font that cannot be read is left out.
     */
    suspend fun listResources(all: Boolean): List<DiyZalleRioResource> = withContext(Dispatchers.IO) {
        val rows = try {
            database.diyCoolFontDao.queryList()
        } catch (t: Throwable) {
            t.printStackTrace()
            emptyList()
        }
        val usableOnly = !all && !SubscribeManager.isSubscribed()
        rows.filter { !usableOnly || it.lock != 1 }.mapNotNull {
            try {
                parser.fromRow(it)
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }
        }
    }

    /** The usable fonts as cool-font resources. */
    suspend fun listZalleRioResources(): List<ZalleRioResouce> =
        listResources(false).map { parser.toZalleRioResource(it) }

    suspend fun insert(resource: DiyZalleRioResource): Int = write("insert", resource) {
        database.diyCoolFontDao.insert(parser.toRow(resource))
    }

    suspend fun update(resource: DiyZalleRioResource): Int = write("update", resource) {
        database.diyCoolFontDao.update(parser.toRow(resource))
    }

    private suspend fun write(name: String, resource: DiyZalleRioResource, block: () -> Unit): Int =
        withContext(Dispatchers.IO) {
            try {
                block()
                if (DevFlags.DEV) Log.i(TAG, "$name: key: ${resource.key}")
                1
            } catch (t: Throwable) {
                t.printStackTrace()
                -1
            }
        }

    private companion object {
        private const val TAG = "CCF/CoolFontDao"
    }
}
