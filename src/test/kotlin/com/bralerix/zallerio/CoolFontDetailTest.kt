/*
 * Robolectric tests that drive the cool-font detail screens end to end against the local content
 * server. They cover which detail variant the page-style config picks, the download-then-apply
 * flow for a free font, the unlock sheet for a locked one, routing from a letter tap, the try-out
 * page and the swipe feed. Each test first starts the server and clears the applied font. Pages
 * are built from their intents by open, and the paused main looper is advanced by hand through
 * idle and settle. Every assertion therefore runs only after the queued UI and background work it
 * depends on has been allowed to run.
 */
package com.bralerix.zallerio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.consts.PageStyleConfig
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.view.banner.Banner
import com.bralerix.modularization.ZalleRio
import com.bralerix.zallerio.dialog.ZalleRio1Layout
import com.bralerix.zallerio.dialog.ZalleRioContentDialog1Activity
import com.bralerix.zallerio.dialog.ZalleRioContentDialog2Activity
import com.bralerix.zallerio.dialog.ZalleRioContentDialog3Activity
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.tryout.TryoutZalleRioActivity
import com.google.android.material.tabs.TabLayout
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import config.ConfigStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class CoolFontDetailTest {
    /**
     * Application context used to build intents and to reach the local broadcast manager.
     */
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The two resources differ only in the third constructor argument. The tests expect the one
     * built with true to show the unlock UI, and the one built with false to show a plain download
     * button.
     */
    private val free = ZalleRioResouce("font_hot2", "Bold 2", false, true, true, false)
    private val locked = ZalleRioResouce("font_hot1", "Bold 1", true, true, true, false)

    /**
     * Runs before each test, so isApplied and currentResource checks start with no applied font.
     * The try-out test applies one itself.
     */
    @Before
    fun server() {
        ContentServer.startForApp()
        ZalleRioManager.getInstance().applyZalleRio(null)
    }

    /**
     * Advances the paused main looper's clock by the given seconds and runs every task due by
     * then. The default of 0 runs only the tasks already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The class is read from the intent's component, so the variant that newIntent or createIntent
     * chose is the one built. setup takes it to resumed, and settle { false } then waits out the
     * whole wait so its first loads land before any assertion.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle { false } }
    }

    /** Lets the main looper and the background threads run until [done] holds (about 2 s at most). */
    private fun settle(done: () -> Boolean) {
        // With fail = false, a done that never holds ends in a false result instead of an error.
        // One more idle then runs whatever came due.
        if (!waitFor(step = Duration.ZERO, turns = 20, pause = 50, fail = false, done = done)) idle()
    }

    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) = requireViewById<View>(id).performClick()

    /**
     * Serves a one-entry native_test list. For example, style 2 becomes
     * [{"name":"cf_detail_na_test","pageStyle":2}], and the call blocks until the cool-font-detail
     * page style reads back as 2.
     */
    private fun pageStyle(style: Int) {
        remoteConfig("native_test" to """[{"name":"cf_detail_na_test","pageStyle":$style}]""")
        // As the app fetches its remote config: the page styles are read when the fetch is done.
        ConfigStore.getInstance().stop()
        // The stop and start force a new fetch, because the store reads the page styles only once
        // a fetch is done.
        ConfigStore.getInstance().start()
        waitFor { PageStyleConfig.getConfig(PageStyleConfig.NAME_COOL_FONT_DETAIL).pageStyle == style }
    }

    @Test
    fun theEntryOpensTheVariantThePageStyleTestPicks() {
        // The finally block puts the style back to 0 even when an assertion fails.
        try {
            // With no style served, newIntent targets the main dialog variant. After style 2 it
            // targets Dialog2 and still carries the resource under key_resource.
            assertEquals(ZalleRioContentDialogActivity::class.java.name,
                ZalleRioContentActivity.newIntent(context, free, "test").component!!.className)
            pageStyle(2)
            val intent = ZalleRioContentActivity.newIntent(context, free, "test")
            assertEquals(ZalleRioContentDialog2Activity::class.java.name, intent.component!!.className)
            assertEquals(free, intent.getParcelableExtra<ZalleRioResouce>("key_resource"))
        } finally {
            pageStyle(0)
        }
    }

    @Test
    fun aFreeFontDownloadsThenAppliesAndOpensTheTryOut() {
        // Targets the Dialog1 variant directly, bypassing the page-style choice.
        val intent = Intent(context, ZalleRioContentDialog1Activity::class.java).putExtra("key_resource", free).putExtra("key_source", "test")
        val page = open<ZalleRioContentDialog1Activity>(intent)
        assertEquals("Bold 2", page.text(R.id.tvZalleRioTitle))
        val letters = page.requireViewById<ZalleRio1Layout>(R.id.zallerioLayout)
        // The letter grid must contain "Q" as converted by the free font. allTexts flattens every
        // TextView under the layout.
        assertTrue(ZalleRio.getInstance().getZalleRioString("Q", free) in allTexts(letters))
        assertEquals(page.getString(R.string.download), page.text(R.id.ivButton))

        // The first tap shows the unlock sheet and starts the download, with the button reading
        // downloading_text meanwhile.
        page.click(R.id.ivButton)
        idle()
        assertTrue(page.supportFragmentManager.fragments.any { it is UnlockBottomSheetFragment })
        assertEquals(page.getString(R.string.downloading_text), page.text(R.id.ivButton))
        // Three seconds of looper time plus a full settle let the download finish, after which the
        // button reads apply.
        idle(3)
        settle { false }
        assertEquals(page.getString(R.string.action_apply_title), page.text(R.id.ivButton))

        // The second tap applies the font, starts the try-out page and finishes the detail page.
        page.click(R.id.ivButton)
        idle()
        assertTrue(ZalleRioManager.getInstance().isApplied(free))
        assertEquals(TryoutZalleRioActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
        // The applied font is kept in the settings, where the keyboard reads it again.
        ZalleRioManager.getInstance().refresh()
        assertEquals(free, ZalleRioManager.getInstance().currentResource)
    }

    /**
     * Depth-first walk that returns each TextView's text in child order. Views that are neither a
     * TextView nor a ViewGroup add nothing.
     */
    private fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aLockedFontOpensTheRewardedUnlockSheetAndDownloadsOnceUnlocked() {
        // No page style is served, so newIntent yields the main variant.
        val page = open<ZalleRioContentDialogActivity>(ZalleRioContentActivity.newIntent(context, locked, "test"))
        // The main variant unlocks from the action cell that ends its letter grid.
        val grid = page.requireViewById<RecyclerView>(R.id.recyclerList)
        // The explicit measure and layout pass makes the RecyclerView bind view holders. Without
        // it, findViewHolderForAdapterPosition returns null. itemCount - 1 is the action cell that
        // ends the grid.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 4000)
        grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1)!!.itemView.performClick()
        idle(1)
        // single fails unless exactly one unlock sheet is attached.
        val sheet = page.supportFragmentManager.fragments.filterIsInstance<UnlockBottomSheetFragment>().single()
        assertEquals(View.VISIBLE, sheet.requireView().requireViewById<View>(R.id.btnUnlockAd).visibility)
        // The sheet unlocks through its page once the rewarded ad grants the reward.
        page.unlockResource()
        idle(3)
        settle { false }
        // After the unlock, the download runs to the end just as in the free flow and the button
        // reads apply.
        assertEquals(page.getString(R.string.action_apply_title), page.text(R.id.ivButton))
    }

    @Test
    fun theOtherVariantsShowTheFontAndCloseOnTheLocalBroadcast() {
        // Both variants are opened with the locked font and no key_source.
        for (cls in listOf(ZalleRioContentDialog2Activity::class.java, ZalleRioContentDialog3Activity::class.java)) {
            val page = open<Activity>(Intent(context, cls).putExtra("key_resource", locked))
            assertEquals("Bold 1", page.text(R.id.tvZalleRioTitle))
            assertEquals(View.VISIBLE, page.requireViewById<View>(R.id.ivUnlock).visibility)
            // A single local broadcast with this action must close each variant.
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_finish_cool_font_content"))
            idle()
            // The variant's simple name is the assertion message, so a failure names the variant
            // that stayed open.
            assertTrue(cls.simpleName, page.isFinishing)
        }
    }

    @Test
    fun aLetterTapOpensTheLetterPageWithTheListThatThenPagesOnAndSwitchesFonts() {
        // The list holds two fonts, and the free font is the second, at index 1.
        val first = listOf(ZalleRioResouce("font_hot1", "Bold 1", true, true, true, false), free)
        // createIntent carries the list and the font_hot category key along with the font.
        val detail = open<ZalleRioContentDialogActivity>(ZalleRioContentActivity.createIntent(context, free, "list", first, "font_hot"))
        val grid = detail.requireViewById<RecyclerView>(R.id.recyclerList)
        grid.measure(0, 0); grid.layout(0, 0, 1000, 2000)
        // A tap on grid position 2 opens the new letter page with position 2 and an offset of 2.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val letterIntent = shadowOf(detail).nextStartedActivity
        assertEquals(ZalleRioLetterNewActivity::class.java.name, letterIntent.component!!.className)
        assertEquals(2, letterIntent.getIntExtra("key_letter_position", -1))
        assertEquals(2, letterIntent.getIntExtra("extra_cool_font_offset", -1))

        val letters = open<ZalleRioLetterNewActivity>(letterIntent)
        val tabs = letters.requireViewById<TabLayout>(R.id.tabLayout)
        val banner = letters.requireViewById<Banner>(R.id.bannerView)
        // The tapped font is near the end of the list, so the category's next page loads at once.
        settle { tabs.tabCount > 2 }
        assertEquals(3, tabs.tabCount)
        assertEquals(1, tabs.selectedTabPosition)
        // The page shown is the tapped (third) letter, written in the font.
        val letterPages = banner.adapter as com.bralerix.zallerio.ui.LetterPreviewAdapter
        // One page for each of the 26 letters.
        assertEquals(26, letterPages.data.size)
        // The ViewPager2's first child is its internal RecyclerView. It needs its own layout pass
        // before the current page's holder exists.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        pages.measure(0, 0); pages.layout(0, 0, 1080, 1900)
        val shown = pages.findViewHolderForAdapterPosition(banner.viewPager2.currentItem)!!.itemView
        // The shown page is letter data[2], converted by the free font.
        assertEquals(ZalleRio.getInstance().getZalleRioString(letterPages.data[2], free), shown.requireViewById<TextView>(R.id.tvLetter).text.toString())
        assertEquals(letters.getString(R.string.download_all_letters), letters.text(R.id.tvAction))

        // Switching to tab 0 moves to font_hot1, the locked one. The action then offers unlock
        // instead of download, and the adapter's resource changes with it.
        tabs.getTabAt(0)!!.select()
        idle()
        assertEquals(letters.getString(R.string.unlock_all_letters), letters.text(R.id.tvAction))
        // Only the first two characters of each converted "A" are compared.
        assertEquals(ZalleRio.getInstance().getZalleRioString("A", first[0]).take(2),
            (banner.adapter as com.bralerix.zallerio.ui.LetterPreviewAdapter).zalleRioResource!!.let { ZalleRio.getInstance().getZalleRioString("A", it) }.take(2))
    }

    @Test
    fun aLetterOfALoneFontOpensTheSingleLetterPage() {
        // newIntent with no list or category key.
        val detail = open<ZalleRioContentDialogActivity>(ZalleRioContentActivity.newIntent(context, free, "push"))
        val grid = detail.requireViewById<RecyclerView>(R.id.recyclerList)
        grid.measure(0, 0); grid.layout(0, 0, 1000, 2000)
        // A tap on the first letter of a font opened alone goes to ZalleRioLetterActivity, not
        // ZalleRioLetterNewActivity, and carries no category key.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(ZalleRioLetterActivity::class.java.name, intent.component!!.className)
        assertFalse(intent.hasExtra("extra_cool_font_category_key"))
    }

    @Test
    fun theTryOutWritesInTheAppliedFontSavesTheCardAndOffersTheWatermarkUnlock() {
        // The font is applied before the page opens, so the try-out page writes in it.
        ZalleRioManager.getInstance().applyZalleRio(free)
        val page = open<TryoutZalleRioActivity>(TryoutZalleRioActivity.createIntent(context, com.bralerix.app.track.TrackSpec()))
        // The hint is set asynchronously, so the test waits until it is non-null.
        settle { page.requireViewById<TextView>(R.id.editFont).hint != null }
        val hint = ZalleRio.getInstance().getZalleRioString(page.getString(R.string.cool_font_tryout_normal_text), free)
        assertEquals(hint, page.requireViewById<TextView>(R.id.editFont).hint.toString())
        page.requireViewById<TextView>(R.id.editFont).text = "Hi"
        // Typed text shows up unchanged in the preview.
        assertEquals("Hi", page.text(R.id.tvPreview))

        page.click(R.id.tvSave)
        // Polls up to 40 rounds of idle plus a 50 ms sleep, about 2 s in all, until a toast
        // appears.
        for (i in 0 until 40) { idle(); Thread.sleep(50); if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) break }
        assertEquals(page.getString(R.string.cool_font_tryout_save_successful), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        // Tapping the watermark close shows the unlock sheet.
        page.click(R.id.ivMarkClose)
        idle()
        assertTrue(page.supportFragmentManager.fragments.any { it is UnlockBottomSheetFragment })
        // The icon packs under the card each show a row of icons (laid out with room: the
        // default test screen leaves the list a few pixels).
        val icons = page.requireViewById<RecyclerView>(R.id.iconList)
        // Waits until the icon list has more than one item.
        settle { (icons.adapter?.itemCount ?: 0) > 1 }
        icons.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        icons.layout(0, 0, 720, 1280)
        // Only nested lists with the recyclerView id count, and each must get a non-zero height.
        val packs = testing.views(icons).filter { it.id == R.id.recyclerView }
        assertTrue(packs.isNotEmpty() && packs.all { it.height > 0 })
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xhdpi")
    fun theSwipeFeedPagesOnThroughTheCategoryAndDownloadsThenAppliesTheShownFont() {
        // setClass reuses createIntent's extras but sends them to the feed activity.
        val hot = listOf(locked, free)
        val intent = ZalleRioContentActivity.createIntent(context, free, "list", hot, "font_hot")
            .setClass(context, ZalleRioContentFeedActivity::class.java)
        val page = open<ZalleRioContentFeedActivity>(intent)
        val banner = page.requireViewById<Banner>(R.id.bannerView)
        // Two fonts are given, so a third item can only come from the category's next page. The
        // feed opens on index 1, the free font.
        settle { (banner.adapter?.itemCount ?: 0) > 2 }
        assertEquals(3, banner.adapter!!.itemCount)
        assertEquals(1, banner.viewPager2.currentItem)
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        pages.measure(0, 0); pages.layout(0, 0, 1080, 1900)
        val current = pages.findViewHolderForAdapterPosition(1)!!.itemView
        // The page title is the font name written in that same font.
        assertEquals(ZalleRio.getInstance().getZalleRioString("Bold 2", free), current.requireViewById<TextView>(R.id.tvTitle).text.toString())
        current.requireViewById<View>(R.id.tvAction).performClick()
        idle(3)
        settle { false }
        // The layout pass runs again after the download so that the holder read back at position 1
        // is the current one.
        pages.measure(0, 0); pages.layout(0, 0, 1080, 1900)
        val action = pages.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<TextView>(R.id.tvAction)
        assertEquals(page.getString(R.string.action_apply_title), action.text.toString())
        // The font's quotes that fit under its letters; the tapped one becomes the try-out text.
        val quotes = pages.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<RecyclerView>(R.id.rvTalletor)
        assertTrue(quotes.childCount > 0)
        // Picking the first quote before tapping apply makes that quote the try-out text.
        quotes.getChildAt(0).performClick()
        action.performClick()
        idle()
        val tryout = shadowOf(page).nextStartedActivity
        assertEquals(TryoutZalleRioActivity::class.java.name, tryout.component!!.className)
        // The extra holds the plain quote: converting it with the free font must give the text
        // shown in the quote cell.
        assertEquals(quotes.getChildAt(0).requireViewById<TextView>(R.id.tvContent).text.toString(),
            ZalleRio.getInstance().getZalleRioString(tryout.getStringExtra("extra_tryout_preview")!!, free))
        assertTrue(ZalleRioManager.getInstance().isApplied(free))
    }

    @Test
    fun aLoneFontOpenedAfterAListPagesThroughItsOwnCategoryNotTheEarlierList() {
        val newFonts = listOf(ZalleRioResouce("font_new1", "Script 1", true, true, true, false),
            ZalleRioResouce("font_new2", "Script 2", false, true, true, false))
        // Opens a feed on a font_new list first, which leaves that list behind in the app's state.
        open<ZalleRioContentFeedActivity>(ZalleRioContentActivity.createIntent(context, newFonts[0], "list", newFonts, "font_new")
            .setClass(context, ZalleRioContentFeedActivity::class.java))
        // Later the free font is opened on its own, as from a push.
        val page = open<ZalleRioContentFeedActivity>(ZalleRioContentActivity.newIntent(context, free, "push")
            .setClass(context, ZalleRioContentFeedActivity::class.java))
        val banner = page.requireViewById<Banner>(R.id.bannerView)
        settle { (banner.adapter?.itemCount ?: 0) > 2 }
        // Reads the resource id of each feed item.
        val shown = (banner.adapter as com.bralerix.zallerio.ui.adapter.ZalleRioContentFeedAdapter).data
            .map { (it as com.bralerix.zallerio.model.ZalleRioFeedItem).resource.mID }
        // With no list of its own the feed is the first category's page, on the opened font.
        assertEquals(listOf("font_hot1", "font_hot2", "font_hot3"), shown)
        assertEquals(1, banner.viewPager2.currentItem)
    }
}
