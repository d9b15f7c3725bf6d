/*
 * Checks the cool-font page of the Mine screen. A font saved through ZalleRioManager must show as
 * one content row under "Downloaded". The add entry must start an activity. Edit mode must not
 * survive a page change, and a delete must clear the font from LimitManager's added resources.
 * Each action waits for the visible rows to change, since the pager and its lists update
 * asynchronously.
 */
package com.bralerix.app.main.mine.zallerio

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.views
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class MineZalleRioTest {
    @Before
    fun server() {
        ContentServer.startForApp()
    }

    private fun shown(activity: MineActivity, id: Int) = views(activity.window.decorView).filter { it.id == id && it.isShown }

    @Test
    fun anAddedCoolFontShowsInMineAndIsDeletedInEditModeWhileTheAddEntryOpensTheCreator() {
        // Saved before the activity is built, so its first load lists exactly this one font.
        ZalleRioManager.getInstance().save(ZalleRioResouce("font_hot2", "Bold 2", false, true, true, false))
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // Exactly one visible content row: the saved font.
        waitFor { shown(activity, R.id.llContent).size == 1 }
        assertTrue(views(activity.window.decorView).filterIsInstance<TextView>().any { it.isShown && it.text == "Downloaded" })

        shown(activity, R.id.flAdd).single().performClick()
        // Only checks that some activity was started, not which one.
        assertNotNull(shadowOf(activity).nextStartedActivity)

        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text == "Edit" }.performClick()
        waitFor { shown(activity, R.id.imgDelete).isNotEmpty() }
        // Leaving the page confirms its edit: back on it, no delete shows until Edit is tapped again.
        val pager = views(activity.window.decorView).filterIsInstance<ViewPager2>().single()
        // Moving to the second page takes the first page's rows off screen, and the next wait
        // confirms this before the pager returns.
        pager.currentItem = 1
        waitFor { shown(activity, R.id.llContent).isEmpty() }
        pager.currentItem = 0
        // Both conditions together show that the row is back and that edit mode was dropped.
        waitFor { shown(activity, R.id.llContent).size == 1 && shown(activity, R.id.imgDelete).isEmpty() }
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text == "Edit" }.performClick()
        waitFor { shown(activity, R.id.imgDelete).isNotEmpty() }
        shown(activity, R.id.imgDelete).single().performClick()
        waitFor { shown(activity, R.id.llContent).isEmpty() }
        // Deleting the font also removes it from LimitManager's added resources, so the count
        // reaches zero.
        assertEquals(0, LimitManager.getAddedResources().size)
    }
}
