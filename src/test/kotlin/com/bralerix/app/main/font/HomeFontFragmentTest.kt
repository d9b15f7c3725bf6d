/*
 * Robolectric tests open the main screen against the local content server and check the fonts
 * page. They cover its tab titles, the feed it loads, the header buttons and the limited-unlock
 * countdown, and the launch extras that choose a tab. launch returns only once the tab strip holds
 * four tabs, so every test starts after the tabs have been built from loaded data.
 */
package com.bralerix.app.main.font

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.app.main.MainActivity
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.main.voucher.VoucherActivity
import com.bralerix.app.ui.limit.LimitUnlockDialogFragment
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.recommend.RecommendActivity
import com.bralerix.utils.IntentPack
import com.google.android.material.tabs.TabLayout
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeFontFragmentTest {
    @Before
    fun server() {
        ContentServer.startForApp()
    }

    /**
     * Collects the text of every TextView, including subclasses such as buttons, by walking
     * ViewGroups depth first. Hidden views are not filtered out.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun launch(intent: Intent? = null): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // findViewById can still return null before the layout is inflated; the safe call keeps
        // the poll going instead of throwing.
        waitFor { activity.findViewById<TabLayout>(R.id.tabLayout)?.tabCount == 4 }
        return activity
    }

    private fun tabTitles(activity: MainActivity): List<String> {
        val tabs = activity.requireViewById<TabLayout>(R.id.tabLayout)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun theFontsTabShowsTheCoolFontFeedAndATabPerTextType() {
        val activity = launch()
        // Waits for an item of the feed served by the content server, which shows the page's data
        // has arrived.
        waitFor { texts(activity.window.decorView).contains("Bold 1") }
        // Tab titles come from the server's page, in this order.
        assertEquals(listOf("Hot", "Animals", "\uD83D\uDC97Kaomoji", "Love"), tabTitles(activity))
        // The limited-unlock offer is open on a first run: its countdown shows.
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.timeLayout).visibility)
    }

    @Test
    fun theTextArtTabListsTheArtOfItsCategoryPage() {
        val activity = launch()
        activity.requireViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Selecting the second tab loads that category. Passing means some text starts with the
        // art item's opening characters before waitFor times out.
        waitFor { texts(activity.window.decorView).any { it.startsWith("/\\_/\\") } }
    }

    @Test
    fun theHeaderButtonsAndTheSetupBarOpenTheirScreens() {
        val activity = launch()
        // Each pair maps a header view to the screen its click must start.
        val targets = listOf(
            R.id.ivMine to MineActivity::class.java,
            R.id.ivSubscribe to SubscribeActivity::class.java,
            R.id.fbRecommend to RecommendActivity::class.java,
            R.id.tvVoucher to VoucherActivity::class.java,
            R.id.clSubscribeNew to SetupKeyboardActivity::class.java,
        )
        for ((id, screen) in targets) {
            activity.requireViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity pops the intent, so each pass sees only the screen its own click
            // opened. A click that starts nothing yields null and fails.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun theCountdownOpensTheLimitedUnlockDialog() {
        val activity = launch()
        activity.requireViewById<View>(R.id.timeLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is added under the tag "temUnlock".
        assertTrue(activity.supportFragmentManager.findFragmentByTag("temUnlock") is LimitUnlockDialogFragment)
    }

    @Test
    fun aChildTabTargetSelectsTheTabOfThatTextType() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val extras = Bundle().apply {
            // key_target, key_child_tab and the text type go inside an IntentPack that names
            // MainActivity and is put under key_intent.
            putInt("key_target", 0)
            putInt("key_child_tab", 2)
            putInt("extra_britenix_type", britenix.BritenixType.QUOTE.value)
        }
        val intent = Intent(context, MainActivity::class.java)
            .putExtra("key_intent", IntentPack(MainActivity::class.java.name, extras))
        val activity = launch(intent)
        val pager = activity.requireViewById<ViewPager2>(R.id.viewPager)
        // The pager settles on 3, not on the 2 given by key_child_tab: the QUOTE type picks the
        // tab, and its title is Love.
        waitFor { pager.currentItem == 3 }
        assertEquals("Love", tabTitles(activity)[pager.currentItem])
    }
}
