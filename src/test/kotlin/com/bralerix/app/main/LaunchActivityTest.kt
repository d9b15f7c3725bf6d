package com.bralerix.app.main

import com.bralerix.app.splash.LaunchActivity
import com.google.android.gms.ads.AdActivity
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    @Test
    fun theSplashRunsItsProgressAndShowsTheOpenAd() {
        ContentServer.startForApp()
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        settle()
        val ad = shadowOf(activity).nextStartedActivity
        assertEquals(AdActivity::class.java.name, ad.component?.className)

    }

    private fun settle() {
        repeat(100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }
}
