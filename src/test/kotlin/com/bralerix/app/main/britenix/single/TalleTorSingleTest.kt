/*
 * Robolectric tests drive the text-art category list, its adapter and the single-item content
 * screen against the local content server, and check which screens each tap starts. Before every
 * test the server starts and the ad registry is initialized and started. Any ad screen opened
 * along the way can then be run and closed by startedScreens, which also drains the queue of
 * started activities. The unlock tests go from the lock button to the unlock sheet, and from there
 * to the reward ad, the subscription or a failed load. The failure test swaps the ad and remote
 * configuration and puts them back in its finally block, so later tests see the shipped settings.
 */
package com.bralerix.app.main.britenix.single

import ad.cache.AdManager
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import britenix.BritenixType
import com.bralerix.app.ad.AdRegistry
import com.bralerix.app.ad.parse
import com.bralerix.app.main.britenix.list.BritenixViewItem
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.appluck.AppluckRewardManager
import com.google.gson.Gson
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import oe.RewardAd
import testing.remoteConfig
import testing.views
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class TalleTorSingleTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun server() {
        ContentServer.startForApp()
        // As the splash leaves them: the ad SDKs started.
        AdRegistry.initialize(context)
        AdRegistry.start()
    }

    /**
     * Keeps only TextViews whose isShown is true, meaning the view and every ancestor are visible
     * and attached. Text on hidden or gone views is left out, so assertions compare only what a
     * user would see.
     */
    private fun shownTexts(root: View) = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /** Closes every ad screen the activity opened (the stand-in grants a reward on close); the rest, in order. */
    private fun startedScreens(activity: Activity): List<String> {
        val started = ArrayList<String>()
        // Each pass pops one intent until the queue is empty, so a call also clears the queue.
        // Tests call it once before a tap so that screens started earlier don't count against that
        // tap.
        while (true) {
            val intent = shadowOf(activity).nextStartedActivity ?: break
            val name = intent.component!!.className
            // A class name containing "ads" in any case, or "Ad" in exactly that case, is handled
            // as an ad screen; every other name is recorded in start order.
            if (name.contains("ads", ignoreCase = true) || name.contains("Ad")) {
                @Suppress("UNCHECKED_CAST")
                val screen = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
                screen.get().findViewById<View>(android.R.id.closeButton)?.performClick()
                screen.pause().stop().destroy()
                // Idling after destroy runs whatever the close and teardown posted to the main
                // looper before the next intent is read.
                shadowOf(Looper.getMainLooper()).idle()
            } else {
                started += name
            }
        }
        return started
    }

    @Test
    fun theTextArtTabListsTheCategoryItemsWithGetAndCopyButtons() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TalleTorSingleListFragment().apply {
            arguments = Bundle().apply {
                // The three arguments are the type value, the category id and its display name,
                // under the keys the fragment reads.
                putInt("tab_britenix_type", BritenixType.TEXT_ART.value)
                putString("tab_britenix_category", "art_animals")
                putString("tab_britenix_category_name", "Animals")
            }
        }
        // commitNow attaches the fragment synchronously, so its views exist before the polling
        // starts.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Polls until some list has at least two items, which happens once the category page has
        // come back from the content server.
        waitFor { views(host.window.decorView).filterIsInstance<RecyclerView>().any { (it.adapter?.itemCount ?: 0) >= 2 } }
        val list = views(host.window.decorView).filterIsInstance<RecyclerView>().single()
        // Exactly two: once the page has loaded, the adapter shows no rows beyond the two items.
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(shownTexts(list).containsAll(listOf("Cat 1", "Cat 2")))

        // A tap on Get (a real touch, as the button itself has no listener) opens the item's page.
        startedScreens(host)
        val get = views(list).first { it.id == R.id.btnGet && it.isShown }
        // The touch lands 4 px inside the button's top-left corner in window coordinates.
        // Dispatching it from the decor view lets whichever view handles touches there receive it.
        val at = IntArray(2).also { get.getLocationInWindow(it) }
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            // Down and then up at the same point, both with time 0 and no meta state, make one
            // tap.
            host.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + 4f, at[1] + 4f, 0))
        }
        // Runs the click handling that the touch posted, before the started screens are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(TalleTorSingleContentActivity::class.java.name), startedScreens(host))
    }

    @Test
    fun aPageAppendedToTheListIsAnnouncedWithItsLoaderRow() {
        val adapter = TalleTorSingleListAdapter()
        var inserted = 0
        // The observer keeps a net count of inserted minus removed rows. A notifyDataSetChanged
        // goes to onChanged and adds nothing, so only ranges the adapter announces item by item
        // count.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { inserted -= itemCount }
        })
        val items = listOf(BritenixViewItem("a", "A", 2, null, null), BritenixViewItem("b", "B", 2, null, null))
        adapter.appendItems(items)
        // After each append the net announced count must equal itemCount: every row added or
        // dropped, loader row included, must have been announced.
        assertEquals(adapter.itemCount, inserted)
        // Appending the same list again checks that the rule still holds when rows are already
        // present.
        adapter.appendItems(items)
        assertEquals(adapter.itemCount, inserted)
    }

    @Test
    fun aLockedTextArtIsUnlockedByTheRewardAdThenDownloadedAndApplied() {
        // The content screen for the single item "art_cat1" that the category list showed as Cat
        // 1.
        val intent = TalleTorSingleContentActivity.createKeyIntent(context, "art_cat1", "test")
        val activity = Robolectric.buildActivity(TalleTorSingleContentActivity::class.java, intent).setup().get()
        // The title changes only once the item has loaded from the server. The screens started
        // during loading are cleared next.
        waitFor { activity.requireViewById<TextView>(R.id.tvTitle).text == "Cat 1" }
        startedScreens(activity)
        // A visible unlock button means the item starts out locked.
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.tvUnlock).visibility)

        activity.requireViewById<View>(R.id.tvUnlock).performClick()
        // The click shows the sheet through a fragment transaction. Idling commits it so the tag
        // lookup finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(UnlockBottomSheetFragment.FRAG_TAG) as UnlockBottomSheetFragment
        val sheetView = sheet.requireView()
        sheetView.requireViewById<View>(R.id.btnUnlockAd).performClick()
        // Each poll also runs and closes any ad screen the unlock opened. Polling stops once a
        // pass starts no new screen and Apply is shown, meaning the download has finished.
        waitFor { startedScreens(activity).isEmpty() && sheetView.requireViewById<View>(R.id.btnApply).isShown }
        // Only these two non-empty texts may be shown, in this order: the sheet hides every other
        // label after a successful download.
        assertEquals(listOf(context.getString(R.string.download_success_tip), context.getString(R.string.apply)),
            shownTexts(sheetView).filter { it.isNotEmpty() })

        sheetView.requireViewById<View>(R.id.btnApply).performClick()
        // Apply opens the keyboard tryout screen and finishes the content screen.
        assertEquals(listOf(TryoutKeyboardActivity::class.java.name), startedScreens(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theSheetsPremiumEntryOpensTheSubscription() {
        val intent = TalleTorSingleContentActivity.createKeyIntent(context, "art_cat1", "test")
        val activity = Robolectric.buildActivity(TalleTorSingleContentActivity::class.java, intent).setup().get()
        waitFor { activity.requireViewById<View>(R.id.tvUnlock).isShown }
        startedScreens(activity)
        activity.requireViewById<View>(R.id.tvUnlock).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheetView = activity.supportFragmentManager.findFragmentByTag(UnlockBottomSheetFragment.FRAG_TAG)!!.requireView()

        // The premium row leads straight to the subscription screen; no ad screen is started
        // first.
        sheetView.requireViewById<View>(R.id.llUnlockVip).performClick()
        assertEquals(listOf(SubscribeActivity::class.java.name), startedScreens(activity))
    }

    @Test
    fun aRewardAdThatFailsToLoadTakesTheSheetsLoadingAwayAndLeavesTheUnlockButtonToTapAgain() {
        // The text-art reward slot gets a unit no ad SDK can load, and the fallback reward is off.
        val oid = RewardAd.getInstance(BritenixType.TEXT_ART.value).oid
        // One ad position holding one ad group with a single unit that can't load, so the reward
        // request fails.
        AdManager.resetConfig(parse(Gson(), """{"adPositions":[{"oid":"$oid","ads":[[{"format":1,"source":"MAX","value":"unit-none","priority":1}]]}]}"""))
        remoteConfig("appluck_reward_config" to """{"enable":false}""")
        // The remote config takes effect only when fetched again. runBlocking finishes that fetch
        // before the screen is launched.
        runBlocking { AppluckRewardManager.fetchRewardConfig(refresh = true) }
        try {
            val intent = TalleTorSingleContentActivity.createKeyIntent(context, "art_cat1", "test")
            val activity = Robolectric.buildActivity(TalleTorSingleContentActivity::class.java, intent).setup().get()
            waitFor { activity.requireViewById<View>(R.id.tvUnlock).isShown }
            activity.requireViewById<View>(R.id.tvUnlock).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val sheetView = activity.supportFragmentManager.findFragmentByTag(UnlockBottomSheetFragment.FRAG_TAG)!!.requireView()

            sheetView.requireViewById<View>(R.id.btnUnlockAd).performClick()
            // Checked before the looper runs, so this is the state set synchronously by the click.
            assertTrue(sheetView.requireViewById<View>(R.id.progressLoading).isShown)
            // Idling lets the failed load report back to the sheet.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(sheetView.requireViewById<View>(R.id.progressLoading).isShown)
            assertTrue(sheetView.requireViewById<View>(R.id.btnUnlockAd).isShown)
        } finally {
            // The shipped ad and remote configuration again.
            AdRegistry.initialize(context)
            remoteConfig()
            runBlocking { AppluckRewardManager.fetchRewardConfig(refresh = true) }
        }
    }
}
