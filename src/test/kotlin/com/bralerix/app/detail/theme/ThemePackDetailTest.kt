package com.bralerix.app.detail.theme

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.britenix.data.PageRepository
import com.bralerix.app.guide.ThemePackGuideActivity
import com.google.android.material.tabs.TabLayout
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ThemePackDetailTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun server() {
        ContentServer.startForApp()
    }

    private fun open(): ThemePackDetailActivity {
        val item = runBlocking { PageRepository.getThemePack("pack_v1") }!!
        // Started as the preview's Install button starts it (a pack without lock screen: v1).
        val preview = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ThemePackDetailActivity.start(preview, item, "themes", null)
        val intent = shadowOf(preview).nextStartedActivity
        return Robolectric.buildActivity(ThemePackDetailActivity::class.java, intent).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun aPackWithoutLockScreenGetsATabPerPartAndTheGuideOfTheTabShown() {
        val activity = open()
        val tabs = activity.requireViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Wallpaper", "Keyboard", "Icons", "Widgets").map { it.lowercase() },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString().lowercase() })

        val pager = activity.requireViewById<ViewPager2>(R.id.viewPager)
        val help = activity.requireViewById<View>(R.id.qaIV)
        val guidePage = mutableListOf<Int?>()
        for (tab in 0 until tabs.tabCount) {
            pager.currentItem = tab
            ShadowLooper.idleMainLooper()
            if (help.visibility != View.VISIBLE) {
                guidePage += null
                continue
            }
            help.performClick()
            val guide = generateSequence { shadowOf(activity).nextStartedActivity }
                .first { it.component?.className == ThemePackGuideActivity::class.java.name }
            guidePage += guide.getIntExtra("index", 0)
        }
        // No guide on the wallpaper and keyboard tabs; the icons guide (0) and the widgets guide (1).
        assertEquals(listOf(null, null, 0, 1), guidePage)
    }
}
