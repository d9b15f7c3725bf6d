/*
 * Drives a theme pack's detail screen to its widget page and checks the reward unlock of the first
 * widget from end to end. The pack comes from PageRepository. Its intent is recorded by
 * ThemePackDetailActivity.start on a plain host activity, and the pager is then moved to page 3,
 * where WidgetDetailFragment lists the widgets. Tapping the first row's Unlock starts an ad
 * activity. Closing that activity must turn the row's button into Install and store the widget as
 * unlocked. Install must then add WidgetInstallFragment under the tag widget_install. setUp must
 * run first so that the content server, the app context and the ad registry exist.
 */
package com.bralerix.app.detail.widget

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.britenix.data.PageRepository
import app.britenix.data.WallpaperRepository
import com.bralerix.app.detail.theme.ThemePackDetailActivity
import com.bralerix.app.detail.widget.set.WidgetInstallFragment
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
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
class WidgetDetailTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        ContentServer.startForApp()
        appcontext.AppContextHolder.getInstance().init(context)
        com.bralerix.app.ad.AdRegistry.initialize(context)
        com.bralerix.app.ad.AdRegistry.start()
        // Idling lets the work that the ad registry posted while starting run before any screen is
        // built.
        ShadowLooper.idleMainLooper()
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aLockedWidgetUnlocksByRewardThenOpensItsInstallSheet() {
        val item = runBlocking { PageRepository.getThemePack("pack_v1") }!!
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThemePackDetailActivity.start(host, item, "themes", null)
        // start only records the intent on the host's shadow, so the detail opens only when it is
        // built from that intent.
        val activity = Robolectric.buildActivity(ThemePackDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        activity.requireViewById<ViewPager2>(R.id.viewPager).currentItem = 3
        // Robolectric gives the list no real size, so each call measures it and lays it out at 720
        // by 3000 before reading the holder at position 0. It returns null while the fragment or
        // its list is not there yet.
        fun row(): View? {
            val rv = activity.supportFragmentManager.fragments.firstOrNull { it is WidgetDetailFragment && it.view != null }
                ?.requireView()?.findViewById<RecyclerView>(R.id.widgetsRV) ?: return null
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 720, 3000)
            return rv.findViewHolderForAdapterPosition(0)?.itemView
        }
        waitFor { row()?.findViewById<View>(R.id.tvUnlock)?.visibility == View.VISIBLE }
        // Drains the activities started so far, so the peek after the tap sees only what Unlock
        // starts.
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

        row()!!.requireViewById<View>(R.id.tvUnlock).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val adIntent = shadowOf(activity).nextStartedActivity
        // The ad screen's class is read from the intent's component, and the screen is built from
        // that intent so it sees the same extras.
        val ad = Robolectric.buildActivity(Class.forName(adIntent.component!!.className) as Class<Activity>, adIntent).setup()
        ad.get().requireViewById<View>(android.R.id.closeButton).performClick()
        ad.pause().stop().destroy()
        waitFor { row()?.findViewById<View>(R.id.tvInstall)?.visibility == View.VISIBLE }
        assertTrue(runBlocking { WallpaperRepository.getUnlockedWidgets() }.any { it.key == "pack_v1_widget0" })

        row()!!.requireViewById<View>(R.id.tvInstall).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("widget_install") is WidgetInstallFragment }
    }
}
