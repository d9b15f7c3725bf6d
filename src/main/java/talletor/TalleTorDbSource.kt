/*
 * Stores user-made content records in the app database. Each call converts between
 * DiyTalleTorContent and the stored profile type through the injected parser, then runs the DAO
 * call on Dispatchers.IO. Insert, update and delete return 1 when the DAO call returns and -1 when
 * anything throws. Reads return null or an empty list on failure instead. Every body catches
 * Throwable and prints the stack trace, so no exception reaches the caller.
 */
package talletor

import android.util.Log
import com.quaberia.diy.talletor.model.create.DiyTalleTorContent
import com.bralerix.app.db.AppDbHelper
import kotlinx.coroutines.withContext
import config.DevFlags
import kotlinx.coroutines.Dispatchers

class TalleTorDbSource constructor(
    private val parser: DiyTalleTorDataParser
) {
    /**
     * Fetched once when the source is built and shared by every call.
     */
    private val database = AppDbHelper.getDatabase()

    /**
     * The parser expands the key into a full profile before deleting, so what gets removed depends
     * on what keyToProfile builds.
     */
    suspend fun deleteTalleTor(key: String) = withContext(Dispatchers.IO) {
        return@withContext try {
            database.appCommonDao.deleteBritenixProfile(
                parser.keyToProfile(key)
            )
            if (DevFlags.DEV) Log.i(TAG, "deleteTalleTor: key: ${key}")
            1
        } catch (t: Throwable) {
            t.printStackTrace()
            -1
        }
    }

    suspend fun insertTalleTor(content: DiyTalleTorContent) =
        withContext(Dispatchers.IO) {
            return@withContext try {
                database.appCommonDao.insertBritenixProfile(
                    parser.contentToProfile(content)
                )
                if (DevFlags.DEV) Log.i(TAG, "insertTalleTor: key: ${content.key}")
                1
            } catch (t: Throwable) {
                t.printStackTrace()
                -1
            }
        }

    suspend fun queryTalleTor(key: String): DiyTalleTorContent? = withContext(Dispatchers.IO) {
        return@withContext try {
            val diyTalleTorProfile = database.appCommonDao.queryBritenixProfile(key)
            // A missing row returns null, and so does a failed lookup or conversion, so callers
            // cannot tell them apart.
            if (diyTalleTorProfile == null) {
                if (DevFlags.DEV) Log.i(TAG, "queryTalleTor: item is null key: $key")
                return@withContext null
            }
            return@withContext parser.profileToContent(diyTalleTorProfile)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    suspend fun queryTalleTorList(needOrder: Boolean): List<DiyTalleTorContent> = withContext(Dispatchers.IO) {
        return@withContext try {
            val rawList = database.appCommonDao.queryBritenixProfiles()
            // One row that fails to convert stops the whole mapping, and the catch then returns an
            // empty list rather than the rows converted so far.
            val result = rawList.map { parser.profileToContent(it) }
            if (needOrder) {
                result.sortedWith(CreateTimeComparator())
            } else result
        } catch (t: Throwable) {
            t.printStackTrace()
            emptyList()
        }
    }

    suspend fun updateTalleTor(content: DiyTalleTorContent) = withContext(Dispatchers.IO) {
        return@withContext try {
            database.appCommonDao.updateBritenixProfile(parser.contentToProfile(content))
            if (DevFlags.DEV) Log.i(TAG, "updateTalleTor: key: ${content.key}")
            1
        } catch (t: Throwable) {
            t.printStackTrace()
            -1
        }
    }

    // Newest first by creation time.
    private class CreateTimeComparator : Comparator<DiyTalleTorContent> {
        override fun compare(o1: DiyTalleTorContent, o2: DiyTalleTorContent): Int {
            // The arguments are swapped: for createTime 5 and 9, compare(5, 9) returns
            // compareValues(9, 5), which is positive, so 9 sorts first.
            return compareValues(o2.createTime, o1.createTime)
        }
    }

    private companion object {
        private const val TAG = "TA/DiyTalleTorDBSource"
    }

}
