/*
 * Checks the home tabs other than fonts by opening MainActivity on one tab and acting on the
 * screen as it is laid out at 360 by 1600 dp. openTab builds the activity, records its controller
 * for close() and idles the main looper. visibleTabView finds the tab fragment that is showing,
 * and rows collects the shown children of every shown RecyclerView under it. Each test waits for
 * rows to load, taps one, and reads the next started activity from the activity's shadow. setUp
 * starts the content server and the ad registry before any screen is built.
 */
package com.bralerix.app.main

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.ad.AdRegistry
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.keyboard.slide.KeyboardSlideActivity
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.theme.ThemePackListAdapter
import com.bralerix.app.track.TrackSpec
import com.google.android.material.tabs.TabLayout
import app.track.TrackSpecUtils
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.robolectric.android.controller.ActivityController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.views
import testing.waitFor

/** The jobs of the home tabs other than fonts, each reached as the main screen shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class HomeTabsTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() {
        ContentServer.startForApp()
        AdRegistry.initialize(context)
        AdRegistry.start()
    }

    /**
     * Every controller built by openTab is kept here so close() can destroy it. runCatching there
     * keeps one failing teardown from skipping the rest.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Closes the screens a test opened, so that no late layout of theirs runs into the next test's start. */
    @After
    fun close() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
    }

    private fun openTab(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()
        activity.setCurrentTab(tab)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * single() fails unless exactly one added, non-hidden MainTabFragment exists, so a tab switch
     * that leaves two fragments showing is caught here.
     */
    private fun visibleTabView(activity: MainActivity) =
        activity.supportFragmentManager.fragments.single { it is MainTabFragment<*> && it.isAdded && !it.isHidden }.requireView()

    /** The shown list rows of the visible tab whose view type is one of types. */
    private fun rows(activity: MainActivity, vararg types: Int): List<View> =
        views(visibleTabView(activity)).filterIsInstance<RecyclerView>().filter { it.isShown }.flatMap { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
                .filter { types.isEmpty() || list.getChildViewHolder(it).itemViewType in types }
        }

    @Test
    fun theThemesTabListsTheFirstCategorysPacksWithANativeAdRowAndOpensAPack() {
        val activity = openTab(2)
        // Waits on the native ad row of the themes list before counting pack rows.
        waitFor { rows(activity, R.layout.item_theme_pack_ad).isNotEmpty() }
        val lists = views(visibleTabView(activity)).filterIsInstance<RecyclerView>().filter { it.isShown && it.adapter is ThemePackListAdapter }
        assertEquals(1, lists.size)
        val packs = rows(activity, R.layout.theme_list_item)
        // Next to the ad row, exactly two pack rows of the first category must be shown.
        assertEquals(2, packs.size)
        packs.first().performClick()
        assertEquals(ThemePackPreviewActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun theDiyTabMenuOpensACreatorForEachEntry() {
        val activity = openTab(3)
        val menus = listOf(R.id.menuFont, R.id.menuKeyboard, R.id.menuIns, R.id.menuZalleRio, R.id.menuTalleTor, R.id.menuWallpaper)
        // Each tap is followed by an idle and one read of the next started activity. This gives
        // one class name per menu entry, or null where a tap started nothing.
        val opened = menus.map { id ->
            activity.requireViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.component?.className
        }
        assertTrue(opened.toString(), opened.all { it != null })
        // A set the same size as the menu list requires six different screens, so two entries
        // opening the same creator would fail.
        assertEquals(opened.toString(), menus.size, opened.toSet().size)
    }

    @Test
    fun theHighlightsTabShowsTheHighlightFeedAndOpensAHighlight() {
        val activity = openTab(5)
        waitFor { rows(activity).size >= 2 }
        // Row layouts differ, so the first row holding any clickable view is chosen, and its first
        // clickable view as listed by views is tapped.
        val row = rows(activity).first { views(it).any { v -> v.hasOnClickListeners() } }
        views(row).first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HighlightDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun aKeyboardOfTheKeyboardTabOpensItsDetailWhoseUnlockSheetCarriesThePagesTrackSpec() {
        val activity = openTab(1)
        waitFor { rows(activity).size >= 3 }
        val row = rows(activity).first { views(it).any { v -> v.hasOnClickListeners() } }
        views(row).first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(KeyboardSlideActivity::class.java.name, intent?.component?.className)

        // The detail as a push opens it: its intent carries the page's track spec.
        TrackSpecUtils.putToIntent(intent, TrackSpec().apply { pageName = "push_page" })
        // Building from a copy of the started intent, which now holds the push_page spec, opens
        // the detail with that spec.
        val detail = Robolectric.buildActivity(KeyboardSlideActivity::class.java, Intent(intent)).setup().get()
        // Each keyboard's tab shows its thumbnail.
        val tabs = detail.requireViewById<TabLayout>(R.id.tabLayout)
        waitFor { (0 until tabs.tabCount).all { tabs.getTabAt(it)!!.customView!!.findViewById<ImageView>(R.id.iv)?.drawable is BitmapDrawable } }
        // The page's Unlock is on screen (below the preview, not pushed off by the tab strip).
        fun unlock() = views(detail.window.decorView)
            .firstOrNull { it.id == R.id.btnThemeUnlock && it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) }
        waitFor { unlock() != null }
        unlock()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The unlock sheet may be added by the activity or by one of its fragments, so both levels
        // are searched and exactly one sheet must be found.
        val sheet = detail.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<UnlockBottomSheetFragment>().single()
        // The sheet's arguments must hold the page name put into the detail's intent, so the spec
        // has been passed on to the sheet.
        assertEquals("push_page", TrackSpecUtils.fromBundle(sheet.requireArguments()).pageName)
    }
}
