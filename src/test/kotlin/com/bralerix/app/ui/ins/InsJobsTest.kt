/*
 * Exercises the ins screens: highlight covers unlocked by a rewarded ad, hashtag picking and
 * saving, the hashtag group list inside the home fragment, and unlocking a hashtag group. Setup
 * starts the content server and points AppContextHolder's base at this test's application by
 * reflection. It then starts AdRegistry, so an unlock can open an ad screen that the test builds
 * from the started intent and closes with its close button. Every test waits on views or
 * repositories, since lists and unlocks finish asynchronously.
 */
package com.bralerix.app.ui.ins

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagEditActivity
import com.bralerix.app.ui.ins.hashtag.list.InsHashTagListFragment
import com.bralerix.inputmethod.hashtag.app.details.HashTagDetailsActivity
import com.bralerix.inputmethod.hashtag.model.HashTagContent
import com.bralerix.inputmethod.hashtag.model.HashTagItem
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.quaberia.diy.ins.repository.DiyInsRepository
import appcontext.AppContextHolder
import com.bralerix.app.ad.AdRegistry
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import hashtag.repository.HashTagRepository
import json.JsonHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class InsJobsTest {
    /**
     * Base URL returned by the content server, used to build the cover image URLs in the highlight
     * JSON.
     */
    private lateinit var base: String

    @Before
    fun server() {
        base = ContentServer.startForApp()
        // The ad framework as the app starts it (the stand-in ad screens grant rewards on close).
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // One application per process in the app; here one per test, which the holder (a Context
        // wrapper whose base is set once) must follow.
        android.content.ContextWrapper::class.java.getDeclaredField("mBase").apply { isAccessible = true }
            .set(AppContextHolder.getInstance(), context)
        // initialize comes before start; the rewarded unlock below needs the started framework to
        // open an ad screen.
        AdRegistry.initialize(context)
        AdRegistry.start()
    }

    private fun rv(view: View, id: Int) = view.requireViewById<RecyclerView>(id)

    @Test
    fun aLockedHighlightCoverIsUnlockedByTheRewardedAd() {
        // A locked highlight with three covers whose images are served by the content server.
        val json = """{"key":"hl_life1","title":"Life 1","lock":{"type":1},"highlightContent":{"hlConfigs":[
            {"key":"c0","title":"0","url":"$base/files/c0.png"},{"key":"c1","title":"1","url":"$base/files/c1.png"},
            {"key":"c2","title":"2","url":"$base/files/c2.png"}]}}"""
        val item = JsonHolder.gson.fromJson(json, HighlightItem::class.java)
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val activity = Robolectric.buildActivity(HighlightDetailsActivity::class.java,
            HighlightDetailsActivity.createIntent(context, item, TrackSpec())).setup().get()
        val locked = rv(activity.window.decorView, R.id.lockList)
        // All three covers start in the locked list.
        waitFor("covers") { locked.childCount == 3 }
        // The first locked cover comes picked.
        waitFor("picked cover") { rv(activity.window.decorView, R.id.selectList).adapter?.itemCount == 1 }
        // Saving while a locked cover is picked opens the unlock sheet instead of saving.
        activity.requireViewById<View>(R.id.tvSaveToPhoto).performClick()
        waitFor("unlock sheet") { activity.supportFragmentManager.findFragmentByTag("HighlightHandUnlockDialog")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("HighlightHandUnlockDialog") as DialogFragment
        dialog.requireView().requireViewById<View>(R.id.llUnlockNext).performClick()
        var adScreen: android.content.Intent? = null
        // nextStartedActivity consumes the intent, so it is captured into adScreen inside the
        // wait.
        waitFor("ad screen") { shadowOf(activity).nextStartedActivity?.also { adScreen = it } != null }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(adScreen!!.component!!.className) as Class<Activity>, adScreen).setup()
        screen.get().requireViewById<View>(android.R.id.closeButton).performClick()
        // pause, stop and destroy run the rest of the ad screen's lifecycle, as a real close
        // would.
        screen.pause().stop().destroy()
        val unlocked = rv(activity.window.decorView, R.id.unLockList)
        // The reward arrives asynchronously, so the test waits for a cover to reach the unlocked
        // list.
        waitFor("unlocked cover") { (unlocked.adapter?.itemCount ?: 0) >= 1 }
        // The unlock is also stored: the repository's options now include c0, the picked cover.
        assertTrue(DiyInsRepository.getHighlightOptions(item).any { it.key == "c0" })
        // Covers move between the lists without loss, so the two counts still add up to 3.
        assertEquals(3, locked.adapter!!.itemCount + unlocked.adapter!!.itemCount)
    }

    @Test
    fun pickedHashtagsAreKeptAndALockedGroupOffersItsDetail() {
        val activity = Robolectric.buildActivity(InsHashTagEditActivity::class.java).setup().get()
        val pager = activity.requireViewById<ViewPager2>(R.id.viewPager)
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, which is the
        // position here.
        fun page(i: Int) = activity.supportFragmentManager.findFragmentByTag("f$i")?.view
        // Waits until the first group's page shows its three tags.
        waitFor("first group") { page(0)?.let { rv(it, R.id.rvHashTagList).childCount } == 3 }
        // tag_travel1 is locked: its mask offers the group's detail page.
        val mask = page(0)!!.requireViewById<View>(R.id.layoutLockMask)
        assertEquals(View.VISIBLE, mask.visibility)
        mask.requireViewById<View>(R.id.btnGetNow).performClick()
        // The mask's button opens the group's detail screen.
        assertEquals(HashTagDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)

        // false switches pages at once, without a smooth scroll.
        pager.setCurrentItem(1, false)
        waitFor("free group") { page(1)?.let { rv(it, R.id.rvHashTagList).childCount } == 3 }
        val tags = rv(page(1)!!, R.id.rvHashTagList)
        // The second group is free, so its mask is hidden and its tags can be picked.
        assertEquals(View.GONE, page(1)!!.requireViewById<View>(R.id.layoutLockMask).visibility)
        val added = activity.requireViewById<RecyclerView>(R.id.rvAdded)
        tags.getChildAt(0).performClick()
        // Tapping a tag adds it to the picked row at the top.
        waitFor("picked") { added.childCount == 1 }
        // Taking it out of the picked row unchecks it in its group.
        added.getChildAt(0).performClick()
        waitFor("unpicked") { added.childCount == 0 }
        // Row 0 is still the same tag, so its checkbox shows the unpick.
        assertFalse(tags.getChildAt(0).requireViewById<CheckBox>(R.id.cbxSelect).isChecked)
        tags.getChildAt(1).performClick()
        waitFor("picked again") { added.childCount == 1 }
        // Saving stores the picks and closes the editor.
        activity.requireViewById<View>(R.id.tvSave).performClick()
        waitFor("saved") { activity.isFinishing }
        val kept = runBlocking { HashTagRepository.getHashTagCustomItemList() }
        // Only the second tag of the free group is kept, since the first was unpicked. Each pair
        // is the group key, then the item key.
        assertEquals(listOf("tag_travel2" to "wanderlust"), kept.map { it.groupKey to it.item.key })
    }

    @Test
    fun theHighlightsTabsGroupListPlacesAnAdRowAfterTheFirstGroupAndOpensAGroup() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val home = com.bralerix.app.main.ins.HomeInsFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home as Fragment).commitNow()
        // Page 2 of the home pager holds the hashtag group list.
        home.requireView().requireViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
        waitFor("hashtag page") { home.childFragmentManager.fragments.any { it is InsHashTagListFragment && it.view != null } }
        val fragment = home.childFragmentManager.fragments.first { it is InsHashTagListFragment }
        val list = rv(fragment.requireView(), R.id.recyclerView)
        // Waits for all five adapter items and at least three laid-out rows, because the view
        // holders for positions 0 to 2 are read below.
        waitFor("groups") { (list.adapter?.itemCount ?: 0) == 5 && list.childCount >= 3 }
        // Position 1 has view type 1: the ad row after the first group.
        assertEquals(1, list.adapter!!.getItemViewType(1))
        // tag_travel2 is free, so its row shows no lock mark.
        val free = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Travel 2", free.requireViewById<TextView>(R.id.tvTitle).text)
        assertEquals(View.GONE, free.requireViewById<View>(R.id.tvLock).visibility)
        // Position 0, the first group, is locked and shows its mark.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.tvLock).visibility)
        free.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HashTagDetailsActivity::class.java.name, started?.component?.className)
        // The tapped group's key reaches the detail screen as key_request_key.
        assertEquals("tag_travel2", started.getStringExtra("key_request_key"))
    }

    @Test
    fun unlockingAHashtagGroupKeepsItAndLetsTheUserApplyIt() {
        // The repository's one load of unlocked groups ends before the unlock, as it does long before a tap on a device.
        runBlocking { HashTagRepository.getUnlockedList() }
        // A group with one tag and a lock, passed in directly through the intent.
        val group = HashTagItemGroup("tag_food1", "Food 1", 1, HashTagContent(listOf(HashTagItem("food", "#food"))), Lock(1))
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = HashTagDetailsActivity.createIntent(context, "tag_food1", group, TrackSpec())
        val activity = Robolectric.buildActivity(HashTagDetailsActivity::class.java, intent).setup().get()
        val unlock = activity.requireViewById<View>(R.id.tvUnlock)
        // Waits for the locked state: unlock button visible and the one tag listed.
        waitFor("locked state") { unlock.visibility == View.VISIBLE && rv(activity.window.decorView, R.id.recyclerList).childCount == 1 }
        // Calls the unlock directly, without an ad, so only what follows a granted unlock is
        // exercised.
        activity.unlockResource()
        // The unlock is written asynchronously, so the repository is polled until it reports the
        // group.
        waitFor("kept as unlocked") { runBlocking { HashTagRepository.isUnlockedItemGroup("tag_food1") } }
        val apply = activity.requireViewById<View>(R.id.tvUnlocked)
        assertEquals(View.VISIBLE, apply.visibility)
        apply.performClick()
        assertEquals(TryoutKeyboardActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        // Applying starts the tryout keyboard and closes the detail screen.
        assertTrue(activity.isFinishing)
    }
}
