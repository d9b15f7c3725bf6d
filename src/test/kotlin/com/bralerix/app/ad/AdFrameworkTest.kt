/*
 * Exercises the ad framework under Robolectric, from placements loading out of the shipped
 * ad_config.json to banners, rewarded and gated interstitial shows, fills, refills, fallbacks,
 * aliases, revenue events, covers and the debug log. Most tests install their own JSON
 * configuration through use, load a placement, and idle so the loads complete. They then open the
 * ad screen a show started and close it through its close button. Results are read from listener
 * callbacks, from AdManager's stored ads, and from analytics events found in ShadowLog. setUp and
 * tearDown reset the process-wide state that would otherwise carry over between tests.
 */
package com.bralerix.app.ad

import ad.cache.AdManager
import adconfig.ConfigManager
import ads.placement.StDetailNativePlacement
import ads.placement.StPreviewBottomNativePlacement
import ads.placement.StPreviewEnterInterstitialPlacement
import ads.placement.StPreviewExitInterstitialPlacement
import ads.placement.StUnlockNativePlacement
import ads.placement.StUnlockRewardedPlacement
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.ad.NativeAdSlot
import app.ad.callback.OidAdListener
import app.ad.revenue2.AppAdReporter
import app.core.log.LogUtil
import app.diy.adplacement.DiyBottomBannerEvent
import app.diy.adplacement.DiyExitEvent
import app.diy.adplacement.DiyResultExitEvent
import app.diy.adplacement.DiyResultNabEvent
import app.diy.adplacement.DiyUnlockRewardEvent
import app.wallpaper.adplacement.WallpaperEditBannerEvent
import app.wallpaper.adplacement.WallpaperListEnterEvent
import app.wallpaper.adplacement.WallpaperListExitEvent
import app.wallpaper.adplacement.WallpaperUnlockSuccessEvent
import app.widget.WidgetBoNa
import app.widget.WidgetDetailEnterI
import app.widget.WidgetDetailExitI
import app.widget.WidgetDetailNab
import app.widget.WidgetSetNa
import app.widget.WidgetUnlockNa
import app.widget.WidgetUnlockRw
import appcontext.AppContextHolder
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.google.android.gms.ads.AdValue
import com.google.gson.Gson
import keyboard.ad.KeyboardDetailNativeAd
import keyboard.ad.KeyboardUnlockRewardAd
import nab.apply.ApplyInNab
import nab.lock.LockDetailNab
import nab.lock.LockUnlockRw
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import testing.remoteConfig
import watermark.ApplyNabAd
import watermark.WatermarkUnlockNabAd
import watermark.WatermarkUnlockRewardedAd
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdFrameworkTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var activity: Activity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Replaces the ad configuration (as AdRegistry does with the shipped one). */
    private fun use(json: String) = AdManager.resetConfig(parse(Gson(), json))

    /**
     * Analytics events are checked through the log: this returns the entries under the tag,
     * FirebaseAnalytics unless another is given, whose message contains the text.
     */
    private fun logged(text: String, tag: String = "FirebaseAnalytics") =
        ShadowLog.getLogs().filter { it.tag == tag && it.msg.contains(text) }

    @Suppress("UNCHECKED_CAST")
    private fun openedAdScreen(): ActivityController<Activity> {
        // The intent is removed from the shadow as it is read, so each call takes the next screen
        // the test activity started. A null result means no show happened.
        val intent = shadowOf(activity).nextStartedActivity
        assertNotNull("no ad screen opened", intent)
        // The screen is built from the intent's class with the same intent, so it sees the show's
        // extras.
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup()
    }

    private fun ActivityController<Activity>.closeAd() {
        get().requireViewById<View>(android.R.id.closeButton).performClick()
        // Clicking close must finish the ad screen. The rest of the lifecycle plus an idle then
        // deliver the closed callback, rewards and refills before the caller checks them.
        assertTrue(get().isFinishing)
        pause().stop().destroy()
        idle()
    }

    /**
     * Records each callback as its kind followed by the oid, so a test can compare the exact
     * sequence or filter by prefix.
     */
    private class Events : OidAdListener {
        val seen = ArrayList<String>()
        override fun onAdLoaded(oid: String) { seen += "loaded $oid" }
        override fun onAdLoadError(oid: String, errorMsg: String) { seen += "loadError $oid" }
        override fun onAdShowed(oid: String) { seen += "showed $oid" }
        override fun onAdClosed(oid: String) { seen += "closed $oid" }
        override fun onRewardEarned(oid: String) { seen += "reward $oid" }
    }

    @Before
    fun setUp() {
        // The interstitial gate's last show is process state: one shown in an earlier test (at a
        // later clock) must not hold this test's gate shut.
        ConfigManager::class.java.getDeclaredField("lastShowAt").apply { isAccessible = true }.set(null, null)
        // The context holder and the registry are initialized before every test, so each test
        // starts from the shipped configuration.
        AppContextHolder.getInstance().init(context)
        AdRegistry.initialize(context)
        AdRegistry.start()
        idle()
        // The interstitial gate keeps the time of the last show for the process: not one an
        // earlier test's screen made on its own clock.
        adconfig.ConfigManager::class.java.getDeclaredField("lastShowAt").apply { isAccessible = true }.set(null, null)
        // A plain activity hosts the loads and shows, and ad screens it starts are read from its
        // shadow.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // AdManager is reached as a singleton, so a configuration installed through use would
        // otherwise stay in place for the next test. remoteConfig() is also called with no pairs
        // after every test.
        AdManager.resetConfig(null)
        remoteConfig()
    }

    @Test
    fun bootstrapStartsTheSdksTellsListenersAndEveryPlacementLoadsFromTheShippedConfig() {
        // The listener is added after setUp has already started the registry, and one more
        // initialize and start must call it exactly once.
        var told = 0
        AdRegistry.addInitListener(object : CompletionCallback {
            override fun onComplete() { told++ }
        })
        AdRegistry.initialize(context)
        AdRegistry.start()
        idle()
        assertEquals(1, told)

        // preload alone must leave these three placements ready.
        AdRegistry.preload(activity)
        idle()
        assertTrue(StDetailNativePlacement.isReady() && StUnlockRewardedPlacement.isReady() && LockUnlockRw.isReady())

        val placements = listOf(
            StDetailNativePlacement, StPreviewBottomNativePlacement, StPreviewEnterInterstitialPlacement,
            StPreviewExitInterstitialPlacement, StUnlockNativePlacement, StUnlockRewardedPlacement, NativeAdSlot,
            DiyBottomBannerEvent, DiyExitEvent, DiyResultExitEvent, DiyResultNabEvent, DiyUnlockRewardEvent,
            WallpaperEditBannerEvent, WallpaperListEnterEvent, WallpaperListExitEvent, WallpaperUnlockSuccessEvent,
            WidgetBoNa, WidgetDetailEnterI, WidgetDetailExitI, WidgetDetailNab, WidgetSetNa, WidgetUnlockNa,
            WidgetUnlockRw, KeyboardDetailNativeAd, KeyboardUnlockRewardAd, ApplyNabAd, WatermarkUnlockNabAd,
            WatermarkUnlockRewardedAd, ApplyInNab, LockDetailNab, LockUnlockRw,
        )
        // Every placement in this list must load from the shipped configuration. The assertion
        // maps the not-ready ones to their oids, so a failure names them.
        placements.forEach { it.loadAd2(activity) }
        idle()
        assertEquals(emptyList<String>(), placements.filterNot { it.isReady() }.map { it.oid })

        // Every oid in the asset's adPositions array is also loaded directly through AdManager.
        val positions = JSONObject(context.assets.open("ad_config.json").bufferedReader().readText()).getJSONArray("adPositions")
        val oids = (0 until positions.length()).map { positions.getJSONObject(it).getString("oid") }
        oids.forEach { AdManager.loadAd(activity, it) }
        idle()
        assertEquals(emptyList<String>(), oids.filterNot { AdManager.isAdReady(it) })
    }

    @Test
    fun aBannerLoadsIntoAnEmptyContainerAndIsHiddenForSubscribers() {
        // One position with one level holding one unit, the smallest configuration a banner can
        // load from.
        use("""{"adPositions":[{"oid":"t_na","format":4,"ads":[[{"value":"unit-na","priority":1}]]}]}""")
        val banner = BannerAd("t_na")
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val events = Events()

        assertNull(banner.show(container, activity, events))
        idle()
        // After idling, the banner is the container's only child, the showed callback has fired,
        // and an impression revenue event has been logged for the oid.
        assertEquals(1, container.childCount)
        assertEquals("Ad", container.requireViewById<TextView>(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.c).text)
        assertTrue(events.seen.contains("showed t_na"))
        assertTrue(logged("Ad_Impression_Revenue").any { it.msg.contains("oid=t_na") })

        // try/finally restores the subscribed flag, because SubscribeManager's state outlives the
        // test.
        SubscribeManager.updateSubscribed(true)
        try {
            val other = FrameLayout(activity)
            banner.show(other, activity)
            // For a subscriber, show hides the container instead of filling it.
            assertEquals(View.GONE, other.visibility)
        } finally {
            SubscribeManager.updateSubscribed(false)
        }
    }

    @Test
    fun aRewardedAdGrantsItsRewardOnCloseAndTellsItsListener() {
        use("""{"adPositions":[{"oid":"t_rw","format":2,"ads":[[{"value":"unit-rw","priority":1}]]}]}""")
        val placement = InterstitialAd2("t_rw")
        val order = ArrayList<String>()
        var earnedAtClose = false
        // Each callback calls super so that TrackedRewardAd still tracks the reward, which lets
        // isRewardEarned be read inside onAdClosed.
        val listener = object : TrackedRewardAd() {
            override fun onAdShowed(oid: String) { super.onAdShowed(oid); order += "showed" }
            override fun onRewardEarned(oid: String) { super.onRewardEarned(oid); order += "reward" }
            override fun onAdClosed(oid: String) { super.onAdClosed(oid); order += "closed"; earnedAtClose = isRewardEarned() }
        }
        placement.addListener(listener)
        placement.loadAd2(activity)
        idle()
        // tryShow is expected to report true when a show starts; closing the screen then fires the
        // callbacks.
        assertTrue(placement.tryShow(activity))
        openedAdScreen().closeAd()
        // The reward arrives before the close, so the flag is already set when onAdClosed runs.
        assertEquals(listOf("showed", "reward", "closed"), order)
        assertTrue(earnedAtClose)
        placement.removeListener(listener)
    }

    @Test
    fun theGateLetsOneInterstitialThroughPerIntervalAndRecordsEveryRequest() {
        // With a 30 second interval, the first show shuts the gate, and 31 seconds later a show is
        // allowed again.
        remoteConfig("interstitial_interval_seconds" to "30")
        use("""{"adPositions":[{"oid":"t_gate_i","format":0,"refill":1,"ads":[[{"value":"unit-gate","priority":1}]]}]}""")
        val placement = ConfigGatedInterstitialAd("t_gate_i")
        placement.loadAd(activity)
        idle()
        // canShow on a ready interstitial shows it, which opens the ad screen.
        assertTrue(placement.canShow(activity))
        openedAdScreen().closeAd()
        // refill 1 reloads the oid after the show, so it is ready again straight away.
        assertTrue(placement.isReady())

        // The ad is ready but still inside the interval, so canShow refuses and no screen starts.
        assertFalse(placement.canShow(activity))
        assertNull(shadowOf(activity).nextStartedActivity)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31))
        assertTrue(placement.canShow(activity))

        // Listing the oid in interstitial_blocked_oids keeps it refused even after another 31
        // seconds, so this refusal does not come from the interval.
        remoteConfig("interstitial_blocked_oids" to "t_gate_i")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31))
        assertFalse(ConfigManager.isAllowed("t_gate_i"))
    }

    @Test
    fun eachOidKeepsItsFillCountAndRefillsAfterAShow() {
        // count 2 asks AdManager to hold two loaded ads for the oid.
        use("""{"adPositions":[{"oid":"t_fill_i","format":0,"count":2,"refill":1,"ads":[[{"value":"unit-fill","priority":1}]]}]}""")
        val placement = InterstitialAd2("t_fill_i")
        placement.load(activity)
        idle()
        assertEquals(2, AdManager.getAds("t_fill_i").size)
        // Showing takes one ad, so 2 becomes 1.
        assertTrue(placement.showAd(activity))
        assertEquals(1, AdManager.getAds("t_fill_i").size)
        val screen = openedAdScreen()
        idle()
        // The refill happens while the ad screen is still open, so the count is back to 2 before
        // the screen closes.
        assertEquals(2, AdManager.getAds("t_fill_i").size)
        screen.closeAd()
    }

    @Test
    fun aUnitMarkedRefillRefillsItselfAfterAShow() {
        // Here refill is set on the unit rather than on the position.
        use("""{"adPositions":[{"oid":"t_unit_i","format":0,"ads":[[{"value":"unit-self","priority":1,"refill":1}]]}]}""")
        val placement = InterstitialAd2("t_unit_i")
        placement.preload(activity)
        idle()
        // canShow shows the only loaded ad, so none is left while its screen is open.
        assertTrue(placement.canShow(activity))
        assertFalse(placement.hasLoadedAd())
        openedAdScreen().closeAd()
        // Closing the screen reloads the unit.
        assertTrue(placement.hasLoadedAd())
    }

    @Test
    fun aLevelThatFailsEscalatesToTheNext() {
        // The position has two levels: the first level's unit is expected to fail and the second's
        // to load.
        use("""{"adPositions":[{"oid":"t_lvl_na","format":4,"ads":[
            [{"format":5,"source":"AdMob","value":"unit-mrec","priority":1}],
            [{"value":"unit-lvl","priority":1}]]}]}""")
        val events = Events()
        BannerAd("t_lvl_na").loadAd(activity, events)
        idle()
        // Only one event reaches the listener, the load from the second level, with no load error
        // from the first.
        assertEquals(listOf("loaded t_lvl_na"), events.seen)
        assertTrue(BannerAd("t_lvl_na").isReady())
    }

    @Test
    fun aChainFallsBackToItsNextOidWhenALoadFails() {
        // adChains maps t_chain_i to two oids that are tried in order. t_fail_i's unit is expected
        // to fail, so t_ok_i serves the chain.
        use("""{"adPositions":[
            {"oid":"t_fail_i","ads":[[{"format":1,"source":"MAX","value":"unit-none","priority":1}]]},
            {"oid":"t_ok_i","format":0,"ads":[[{"value":"unit-ok","priority":1}]]}],
            "adChains":{"t_chain_i":["t_fail_i","t_ok_i"]}}""")
        val events = Events()
        val chain = InterstitialAd2("t_chain_i")
        chain.loadAd(activity, events)
        idle()
        // The load is reported under the chain's own oid, not under the member that loaded.
        assertEquals(listOf("loaded t_chain_i"), events.seen.filter { it.startsWith("load") })
        assertTrue(chain.isReady())
        assertTrue(chain.canShow(activity))
        openedAdScreen().closeAd()
    }

    @Test
    fun anAliasShowsItsOriginsAdUnderItsOwnOid() {
        // adShares maps the alias oid to its origin, whose ad is the one shown.
        use("""{"adPositions":[{"oid":"t_origin_na","format":4,"ads":[[{"value":"unit-origin","priority":1}]]}],
            "adShares":{"t_alias_na":"t_origin_na"}}""")
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val events = Events()
        BannerAd("t_alias_na").show(container, activity, events)
        idle()
        assertEquals(1, container.childCount)
        // The callbacks and the impression revenue event both carry the alias oid.
        assertTrue(events.seen.contains("showed t_alias_na"))
        assertTrue(logged("Ad_Impression_Revenue").any { it.msg.contains("oid=t_alias_na") })
    }

    @Test
    fun thePriorityStrategyReportsARoundOnce() {
        // loadStrategy 2 with two units of different priority in one level, and a timeout on the
        // round.
        use("""{"adPositions":[{"oid":"t_prio_i","format":0,"loadStrategy":2,"timeout":1000,"ads":[[
            {"value":"unit-prio","priority":2},{"format":20,"value":"topon-prio","priority":1}]]}]}""")
        val events = Events()
        val placement = InterstitialAd2("t_prio_i")
        placement.addListener(events)
        placement.loadAd(activity)
        idle()
        // Moving the clock 2 seconds on lets the round's timeout pass. Both units end up stored,
        // yet the listener hears of the load only once.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        idle()
        assertEquals(2, AdManager.getAds("t_prio_i").size)
        assertEquals(1, events.seen.count { it == "loaded t_prio_i" })
    }

    @Test
    fun aMaxRewardedUnitCanLoadAgainOnceItsShowIsOver() {
        // The unit has format 12, and the position has refill 1.
        use("""{"adPositions":[{"oid":"t_max_rw","refill":1,"ads":[[{"format":12,"value":"max-rw-unit","priority":1}]]}]}""")
        val placement = InterstitialAd2("t_max_rw")
        placement.loadAd(activity)
        idle()
        assertTrue(placement.canShow(activity))
        openedAdScreen().closeAd()
        // A second load after the close must succeed.
        placement.loadAd(activity)
        idle()
        assertTrue(placement.isReady())
    }

    @Test
    fun revenueReachesTheTotalsAndItsThresholdEvents() {
        // Sets thresholds of 0.02 for ads and 0.015 for purchase.
        remoteConfig("ads_threshold" to "0.02", "purchase_threshold_value" to "0.015")
        // 20_000 is reported as revenue of 0.02, as the purchase 0.02 event shows. That meets both
        // thresholds, so each total event is logged once, along with an Ad_Revenue_ event whose
        // name ends in four digits.
        AppAdReporter.onAdmobPaid(AdValue(20_000))
        assertEquals(1, logged("event Total_Ads_Revenue_001").size)
        assertEquals(1, logged("event ads_threshold").size)
        assertEquals(1, logged("purchase 0.02", "AppEventsLogger").size)
        assertTrue(logged("event Ad_Revenue_").any { Regex("Ad_Revenue_\\d{4} ").containsMatchIn(it.msg) })

        // Clearing the log isolates the second payment.
        ShadowLog.clear()
        // A further 0.005 fires neither the total event nor the threshold event again.
        AppAdReporter.onAdmobPaid(AdValue(5_000))
        assertTrue(logged("event Total_Ads_Revenue_001").isEmpty())
        assertTrue(logged("event ads_threshold").isEmpty())
    }

    @Test
    fun coversHideTheAdsOfTheScreensRegisteredUnderThem() {
        val container = FrameLayout(activity)
        // A hand-built lifecycle owner acts as the screen that registers under covers.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        AdCoverManager.register(owner, object : AdCoverManager.AbstractCoverObserver() {
            override fun onCoverShow() { container.visibility = View.INVISIBLE }
            override fun onCoverHide() { container.visibility = View.VISIBLE }
        })
        // A cover hides the registered screen's ad container, and popping the cover shows the
        // container again.
        AdCoverManager.pushCover()
        assertEquals(View.INVISIBLE, container.visibility)
        AdCoverManager.popCover()
        assertEquals(View.VISIBLE, container.visibility)
        // Destroying the owner at the end keeps its observer out of later tests' covers.
        owner.registry.currentState = Lifecycle.State.DESTROYED
    }

    @Test
    fun theAdDebugLogFollowsTheLogSwitch() {
        // The registry is initialized again after the switch changes, both here and in finally, so
        // each load runs with the new setting.
        LogUtil.isLogEnabled = true
        try {
            AdRegistry.initialize(context)
            use("""{"adPositions":[{"oid":"t_log_na","format":4,"ads":[[{"value":"unit-log","priority":1}]]}]}""")
            BannerAd("t_log_na").load(activity)
            idle()
            // With logging on, the load writes AdPack entries that name the oid.
            assertTrue(ShadowLog.getLogs().any { it.tag == "AdPack" && it.msg.contains("t_log_na") })
        } finally {
            // finally restores the switch and reinitializes even if the assertion fails, so later
            // tests run with logging off.
            LogUtil.isLogEnabled = false
            AdRegistry.initialize(context)
        }
        ShadowLog.clear()
        use("""{"adPositions":[{"oid":"t_log2_na","format":4,"ads":[[{"value":"unit-log2","priority":1}]]}]}""")
        BannerAd("t_log2_na").load(activity)
        idle()
        // With logging off, the same kind of load writes nothing under AdPack.
        assertTrue(ShadowLog.getLogs().none { it.tag == "AdPack" })
    }
}
