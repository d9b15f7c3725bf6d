/*
 * Robolectric tests for the font list screens and the models behind them. They cover a category
 * list fragment, the themes tab's mixed page groups, the detail page's recommend sheet (the guide
 * or the mixed list, chosen by remote config flags), the failure paths of two view models, and
 * paging in the swipe-feed model. Fragments are hosted in a bare AppCompatActivity, and views are
 * found by a recursive type search. Waiting goes through settle, which advances the looper in 100
 * ms steps. The server starts and the applied font is cleared before each test, and remoteConfig
 * is called with no pairs after each one.
 */
package com.bralerix.zallerio

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.util.TransientStore
import com.bralerix.app.ui.widget.detail.WidgetContentActivity
import com.bralerix.mix.group.MixPageGroupFragment
import com.bralerix.mix.group.MixPageGroupViewModel
import com.bralerix.mix.list.MixResourceListFragment
import com.bralerix.mix.list.MixResourceListViewModel
import com.bralerix.zallerio.guide.ZalleRioGuideFragment
import com.bralerix.zallerio.model.ZalleRioFeedItem
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.ui.viewmodel.ZalleRioContentFeedViewModel
import com.bralerix.zallerio.ui.fragment.ZalleRioListFragment
import com.google.android.material.tabs.TabLayout
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testing.remoteConfig
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class CoolFontListsTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun server() {
        ContentServer.startForApp()
        // Each test starts with no applied font.
        ZalleRioManager.getInstance().applyZalleRio(null)
    }

    /**
     * Runs after every test, pass or fail, including tests that served cf_detail_recommend_config
     * or mixlist_config.
     */
    @After
    fun shippedConfig() = remoteConfig()

    /** Lets the main looper and the network threads run until [done] holds (about 5 s at most). */
    private fun settle(done: () -> Boolean) {
        // The result is ignored. Each caller asserts what it needs once the wait ends, and settle
        // { false } simply waits the full time.
        waitFor(step = Duration.ofMillis(100), turns = 100, pause = 50, fail = false, done = done)
    }

    /**
     * setup takes the activity to resumed. commitNow attaches the fragment synchronously, so its
     * view exists when the host is returned.
     */
    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the 1080x4000 bounds make the RecyclerView bind
     * holders. The list itself is returned so calls can be chained.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    /**
     * Pre-order search. A matching ViewGroup is listed before its matching descendants, so for
     * nested RecyclerViews the outer list comes first, which the callers' first() relies on. A
     * non-matching ViewGroup is searched through, and any other view gives nothing.
     */
    private fun <T : View> find(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it), type) } } ?: emptyList())
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), type) }
        else -> emptyList()
    }

    @Test
    fun theFontsTabListsACategoryAndAFontTapOpensItsDetailWithTheList() {
        val activity = host(ZalleRioListFragment.newInstance("font_hot", "Hot"))
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        // Waits until at least three fonts are listed.
        settle { (list.adapter?.itemCount ?: 0) >= 3 }
        list.laidOut()
        // The first cell opens the main detail variant on font_hot1, with the category key as an
        // extra.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ZalleRioContentDialogActivity::class.java.name, intent.component!!.className)
        assertEquals("font_hot1", intent.getParcelableExtra<ZalleRioResouce>("key_resource")!!.getID())
        assertEquals("font_hot", intent.getStringExtra("extra_cool_font_category_key"))
        // The category's full list, three fonts, is found in TransientStore under
        // kv_cool_font_list.
        assertEquals(3, TransientStore.getList<ZalleRioResouce>("kv_cool_font_list").size)
    }

    @Test
    fun theThemeTabSubPagesShowTheMixedGridWhoseRowsOpenTheirScreens() {
        val activity = host(MixPageGroupFragment.newInstance("themes_list_mix"))
        val tabs = activity.requireViewById<TabLayout>(R.id.tabLayout)
        // The themes group serves two sub-pages as tabs.
        settle { tabs.tabCount == 2 }
        assertEquals(2, tabs.tabCount)
        // The search runs anew on each call, because the sub-page fragments attach their grids
        // later. It picks the first recyclerView-id list with four or more rows.
        val grid = { find(activity.window.decorView, RecyclerView::class.java).firstOrNull { it.id == R.id.recyclerView && (it.adapter?.itemCount ?: 0) >= 4 } }
        settle { grid() != null }
        // The failure message lists each RecyclerView's id match and item count, plus each child
        // fragment's class and whether it is added.
        val rows = grid() ?: error("no grid: " + find(activity.window.decorView, RecyclerView::class.java).map { "${it.id == R.id.recyclerView}:${it.adapter?.itemCount}" } +
            " pages=" + activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.map { it.javaClass.simpleName + it.isAdded })
        rows.laidOut()
        // A tap on the whole row of a font (the second: the first font is followed by no ad row).
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertNotNull(intent)
        assertEquals(ZalleRioContentDialogActivity::class.java.name, intent.component!!.className)
        // A font opened from the mixed grid is flagged as mix and carries the mix_theme_fonts
        // category key.
        assertTrue(intent.getBooleanExtra("extra_is_mix", false))
        assertEquals("mix_theme_fonts", intent.getStringExtra("extra_cool_font_category_key"))
    }

    @Test
    fun theDetailRecommendSheetHostsTheGuideWithAGroupPerSectionWhosePickClosesTheDetail() {
        // With only this flag on, a free font's detail page shows the bottom recommend area and
        // hides the unlock bar.
        remoteConfig("cf_detail_recommend_config" to "1")
        val font = ZalleRioResouce("font_hot2", "Bold 2", false, true, true, false)
        val page = Robolectric.buildActivity(ZalleRioContentDialogActivity::class.java,
            ZalleRioContentActivity.newIntent(context, font, "test")).setup().get()
        assertEquals(View.VISIBLE, page.requireViewById<View>(R.id.bottomView).visibility)
        assertEquals(View.GONE, page.requireViewById<View>(R.id.clUnlock).visibility)
        // The sheet is attached under the tag GuideFragment.
        val guide = page.supportFragmentManager.findFragmentByTag("GuideFragment") as ZalleRioGuideFragment
        settle { guide.view != null }
        // The pre-order search makes the first RecyclerView the outer list of groups.
        val groups = find(guide.requireView(), RecyclerView::class.java).first()
        // Four groups are expected. Position 1 is Theme packs, with three cells that must have a
        // real size after layout.
        settle { groups.adapter?.itemCount == 4 }
        groups.laidOut()
        val group = groups.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Theme packs", group.requireViewById<TextView>(R.id.tvTitle).text.toString())
        val cells = group.requireViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, cells.adapter!!.itemCount)
        assertTrue(cells.getChildAt(0).width > 0 && cells.getChildAt(0).height > 0)
        // The page is titled by the served set; its widget group opens a widget with its pictures.
        assertEquals("More for your new font", page.requireViewById<TextView>(R.id.tvGuideTitle).text.toString())
        // Position 2 is the widget group. Its first cell opens WidgetContentActivity.
        val widgets = groups.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Widgets", widgets.requireViewById<TextView>(R.id.tvTitle).text.toString())
        widgets.requireViewById<RecyclerView>(R.id.recyclerView).laidOut().getChildAt(0).performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(WidgetContentActivity::class.java.name, opened.component!!.className)
        // The guide tells the page when a pick is made; the page then closes.
        page.onDismiss()
        assertTrue(page.isFinishing)
    }

    @Test
    fun theWallpaperAndIconSubPagesOfTheThemesTabShowTheirMixedGrids() {
        // Each group key is paired with the exact row count its grid must reach: 5 for wallpapers,
        // 2 for icons.
        for ((group, rows) in listOf("wallpaper_list_mix" to 5, "icon_list_mix" to 2)) {
            val activity = host(MixPageGroupFragment.newInstance(group))
            val grid = { find(activity.window.decorView, RecyclerView::class.java).firstOrNull { it.id == R.id.recyclerView && it.adapter?.itemCount == rows } }
            settle { grid() != null }
            // Lays out the rows: an icon row's carousel lays out its pages.
            assertEquals(rows, grid()!!.laidOut().childCount)
        }
    }

    @Test
    fun theDetailSheetShowsTheMixedListWhenTheMixFlagIsOn() {
        // With the mix flag also on, the same GuideFragment tag holds a MixResourceListFragment
        // instead of the guide.
        remoteConfig("cf_detail_recommend_config" to "1", "mixlist_config" to "1")
        val font = ZalleRioResouce("font_hot2", "Bold 2", false, true, true, false)
        val page = Robolectric.buildActivity(ZalleRioContentDialogActivity::class.java,
            ZalleRioContentActivity.newIntent(context, font, "test")).setup().get()
        // The sheet's list has no feed ads: its view model is made with none.
        assertTrue(page.supportFragmentManager.findFragmentByTag("GuideFragment") is MixResourceListFragment)
        // The list is looked up inside fragmentContainer and must reach four or more items.
        val list = page.requireViewById<View>(R.id.fragmentContainer).let { find(it, RecyclerView::class.java).first() }
        settle { (list.adapter?.itemCount ?: 0) >= 4 }
        assertTrue(list.adapter!!.itemCount >= 4)
    }

    @Test
    fun aFailedPageOfTheMixedGridLetsTheNextScrollTryAgain() {
        // The first page loads from a real key. The model is then pointed at an unknown page at
        // offset 1 so that loadMore fails.
        val model = MixResourceListViewModel(null)
        model.attach("mix_coolfonts", "title")
        model.loadInitial()
        settle { !model.items.value.isNullOrEmpty() }
        model.attach("no_such_page", "title")
        model.offset = 1
        model.loadMore()
        // Waits the full time, since the failure has no value to wait on.
        settle { false }
        // After the failed page, more can still be loaded, and the initial loading flag stays
        // false.
        assertTrue(model.canLoadMore())
        assertEquals(false, model.initialLoading.value)
    }

    @Test
    fun aFailedLoadOfTheThemeSubPagesShowsTheErrorAndEndsLoading() {
        val model = MixPageGroupViewModel()
        // An unknown group key must set error to true and end initial loading.
        model.attach("no_such_group")
        model.loadInitial()
        settle { model.error.value == true }
        assertEquals(true, model.error.value)
        assertEquals(false, model.initialLoading.value)
    }

    @Test
    fun theSwipeFeedPagesOnFromWhereTheListItWasOpenedWithEnds() {
        val hot = listOf(ZalleRioResouce("font_hot1", "Bold 1", true, true, true, false), ZalleRioResouce("font_hot2", "Bold 2", false, true, true, false))
        val model = ZalleRioContentFeedViewModel(context)
        // Opens the feed on the second of two font_hot fonts.
        model.attach(hot[1], hot, "font_hot", 2, false)
        model.loadInit()
        settle { model.items.value != null }
        // The first load returns the two given fonts, and the first item carries a non-empty quote
        // list.
        assertEquals(2, model.items.value!!.size)
        assertTrue((model.items.value!![0] as ZalleRioFeedItem).talletorList.isNotEmpty())
        model.loadMore()
        settle { model.moreItems.value != null }
        // The next load continues the category after the given list, yielding only font_hot3.
        assertEquals(listOf("font_hot3"), model.moreItems.value!!.map { (it as ZalleRioFeedItem).resource.getID() })
    }
}
