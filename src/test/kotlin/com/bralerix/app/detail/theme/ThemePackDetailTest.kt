/*
 * Exercises ThemePackDetailActivity for packs served by the local content server: its tabs, the
 * help button on each tab, the widget previews, the keyboard download and apply flow, and a start
 * without a pack. controller fetches the pack, lets ThemePackDetailActivity.start fire from a
 * plain activity, and builds the detail screen from the intent it recorded, so the screen gets the
 * extras start puts in. Several tests drain started activities by running generateSequence over
 * nextStartedActivity. Each call pops one recorded intent until none remain, so later checks see
 * only what started afterwards.
 */
package com.bralerix.app.detail.theme

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.britenix.data.PageRepository
import com.bralerix.app.guide.ThemePackGuideActivity
import com.google.android.material.tabs.TabLayout
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class ThemePackDetailTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun server() {
        ContentServer.startForApp()
    }

    /**
     * Idling the main looper runs work posted during setup before the test reads any views.
     */
    private fun open(key: String = "pack_v1") = controller(key).get().also { ShadowLooper.idleMainLooper() }

    private fun controller(key: String): org.robolectric.android.controller.ActivityController<ThemePackDetailActivity> {
        val item = runBlocking { PageRepository.getThemePack(key) }!!
        // Started as the preview's Install button starts it (a pack without lock screen: v1).
        val preview = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ThemePackDetailActivity.start(preview, item, "themes", null)
        // nextStartedActivity pops the intent that start recorded on the plain activity.
        val intent = shadowOf(preview).nextStartedActivity
        return Robolectric.buildActivity(ThemePackDetailActivity::class.java, intent).setup()
    }

    @Test
    fun aPackWithoutLockScreenGetsATabPerPartAndTheGuideOfTheTabShown() {
        val activity = open()
        val tabs = activity.requireViewById<TabLayout>(R.id.tabLayout)
        // Titles are compared in lower case, so only their text and order matter, not their
        // capitalisation.
        assertEquals(listOf("Wallpaper", "Keyboard", "Icons", "Widgets").map { it.lowercase() },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString().lowercase() })

        val pager = activity.requireViewById<ViewPager2>(R.id.viewPager)
        // The wallpaper tab shows its picture.
        assertTrue(activity.requireViewById<View>(R.id.wallpaperLayout).height > 0)
        val help = activity.requireViewById<View>(R.id.qaIV)
        val guidePage = mutableListOf<Int?>()
        // For each tab, the pager is moved and the looper drained so the help button reflects that
        // tab. A hidden help button records null.
        for (tab in 0 until tabs.tabCount) {
            pager.currentItem = tab
            ShadowLooper.idleMainLooper()
            if (help.visibility != View.VISIBLE) {
                guidePage += null
                continue
            }
            help.performClick()
            // The click may start more than one activity, so intents are popped until the guide's,
            // and its "index" extra gives the guide page.
            val guide = generateSequence { shadowOf(activity).nextStartedActivity }
                .first { it.component?.className == ThemePackGuideActivity::class.java.name }
            guidePage += guide.getIntExtra("index", 0)
        }
        // No guide on the wallpaper and keyboard tabs; the icons guide (0) and the widgets guide (1).
        assertEquals(listOf(null, null, 0, 1), guidePage)
    }

    @Test
    fun theWidgetsTabDrawsEachWidgetsCardFromItsPicture() {
        val activity = open()
        // Index 3 is the widgets tab, the fourth title checked above.
        activity.requireViewById<ViewPager2>(R.id.viewPager).currentItem = 3
        // The widgets fragment is found by its list view rather than by its class, and card stays
        // null until that fragment has a view.
        fun card() = activity.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.widgetsRV) }
            ?.findViewById<ImageView>(R.id.ivPreview)
        // The wait ends only once the preview image holds a BitmapDrawable.
        waitFor { card()?.drawable is BitmapDrawable }
    }

    @Test
    fun theKeyboardTabDownloadsAppliesAndOpensTheTryoutOnce() {
        val controller = controller("pack_free")
        val activity = controller.get()
        // Index 1 is the keyboard tab.
        activity.requireViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        fun tab() = activity.supportFragmentManager.fragments
            .firstOrNull { it is com.bralerix.app.detail.keyboard.ThemePackKeyboardDetailFragment && it.view != null }?.requireView()
        waitFor { tab()?.findViewById<View>(R.id.btnDownload)?.visibility == View.VISIBLE }
        // Drains everything started so far, so the try-out list below holds only starts that
        // follow the click.
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

        tab()!!.requireViewById<View>(R.id.btnDownload).performClick()
        // The click only records a service start, so the service is built and run by hand for the
        // download to happen.
        Robolectric.buildService(com.bralerix.service.PackThemeDownloadService::class.java, shadowOf(context).nextStartedService)
            .create().startCommand(0, 1)
        waitFor { tab()!!.requireViewById<View>(R.id.btnApply).visibility == View.VISIBLE }
        tab()!!.requireViewById<View>(R.id.btnApply).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val tryout = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertEquals(listOf("com.bralerix.themetry.ui.TryoutKeyboardActivity"), tryout.map { it.component!!.className })

        // A re-created screen re-creates the tab: the try-out must not open again.
        controller.recreate()
        // Two seconds of looper time run any delayed posts from the re-created tab before the
        // try-out starts are counted.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(0, generateSequence { shadowOf(controller.get()).nextStartedActivity }
            .count { it.component!!.className.endsWith("TryoutKeyboardActivity") })
    }

    @Test
    fun openedWithoutAPackItClosesQuietly() {
        // An intent that carries no pack extras.
        val intent = android.content.Intent(context, ThemePackDetailActivity::class.java)
        val activity = Robolectric.buildActivity(ThemePackDetailActivity::class.java, intent).setup().get()
        assertEquals(true, activity.isFinishing)
    }
}
