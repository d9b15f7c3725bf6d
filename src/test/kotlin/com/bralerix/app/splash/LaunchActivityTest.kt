/*
 * Drives the splash screen through its app-open ad. After a reset to a new-process ad state, the
 * splash must start the ads SDK's AdActivity. Once that activity finishes, the splash must start
 * MainActivity with the incoming key_target extra and launcher_type "0", then finish itself.
 */
package com.bralerix.app.splash

import ad.cache.AdManager
import android.content.Intent
import com.bralerix.app.ad.AdRegistry
import com.bralerix.app.main.MainActivity
import com.google.android.gms.ads.AdActivity
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    @Test
    fun theSplashShowsTheOpenAdThenOpensMainWithTheIncomingExtras() {
        ContentServer.startForApp()
        freshProcess()
        // key_target 2 must arrive unchanged on the MainActivity intent.
        val launch = Intent().putExtra("key_target", 2)
        val splash = Robolectric.buildActivity(LaunchActivity::class.java, launch).setup().get()
        settle()
        val ad = shadowOf(splash).nextStartedActivity
        assertEquals(AdActivity::class.java.name, ad.component?.className)

        // The ad is closed by building an activity from the recorded intent and finishing it; the
        // second settle then lets the splash react.
        Robolectric.buildActivity(AdActivity::class.java, ad).setup().get().finish()
        settle()
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(2, main.getIntExtra("key_target", 0))
        assertEquals("0", main.getStringExtra("launcher_type"))
        assertTrue(splash.isFinishing)
    }

    /** As in a new process: no ad placements read and the ad SDKs not started (earlier tests may have). */
    private fun freshProcess() {
        AdManager.resetConfig(null)
        // Clears both AdRegistry flags by reflection, so renaming either field makes
        // getDeclaredField throw NoSuchFieldException.
        for (name in listOf("started", "completed")) {
            AdRegistry::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(AdRegistry, false)
        }
    }

    private fun settle() {
        // The condition is always false, so every one of the 100 turns, each with a 100 ms step,
        // is waited out. fail = false keeps that expected timeout from failing the test.
        waitFor(step = Duration.ofMillis(100), turns = 100, fail = false) { false }
    }
}
