/*
 * Checks whether moving from the first tab to the second of ThemePackDetailActivity soon after it
 * opens shows an interstitial, for a normal user and for a subscriber. setUp starts the content
 * server, the context holder and AdRegistry, applies remoteConfig() and idles the looper. tearDown
 * resets the config and the subscribed flag, so that state set in one test does not carry into the
 * next.
 */
package com.bralerix.app.detail.theme

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.britenix.data.PageRepository
import com.bralerix.app.ui.subscribe.SubscribeManager
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.remoteConfig

@RunWith(RobolectricTestRunner::class)
class ThemesTabAdChangedTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        ContentServer.startForApp()
        appcontext.AppContextHolder.getInstance().init(context)
        com.bralerix.app.ad.AdRegistry.initialize(context)
        com.bralerix.app.ad.AdRegistry.start()
        // The shipped config: the app's own tpinstall_tab_time.
        remoteConfig()
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        remoteConfig()
        SubscribeManager.updateSubscribed(false)
    }

    /** The screens opened when the user goes from the first tab to the second. */
    private fun screensOnQuickTabChange(): List<String> {
        val item = runBlocking { PageRepository.getThemePack("pack_v1") }!!
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThemePackDetailActivity.start(host, item, "themes", null)
        val activity = Robolectric.buildActivity(ThemePackDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Twenty rounds of idling with 20 ms sleeps give the loading work time to finish before
        // the tab change.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        // Drains the starts caused by opening the screen, so the returned list holds only what the
        // tab change started.
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        activity.requireViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        ShadowLooper.idleMainLooper()
        return generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()
    }

    @Test
    fun aTabChangeSoonAfterTheLastShowsAnInterstitial() {
        // A normal user gets exactly one start, the AdActivity.
        assertEquals(listOf("com.google.android.gms.ads.AdActivity"), screensOnQuickTabChange())
    }

    @Test
    fun subscribersSeeNoTabChangeAd() {
        // With subscribed set, the same tab change starts nothing.
        SubscribeManager.updateSubscribed(true)
        assertEquals(emptyList<String>(), screensOnQuickTabChange())
    }
}
