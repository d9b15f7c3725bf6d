/*
 * Tests the quotes list and single-item pages along with the repository behind them. quoteTab
 * hosts BritenixCategoryFragment in a plain FragmentActivity with the QUOTE type and the
 * quote_love category, then waits for a known row text. openSingle taps a row by its text and
 * builds BritenixSingleItemContentActivity from the one screen that tap started. startedScreens
 * drains an activity's started intents: each ad screen among them is run and closed before the
 * next intent is read, and every other intent is returned. Pages built this way are destroyed by
 * closePages, and setUp resets the stored screen height before the ad registry starts.
 */
package com.bralerix.app.main.britenix

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.britenix.data.BritenixRepository
import britenix.BritenixType
import com.bralerix.app.ad.AdRegistry
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.main.britenix.list.BritenixCategoryFragment
import com.bralerix.app.main.britenix.list.BritenixCategoryViewItem
import com.bralerix.app.main.britenix.list.BritenixCategoryViewModel
import com.bralerix.app.main.britenix.single.BritenixSingleItemContentActivity
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class BritenixPagesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun server() {
        ContentServer.startForApp()
        // The ad interval follows the screen height, which the app keeps for the process: this
        // test's screen, not that of a test run before it.
        Class.forName("app.core.log.DisplayKtKt").getDeclaredField("screenHeight").apply { isAccessible = true }.setInt(null, 0)
        AdRegistry.initialize(context)
        AdRegistry.start()
    }

    /**
     * Lists the view and then all of its descendants depth first, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun rowOf(root: View, text: String): View =
        views(root).filterIsInstance<TextView>().first { it.text == text && it.isShown }.parent as View

    /** Closes the ad screens the activity opened (the stand-in grants a reward on close); the others, in order. */
    private fun startedScreens(activity: Activity): List<Intent> {
        val started = ArrayList<Intent>()
        while (true) {
            val intent = shadowOf(activity).nextStartedActivity ?: break
            val name = intent.component!!.className
            // Any class name containing Ad counts as an ad screen. It is built, its close button
            // tapped when present, and destroyed, and the looper is idled so that the close's
            // effects land before the next intent is read.
            if (name.contains("Ad")) {
                @Suppress("UNCHECKED_CAST")
                val screen = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
                screen.get().findViewById<View>(android.R.id.closeButton)?.performClick()
                screen.pause().stop().destroy()
                shadowOf(Looper.getMainLooper()).idle()
            } else {
                started += intent
            }
        }
        return started
    }

    /** The quotes tab as TabCategory opens it (its categories are listed one under the other). */
    private fun quoteTab(): Pair<FragmentActivity, BritenixCategoryFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BritenixCategoryFragment().apply {
            arguments = Bundle().apply {
                putInt("tab_britenix_type", BritenixType.QUOTE.value)
                putString("tab_britenix_category", "quote_love")
                putString("tab_britenix_category_name", "Love")
            }
        }
        // commitNow adds the fragment synchronously, so its view exists before the wait starts.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { views(host.window.decorView).any { it is TextView && it.text == "I know Love." } }
        return host to fragment
    }

    private val pages = ArrayList<ActivityController<BritenixSingleItemContentActivity>>()

    // The pages observe app-wide LiveData, so none may outlive its test.
    @After
    fun closePages() = pages.forEach { it.pause().stop().destroy() }

    private fun openSingle(host: FragmentActivity, text: String): BritenixSingleItemContentActivity {
        rowOf(host.window.decorView, text).performClick()
        // single() requires the row tap to start exactly one screen that is not an ad.
        val intent = startedScreens(host).single()
        assertEquals(BritenixSingleItemContentActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(BritenixSingleItemContentActivity::class.java, intent).setup().also { pages += it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        // Drains whatever the page started while opening, closing any ad screens, so that later
        // reads begin empty.
        startedScreens(page)
        return page
    }

    @Test
    fun theCategoryListShowsItsCategoriesWithAFeedAdAndPagesToItsEnd() {
        val (host, fragment) = quoteTab()
        val list = views(host.window.decorView).filterIsInstance<RecyclerView>().single()
        val viewModel = ViewModelProvider(fragment)[BritenixCategoryViewModel::class.java]
        // Love (4 rows) and Life (6 rows) fill the 10-row interval, so a feed ad slot comes before Hope.
        val rows = viewModel.britenixList.value!!
        assertEquals(listOf("Love", "Life", null, "Hope"), rows.map { (it as? BritenixCategoryViewItem)?.title })
        list.scrollToPosition(3)
        // Waits until the NativeAdItem at index 2 holds a loaded ad, after scrolling so that slot
        // is near the screen.
        waitFor { (viewModel.britenixList.value!![2] as NativeAdItem).ad != null }

        // The next page is empty: the loading footer goes and paging ends.
        viewModel.fetchBritenixPageList()
        // The fetch first appends a loading footer, taking 4 rows to 5. When the page comes back
        // empty the footer is removed, leaving 4.
        assertEquals(5, viewModel.britenixList.value!!.size)
        waitFor { viewModel.britenixList.value!!.size == 4 }
        viewModel.fetchBritenixPageList()
        // A fetch after paging has ended adds nothing, so the adapter still shows 4 items.
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun theSinglePageShowsTheTappedContentAndAFreeOneIsDownloadedThenApplied() {
        val (host, _) = quoteTab()
        val page = openSingle(host, "Collect moments, not things.")
        assertEquals("Collect moments, not things.", page.requireViewById<TextView>(R.id.tvContent).text)
        assertEquals(View.VISIBLE, page.requireViewById<View>(R.id.btnDownload).visibility)

        // For a free item, a finished download hides Download and shows Apply.
        page.requireViewById<View>(R.id.btnDownload).performClick()
        waitFor { page.requireViewById<View>(R.id.btnApply).visibility == View.VISIBLE }
        assertEquals(View.GONE, page.requireViewById<View>(R.id.btnDownload).visibility)
        page.requireViewById<View>(R.id.btnApply).performClick()
        // Apply must start TryoutKeyboardActivity and finish the page.
        assertEquals(TryoutKeyboardActivity::class.java.name, startedScreens(page).single().component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aLockedItemIsUnlockedByTheRewardAdAndCanThenBeCopiedFromTheList() {
        val (host, _) = quoteTab()
        // Scrolling to position 3 shows the Hope category, where the locked rows used below are
        // listed.
        views(host.window.decorView).filterIsInstance<RecyclerView>().single().scrollToPosition(3)
        waitFor { views(host.window.decorView).any { it is TextView && it.text == "This too shall pass." && it.isShown } }
        val page = openSingle(host, "Stars can't shine without darkness.")
        val unlock = page.requireViewById<View>(R.id.btnUnlock)
        assertEquals(View.VISIBLE, unlock.visibility)
        assertEquals(View.GONE, page.requireViewById<View>(R.id.btnApply).visibility)

        unlock.performClick()
        // The wait calls startedScreens on every turn until nothing is left to run, so the reward
        // ad is closed before Apply is checked.
        waitFor { startedScreens(page).isEmpty() && page.requireViewById<View>(R.id.btnApply).visibility == View.VISIBLE }

        // The list heard of the unlock: the row offers Copy instead of Get.
        waitFor { rowOf(host.window.decorView, "This too shall pass.").requireViewById<View>(R.id.btnCopy).isShown }
        rowOf(host.window.decorView, "This too shall pass.").requireViewById<View>(R.id.btnCopy).performClick()
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        // Copy puts the row's text on the clipboard as the first item of the primary clip.
        assertEquals("This too shall pass.", clipboard.primaryClip!!.getItemAt(0).text)

        // Deleted again (long press, confirmed), it is locked: Get comes back.
        rowOf(host.window.decorView, "This too shall pass.").performLongClick()
        // The positive button of the confirm dialog carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { rowOf(host.window.decorView, "This too shall pass.").requireViewById<View>(R.id.btnGet).isShown }
        // Deleting must also remove the stored profiles of quote_hope1 from the repository, not
        // only change the row.
        assertTrue(runBlocking { BritenixRepository.getBritenixItemProfilesByKey("quote_hope1") }.isEmpty())
    }

    @Test
    fun eachCategoryPageIsCachedForItsOwnCategory() = runBlocking {
        BritenixRepository.getBritenixCategoryList("quote_love", BritenixType.QUOTE.value)
        val kaomojis = BritenixRepository.getBritenixCategoryList("britenix_v2", BritenixType.BRITENIX.value).second
        assertEquals(listOf("kao_happy", "kao_sad"), kaomojis.map { it.key })
    }
}
