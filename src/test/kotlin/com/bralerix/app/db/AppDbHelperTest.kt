/*
 * Checks that rows written through LimitLockedDBSource, the hash tag dao and the common dao can be
 * read back through a freshly built AppDbHelper. It also checks how profiles behave under insert,
 * update and delete by key. init runs before each test so that AppContextHolder holds the
 * Robolectric application context before any database call. The profile helper builds rows that
 * differ only in key, flags and content, so equality checks compare whole rows.
 */
package com.bralerix.app.db

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import appcontext.AppContextHolder
import com.bralerix.app.data.model.britenix.BritenixItemProfile
import com.bralerix.app.data.model.limit.LimitLockedData
import com.bralerix.app.ui.limit.LimitLockedDBSource
import com.bralerix.inputmethod.hashtag.model.db.HashTagItemData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDbHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = AppContextHolder.get().init(context)

    private fun profile(key: String, flags: Int, content: String) =
        BritenixItemProfile(key, "name $key", 2, content, 0, flags, "", 1L, 2L, "{}")

    @Test
    fun savedRowsReadBackAfterTheHelperIsReopened() = runBlocking {
        LimitLockedDBSource.insert(LimitLockedData("cool_font", "f1", 10L))
        // updateAll replaces the row inserted just before it: the read back expects one row with
        // 20L and locked true, not two rows.
        LimitLockedDBSource.updateAll(listOf(LimitLockedData("cool_font", "f1", 20L, locked = true)))
        AppDbHelper.getInstance().hashTagDao.insertItem(HashTagItemData("h1", "Travel", "{}", 1, 0, 1, ""))
        AppDbHelper.getDatabase().appCommonDao.insertBritenixProfile(profile("t1", 2, "(^_^)"))

        // A second helper built straight from the context must see rows written through the shared
        // instance and the database, so these reads check the stored data.
        val reopened = AppDbHelper(context)
        assertEquals(listOf(LimitLockedData("cool_font", "f1", 20L, true)), reopened.limitLockedDao.queryList())
        assertEquals("Travel", reopened.hashTagDao.queryList().single().title)
        assertEquals(profile("t1", 2, "(^_^)"), reopened.appCommonDao.queryBritenixProfile("t1"))
    }

    @Test
    fun profilesAreReplacedUpdatedAndDeletedByKeyAndOnlyDiyOnesAreListed() {
        val dao = AppDbHelper.database.appCommonDao
        dao.insertBritenixProfile(profile("d1", 2, "a"))
        // The same key is inserted twice, and the later content "b" is the one read back, so
        // insert replaces by key.
        dao.insertBritenixProfile(profile("d1", 2, "b"))
        dao.insertBritenixProfile(profile("downloaded", 1, "c"))
        // Updating a key that was never inserted adds nothing: "never inserted" does not appear in
        // the list below.
        dao.updateBritenixProfile(profile("d2", 2, "never inserted"))
        // Of the three inserts, only the flags-2 row d1 is listed. The flags-1 row is left out,
        // and the update for d2 added no row.
        assertEquals(listOf("b"), dao.queryBritenixProfiles().map { it.content })

        // Delete matches by key alone: the flags and content of this row differ from the stored
        // one, yet d1 goes and "downloaded" stays.
        dao.deleteBritenixProfile(profile("d1", 0, ""))
        assertNull(dao.queryBritenixProfile("d1"))
        assertEquals("c", dao.queryBritenixProfile("downloaded")?.content)
    }
}
