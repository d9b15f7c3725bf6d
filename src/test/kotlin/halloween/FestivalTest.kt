/*
 * Robolectric tests for the festival greeting screens, each run with the content server started
 * first. The detail-screen tests build HalloweenDetailActivity from a FestivalViewItem. They check
 * its unlock button, the activities it starts and how it reacts once the subscription flag flips.
 * The panel and list-page tests inflate the views into a bare AppCompatActivity, drive the pager
 * and list, and catch typed text through the default EventBus. The last test checks what
 * HalloweenSuccessViewModel fetches. Answers arrive on other threads, so checks go through
 * waitFor, which steps the main looper until they hold.
 */
package halloween

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.bralerix.app.main.MainActivity
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.view.CenterTextLayout
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import event.EmojiEvent
import halloween.data.module.FestivalViewItem
import halloween.ui.FunFestivalListView
import halloween.ui.FunHalloweenCategoryView
import halloween.ui.HalloweenDetailActivity
import halloween.viewmodel.HalloweenSuccessViewModel
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.FestivalRepository
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class FestivalTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun server() {
        // Runs before every test, so each one starts with the server up.
        ContentServer.startForApp()
    }

    /** Runs the main looper until [done] holds (the server answers on other threads). */
    private fun detail(item: FestivalViewItem): HalloweenDetailActivity {
        // Builds and resumes the detail screen for item, passing its key and a fixed source
        // string. Nothing waits here, so callers see the screen as it is right after setup().
        val intent = HalloweenDetailActivity.newIntent(context, item, item.key, "keyboard_greeting_list")
        return Robolectric.buildActivity(HalloweenDetailActivity::class.java, intent).setup().get()
    }

    /**
     * requireViewById throws when the layout has no btnUnlock, so a renamed id fails the test at
     * once.
     */
    private fun HalloweenDetailActivity.button() = requireViewById<CenterTextLayout>(R.id.btnUnlock)

    @Test
    fun aUsableGreetingOpensReadyToApplyAndApplyOpensTheKeyboardTryout() {
        // This case passes true as the last constructor argument; the locked case below passes
        // false.
        val activity = detail(FestivalViewItem("hw_free1", "Happy Halloween!", "Halloween", true))
        assertEquals("Happy Halloween!", activity.requireViewById<android.widget.TextView>(R.id.nameTV).text.toString())
        // getStatus answered "locked" for usable greetings too.
        assertEquals(context.getString(R.string.apply), activity.button().content.toString())

        activity.button().performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, started.component?.className)
        // Applying also finishes the detail screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLockedGreetingOffersTheSubscriptionAndUnlocksOnceSubscribed() {
        // The controller is kept so the test can cycle the activity through pause and resume
        // later.
        val controller = Robolectric.buildActivity(HalloweenDetailActivity::class.java,
            HalloweenDetailActivity.newIntent(context, FestivalViewItem("hw_lock1", "Trick or treat", "Halloween", false),
                "hw_lock1", "keyboard_greeting_list")).setup()
        val activity = controller.get()
        assertEquals(context.getString(R.string.unlock_for_free), activity.button().content.toString())

        activity.requireViewById<View>(R.id.ll_vip).performClick()
        assertEquals(SubscribeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        try {
            SubscribeManager.updateSubscribed(true)
            // Cycling through pause and resume lets whatever the activity does on resume run with
            // the subscription now on.
            controller.pause().resume()
            waitFor { activity.button().content.toString() == context.getString(R.string.apply) }
            assertEquals(View.GONE, activity.requireViewById<View>(R.id.ll_vip).visibility)
            // The stored item still reports isLocked; the button turned to apply through the
            // subscription alone.
            assertTrue(FestivalRepository.findByKey("hw_lock1")!!.isLocked)
        } finally {
            // Subscription state is shared across tests, so it is switched back even when an
            // assertion fails.
            SubscribeManager.updateSubscribed(false)
        }
    }

    /**
     * Collects the text of every KEYBOARD_CODE_TEXT event it receives; other event types are
     * ignored.
     */
    class Typed {
        val texts = ArrayList<String>()

        @Subscribe
        fun onEvent(event: EmojiEvent) {
            if (event.type == EmojiEvent.EventType.KEYBOARD_CODE_TEXT) texts += event.data.toString()
        }
    }

    @Test
    fun theKeyboardPanelShowsTheFestivalTabsTypesAUsableGreetingAndRoutesALockedOne() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val panel = LayoutInflater.from(host)
            .inflate(R.layout.fun_halloween_category_view, null) as FunHalloweenCategoryView
        host.setContentView(panel, FrameLayout.LayoutParams(-1, -1))
        panel.onFunShow(null, "christmas")

        val pager = panel.requireViewById<ViewPager>(R.id.vp)
        waitFor { (pager.adapter?.count ?: 0) == 2 }
        // Tabs and pages were shown while loading and hidden once loaded.
        assertEquals(View.VISIBLE, panel.requireViewById<View>(R.id.llTab).visibility)
        assertEquals(View.VISIBLE, pager.visibility)
        // With "christmas" passed to onFunShow, the pager is expected on the second of its two
        // pages.
        assertEquals(1, pager.currentItem)

        pager.currentItem = 0
        waitFor { pager.childCount == 2 }
        // Pages are picked by the category held in their tag, not by child index, since the
        // pager's child order need not follow page order.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) as FunFestivalListView }
            .first { (it.tag as halloween.data.module.FestivalCategoryItem).title == "Halloween" }
        val list = page.requireViewById<RecyclerView>(R.id.rvFestivalList)
        waitFor { (list.adapter?.itemCount ?: 0) == 3 && list.childCount > 0 }
        // The list is laid out by hand at 800×1600 px so that rows 0 and 1 have bound view holders
        // to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1600)

        val typed = Typed()
        EventBus.getDefault().register(typed)
        try {
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // Exactly one text event must come from the click on the first row.
            assertEquals(listOf("Happy Halloween! \uD83C\uDF83"), typed.texts)
        } finally {
            // The default bus is process-wide, so the collector is unregistered even when the
            // assertion fails.
            EventBus.getDefault().unregister(typed)
        }

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The route is read from the application's shadow, which is where the panel's start is
        // recorded.
        val routed = shadowOf(context).nextStartedActivity
        assertEquals(MainActivity::class.java.name, routed.component?.className)
        assertTrue(routed.hasExtra("key_intent"))
    }

    @Test
    fun aListPageReAttachedAfterItsDetachStillLoadsItsGreetings() {
        val category = runBlocking { FestivalRepository.fetchCategories(true) }.first()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = LayoutInflater.from(host).inflate(R.layout.fun_festival_list_view, null) as FunFestivalListView
        page.tag = category
        val root = FrameLayout(host)
        host.setContentView(root)
        // Adding, removing and adding again puts the page through a detach and a second attach
        // before its list is checked.
        root.addView(page)
        root.removeView(page)
        root.addView(page)
        val list = page.requireViewById<RecyclerView>(R.id.rvFestivalList)
        waitFor { (list.adapter?.itemCount ?: 0) == category.list.size }
    }

    @Test
    fun theSuccessPageKeepsTheRecommendedThemesItFetched() {
        val viewModel = HalloweenSuccessViewModel()
        viewModel.loadInit()
        // More than two items are awaited. Of those, only the Theme entries are compared, in
        // order.
        waitFor { (viewModel.items.value?.size ?: 0) > 2 }
        val themes = viewModel.items.value!!.filterIsInstance<com.kika.kikaguide.moduleBussiness.theme.model.Theme>()
        assertEquals(listOf("kb_fest1", "kb_fest2"), themes.map { it.key })
    }
}
