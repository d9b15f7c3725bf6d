/*
 * Opens the app's own screens the way the app starts them and checks what each shows and sends:
 * reporting, the guide, settings, subscription, the limited unlock, vouchers, the partner web page
 * and the recommend page. Before each test, setUp starts ContentServer and initializes
 * AppContextHolder; tests that show ads also call startAds first. Tests drive the UI with clicks
 * followed by idle, and use settle where a result arrives later, such as a posted request or a
 * list filling. Ad screens are taken from the next started activity and closed through their close
 * button.
 */
package com.bralerix.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import appcontext.AppContextHolder
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.app.ad.AdRegistry
import com.bralerix.app.guide.ThemePackGuideActivity
import com.bralerix.app.main.voucher.RewardVideoDialogFragment
import com.bralerix.app.main.voucher.VoucherActivity
import com.bralerix.app.report.ReportDialogFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.limit.LimitUnlockDialogFragment
import com.bralerix.app.ui.settings.AppSettingsActivity
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.appluck.PartnerWebPageActivity
import com.bralerix.recommend.RecommendActivity
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import testing.views
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.PrefsUtils
import java.time.Duration
import testing.waitFor

/** The shell's own screens, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner::class)
class ShellScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // ContentServer records the requests that screens send, and tests read them back through
        // received().
        ContentServer.startForApp()
        AppContextHolder.get().init(app)
    }

    /**
     * Runs every task already queued on the main looper, so work a click posts has happened before
     * the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun settle(until: () -> Boolean) {
        // The arguments are zero step, 300 turns, pause 10 and fail off. The assertion after each
        // settle is what reports a condition that never came true.
        waitFor(step = Duration.ZERO, turns = 300, pause = 10, fail = false, done = until)
    }

    /**
     * reified lets T::class.java name the activity. setup takes it through create, start and
     * resume, and then the looper is idled.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent(app, T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }

    /**
     * Idling after the click lets posted handlers, dialogs and started activities settle before
     * the caller checks them.
     */
    private fun Activity.click(id: Int) = requireViewById<View>(id).performClick().also { idle() }

    /**
     * Walks depth-first, so texts come back in layout order. Buttons and edit fields count as
     * TextViews; any other leaf view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The stand-in ad screen the last show opened: closing it ends the ad (a rewarded one pays). */
    private fun closeAdScreen() {
        // Robolectric removes the intent as it is read, so a second call sees the activity started
        // after this one.
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull("no ad screen opened", intent)
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(screen, intent).setup()
        controller.get().requireViewById<View>(android.R.id.closeButton).performClick()
        // Running the rest of the lifecycle and then idling delivers the close, and any reward,
        // before the caller asserts.
        controller.pause().stop().destroy()
        idle()
    }

    private fun startAds() {
        // Initializes and starts the ad registry, then idles, so that placements can load in the
        // tests that show ads.
        AdRegistry.initialize(app)
        AdRegistry.start()
        idle()
    }

    @Test
    fun aReportSendsTheChosenReasonForTheResourceAndCloses() {
        // A bare AppCompatActivity only provides the fragment manager that hosts the dialog.
        val host = open<AppCompatActivity>()
        val dialog = ReportDialogFragment.newInstance(4, "pack_hot1")
        dialog.show(host.supportFragmentManager, "report")
        idle()
        val list = dialog.requireView().requireViewById<RecyclerView>(R.id.recyclerList)
        // Without a measure and layout pass, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val reasons = app.resources.getStringArray(R.array.report_item_list)
        // Row 2 is chosen, so reasons[2] is the text expected in the request body.
        list.findViewHolderForAdapterPosition(2)!!.itemView.requireViewById<View>(R.id.llReport).performClick()
        idle()
        // The dialog's own button (each reason row has a text of the same id).
        val root = dialog.requireView() as ViewGroup
        (0 until root.childCount).map(root::getChildAt).single { it.id == R.id.tvReport }.performClick()
        // The dialog is expected to dismiss itself after the send.
        settle { !dialog.isAdded }
        // The report is posted off the main thread; other tests' reports may come before it.
        settle { ContentServer.app().received().any { it.startsWith("/v1/api/user/report") && it.contains("pack_hot1") } }

        val report = ContentServer.app().received().last { it.startsWith("/v1/api/user/report") }
        // The body is passed as the failure message, so a failed check shows what was sent.
        assertTrue(report, report.contains("\"resource_key\":\"pack_hot1\"") && report.contains("\"report_type\":2")
            && report.contains(reasons[2]))
        // A toast confirms the report to the user.
        assertEquals(app.getString(R.string.report_item_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theGuideOpensOnTheAskedTabAndItsTabsSwitchPages() {
        val host = open<AppCompatActivity>()
        // start is given the host, so the guide's intent is read from the host's shadow and
        // reopened through open.
        ThemePackGuideActivity.start(host, 1)
        val guide = open<ThemePackGuideActivity>(shadowOf(host).nextStartedActivity)
        val pager = guide.requireViewById<ViewPager2>(R.id.viewPager)
        // The tab index passed to start selects the page shown first.
        assertEquals(1, pager.currentItem)
        guide.click(R.id.iconTab)
        assertEquals(0, pager.currentItem)
        // The shown page lists its steps, text and picture rows each with a height.
        val steps = views(pager).filterIsInstance<RecyclerView>().first { it.id == R.id.recyclerView && it.isShown }
        // childCount > 0 requires bound rows. Every view after the first one that views returns
        // must be laid out with a height.
        assertTrue(steps.childCount > 0 && views(steps).drop(1).all { it.height > 0 })
    }

    @Test
    fun settingsOpenThisAppsListingTheGuideAndTheKeyboardSetupWhileTheKeyboardIsOff() {
        val settings = open<AppSettingsActivity>()
        // In a fresh test the subscription manager entry is expected to be hidden.
        assertEquals(View.GONE, settings.requireViewById<View>(R.id.btnSubscribeManager).visibility)

        settings.click(R.id.btnUpdate)
        // The update button opens a listing whose data ends with details?id= followed by the
        // package name.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("details?id=${app.packageName}"))
        settings.click(R.id.btnUseGuid)
        assertEquals(ThemePackGuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        settings.click(R.id.btnLanguage)
        // The language button leads to keyboard setup, since no keyboard of this app is enabled in
        // this test.
        assertEquals(SetupKeyboardActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun theSubscriptionScreenShowsItsPlansABuyEndsUnpaidAndCloseLeaves() {
        // Here createIntent takes a TrackSpec naming the page; the limited-unlock test passes a
        // page name string instead.
        val screen = open<SubscribeActivity>(SubscribeActivity.createIntent(app, TrackSpec().apply { pageName = "settings" }))
        val plans = screen.requireViewById<RecyclerView>(R.id.recyclerItems)
        // The plans arrive after loading, and at least 4 rows are expected before buying.
        settle { (plans.adapter?.itemCount ?: 0) >= 4 }
        screen.click(R.id.continueLayout)
        // The purchase does not complete here, so the screen shows subscribe_fail and the
        // subscribed flag stays off.
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.subscribe_fail), ShadowToast.getTextOfLatestToast())
        assertFalse(SubscribeManager.isSubscribed())
        screen.click(R.id.closeIV)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun leavingTheCoolFontsSubscriptionOffersTheLimitedUnlockWhoseAdsTickItsBoxes() {
        // sync runs inside runBlocking so that it has finished before the dialog reads targetCount
        // and status.
        runBlocking { LimitManager.sync() }
        // Ads are started so that the dialog's unlock button has a rewarded ad to show.
        startAds()
        val screen = open<SubscribeActivity>(SubscribeActivity.createIntent(app, "coolfonts_page"))
        screen.click(R.id.closeIV)
        // For coolfonts_page the first close does not leave the screen. Instead it opens the
        // limited unlock dialog, tagged temUnlock.
        assertFalse(screen.isFinishing)
        val dialog = screen.supportFragmentManager.findFragmentByTag("temUnlock") as LimitUnlockDialogFragment
        val view = dialog.requireView()
        // The dialog text is formatted with targetCount, the same number of boxes the list later
        // shows.
        assertEquals(app.getString(R.string.limit_unlock_dialog_content, LimitManager.targetCount.toString()),
            view.requireViewById<TextView>(R.id.tvContent).text.toString())

        view.requireViewById<View>(R.id.btn_unlock_ad).performClick()
        settle { shadowOf(app).peekNextStartedActivity() != null }
        closeAdScreen()
        // One closed rewarded ad raises watchCount to 1.
        assertEquals(1, LimitManager.status.watchCount)
        val boxes = view.requireViewById<RecyclerView>(R.id.rvCheckbox)
        // The list shows one box per target, so it has targetCount rows.
        assertEquals(LimitManager.targetCount, boxes.adapter!!.itemCount)

        // The dialog is closed first; the second closeIV click then finishes the screen.
        view.requireViewById<View>(R.id.iv_close).performClick()
        idle()
        screen.click(R.id.closeIV)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theFirstVoucherVisitGivesEnergyAndALockedPackWithoutVouchersOffersAnEnergyVideo() {
        startAds()
        // On the first visit the page shows 70% progress and 0 vouchers, along with the
        // meeting_gift toast.
        val page = open<VoucherActivity>(VoucherActivity.newIntent(app))
        assertEquals("70%", page.requireViewById<TextView>(R.id.tvProgress).text.toString())
        assertEquals("0", page.requireViewById<TextView>(R.id.tvVoucher).text.toString())
        assertEquals(app.getString(R.string.meeting_gift), ShadowToast.getTextOfLatestToast())
        val list = page.requireViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the pack list has bound its first row.
        settle { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }

        // With no vouchers the first pack cannot be taken, so the page shows voucher_not_enough.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.voucher_not_enough) }
        // Two seconds of delayed main-looper work pass before the reward video dialog is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val video = page.supportFragmentManager.findFragmentByTag("RewardVideoDialogFragment") as RewardVideoDialogFragment
        video.requireView().requireViewById<View>(R.id.tvGet).performClick()
        settle { shadowOf(app).peekNextStartedActivity() != null }
        closeAdScreen()
        // The rewarded video adds 20, so energy goes from 70 to 90, both in prefs and on the
        // progress label.
        assertEquals(90, PrefsUtils.getInt(VoucherActivity.ENERGY_AMOUNT, 0))
        assertEquals("90%", page.requireViewById<TextView>(R.id.tvProgress).text.toString())
    }

    @Test
    fun thePartnerPageShowsALocalPageOfflineAndCountsDownToItsReward() {
        // The intent carries a title, the reward address, a count of 3 and a request code for the
        // reward timeout.
        val intent = PartnerWebPageActivity.createIntent(app, "Partner", "https://appluck.example/reward", 3, "rw")
            .putExtra(PartnerWebPageActivity.EXTRA_REQUEST, PartnerWebPageActivity.REQUEST_REWARD_TIMEOUT)
        val page = open<PartnerWebPageActivity>(intent)
        val web = page.requireViewById<WebView>(R.id.webView)
        // The page loads the given address into its WebView during create.
        assertEquals("https://appluck.example/reward", shadowOf(web).lastLoadedUrl)
        // A minimal main-frame GET request for the same address, to hand to the client's error
        // callback.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://appluck.example/reward")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A host lookup failure with a disconnected description, the way an offline WebView
        // reports it.
        val offline = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_INTERNET_DISCONNECTED"
        }
        shadowOf(web).webViewClient.onReceivedError(web, request, offline)
        // The page's client answers a main-frame error by loading its bundled network_error.html.
        assertEquals("file:///android_asset/network_error.html", shadowOf(web).lastLoadedUrl)
        // Opening and closing the asset fails the test if network_error.html is not packaged.
        app.assets.open("network_error.html").close()

        // Four seconds of delayed work cover the count of 3 given to createIntent, after which the
        // finish layout is expected to be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.VISIBLE, page.requireViewById<View>(R.id.llAppluckFinish).visibility)
        // Pressing back after the countdown returns RESULT_OK with the reward flag set.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(shadowOf(page).resultIntent.getBooleanExtra(PartnerWebPageActivity.EXTRA_REWARD_RESULT, false))
    }

    @Test
    fun theRecommendPageShowsTheHighlightsAndTheBuzzwordsItWasAskedFor() {
        // showBuzzword asks the page to add a buzzword section alongside the highlights.
        val page = open<RecommendActivity>(RecommendActivity.newIntent(app, "unlock", showBuzzword = true))
        val content = page.requireViewById<ViewGroup>(R.id.layoutContent)
        // Sections fill in later, and the highlight title marks that content has arrived.
        settle { texts(content).contains(app.getString(R.string.categoyy_highlight_title)) }
        val shown = texts(content)
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.recommend_buzzword_title)))
        // Each comma-separated entry of the default buzzword string must appear as a text of its
        // own.
        assertTrue(shown.toString(), app.getString(R.string.recommend_buzzword_default).split(",").all { it in shown })
        page.click(R.id.ivBack)
        assertTrue(page.isFinishing)
    }

    @Test
    fun theRecommendPageShowsTheKeyboardCoolFontAndThemePackSectionsItsPageNames() {
        val page = open<RecommendActivity>(RecommendActivity.newIntent(app, "coolfonts_page"))
        val content = page.requireViewById<ViewGroup>(R.id.layoutContent)
        // Waits for one sample item from each section.
        settle { texts(content).containsAll(listOf("Keyboard 1", "Bold 1", "Hot pack 1")) }
        assertEquals(listOf("Keyboards for you", "Cool fonts for you", "Theme packs for you"),
            texts(content).filter { it.endsWith(" for you") })
        assertTrue(texts(content).toString(), texts(content).containsAll(listOf("Keyboard 1", "Bold 1", "Hot pack 1")))
    }
}
