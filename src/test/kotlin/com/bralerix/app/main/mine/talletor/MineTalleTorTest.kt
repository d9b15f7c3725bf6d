/*
 * Checks the text-art part of the Mine screen under Robolectric. A profile written straight into
 * the repository must show as a preview on the second tab. Tapping it must start the
 * single-content activity with its group key. After a delete in edit mode it must be gone from
 * both the screen and the repository. Every action is followed by a waitFor on the visible views,
 * because the lists fill asynchronously.
 */
package com.bralerix.app.main.mine.talletor

import android.view.View
import android.widget.TextView
import app.britenix.data.BritenixRepository
import britenix.BritenixType
import com.bralerix.app.data.model.britenix.BritenixItemProfile
import com.bralerix.app.main.britenix.single.TalleTorSingleContentActivity
import com.bralerix.app.main.mine.MineActivity
import com.google.android.material.tabs.TabLayout
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.views
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class MineTalleTorTest {
    @org.junit.Before
    fun server() {
        // Started before each test, so the server is up before the activity is built and begins
        // loading.
        contentserver.ContentServer.startForApp()
    }

    private val art = "/\\_/\\\n( o.o )\n > ^ <"

    /**
     * Keeps only views with this id whose whole ancestor chain is visible, so rows on a hidden tab
     * or page are not matched.
     */
    private fun shown(activity: MineActivity, id: Int) = views(activity.window.decorView).filter { it.id == id && it.isShown }

    @Test
    fun aDownloadedTextArtShowsInMineOpensItsDetailAndIsDeletedInEditMode() {
        // Saved as the text-art detail saves a download.
        val now = System.currentTimeMillis()
        // runBlocking makes the save finish before the activity is built, so its first load
        // already includes the profile.
        runBlocking {
            BritenixRepository.saveItemProfile(
                BritenixItemProfile("art_cat1_0", "Cat 1", BritenixType.TEXT_ART.value, art, 1, 1, "art_cat1", now, now, "")
            )
        }
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // Index 1 selects the second tab, where the saved text art is listed.
        views(activity.window.decorView).filterIsInstance<TabLayout>().single().getTabAt(1)!!.select()
        waitFor { shown(activity, R.id.tvPreview).any { (it as TextView).text.toString() == art } }

        shown(activity, R.id.tvPreview).first { (it as TextView).text.toString() == art }.performClick()
        // Robolectric records the intent instead of starting the activity. The extra carries the
        // group key "art_cat1", not the item key "art_cat1_0".
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(TalleTorSingleContentActivity::class.java.name, detail?.component?.className)
        assertEquals("art_cat1", detail?.getStringExtra("britenix_key"))

        // The edit toggle is found by its label, so changing that text breaks this lookup.
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text == "Edit" }.performClick()
        waitFor { shown(activity, R.id.ivDelete).isNotEmpty() }
        // single() also checks that exactly one delete icon shows, one for the one saved item.
        shown(activity, R.id.ivDelete).single().performClick()
        waitFor { shown(activity, R.id.tvPreview).none { (it as TextView).text.toString() == art } }
        // Confirms the delete reached storage, not only the list on screen.
        assertTrue(runBlocking { BritenixRepository.getBritenixItemProfiles(BritenixType.TEXT_ART) }.isEmpty())
    }
}
