/*
 * Tests the theme detail screen against the content server. A free user gets a store link. A
 * subscriber downloads the pack through the download service and then opens the tryout keyboard.
 * After a store visit, the more-themes button opens the recommend page. An unknown key ends in a
 * network error toast. The subscription flag is reset after each test so it does not carry into
 * the next.
 */
package com.bralerix.ui

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.recommend.RecommendActivity
import com.bralerix.service.PackThemeDownloadService
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import testing.remoteConfig

@RunWith(RobolectricTestRunner::class)
class ThemeContentTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun server() {
        ContentServer.startForApp()
    }

    @After
    fun unpaid() {
        SubscribeManager.updateSubscribed(false)
    }

    /**
     * Polls up to 200 times, about 20 ms apart, until the theme name is filled in, and throws if
     * it never is.
     */
    private fun open(key: String): ThemeContentActivity {
        val intent = ThemeContentActivity.createForPackage(context, "home", false, key, null, false)
        val activity = Robolectric.buildActivity(ThemeContentActivity::class.java, intent).setup().get()
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (activity.binding.tvThemeName.text.isNotEmpty()) return activity
            Thread.sleep(20)
        }
        throw AssertionError("the theme never arrived")
    }

    /**
     * Checks only the view's own visibility, not its ancestors', unlike isShown.
     */
    private fun ThemeContentActivity.shown(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aStoreThemeForAFreeUserOffersItsStorePage() {
        val activity = open("store_neon")
        assertEquals("Neon", activity.binding.tvThemeName.text.toString())
        assertEquals("Designer: Ann", activity.binding.tvAuthorName.text.toString())
        assertEquals("Size: 1.5MB", activity.binding.tvThemeSize.text.toString())
        assertTrue(activity.shown(R.id.view_get_in_gp))

        activity.requireViewById<View>(R.id.view_get_in_gp).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The target is "theme." plus the key, with a URL-encoded referrer whose medium is the
        // "home" passed to createForPackage.
        assertEquals("market://details?id=theme.store_neon&referrer=utm_source%3Dkeyboard_theme_store%26utm_medium%3Dhome", store.dataString)
    }

    @Test
    fun aSubscriberDownloadsTheThemeThenTriesItOut() {
        SubscribeManager.updateSubscribed(true)
        val activity = open("store_neon")
        assertTrue(activity.shown(R.id.tv_theme_download))

        activity.requireViewById<View>(R.id.tv_theme_download).performClick()
        // The click only starts the service. The test then builds the service from that intent and
        // runs one start command.
        val service = shadowOf(context).nextStartedService
        assertEquals(PackThemeDownloadService::class.java.name, service.component?.className)
        // The service runs as it would on the device, then reports the pack as done.
        Robolectric.buildService(PackThemeDownloadService::class.java, service).create().startCommand(0, 1)
        // The finished pack is expected in packDir as the pack name plus ".zip".
        val pack = File(PackThemeDownloadService.packDir(context), "theme.store_neon.zip")
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (activity.shown(R.id.tv_theme_apply)) return@repeat
            Thread.sleep(20)
        }
        assertTrue(pack.isFile)
        assertTrue(activity.shown(R.id.tv_theme_apply))

        activity.requireViewById<View>(R.id.tv_theme_apply).performClick()
        val tryout = shadowOf(activity).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component?.className)
        assertEquals("theme.store_neon", tryout.getStringExtra(TryoutKeyboardActivity.PACKAGE_NAME))
    }

    @Test
    fun afterTheStoreVisitTheMoreThemesButtonOpensTheRecommendPage() {
        // Turns on the theme_recommend remote config flag before the screen is built.
        remoteConfig("theme_recommend" to "1")
        val intent = ThemeContentActivity.createForPackage(context, "home", false, "store_neon", null, false)
        val controller = Robolectric.buildActivity(ThemeContentActivity::class.java, intent).setup()
        val activity = controller.get()
        activity.requireViewById<View>(R.id.view_get_in_gp).performClick()
        // Consumes the store intent, then pauses and resumes to stand for coming back from the
        // store.
        shadowOf(activity).nextStartedActivity
        controller.pause().resume()

        activity.requireViewById<View>(R.id.iv_more_theme).performClick()
        assertEquals(RecommendActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        // Opening the recommend page also finishes this screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnknownThemeSaysTheNetworkFailed() {
        val intent = ThemeContentActivity.createForPackage(context, "home", false, "no_such_theme", null, false)
        Robolectric.buildActivity(ThemeContentActivity::class.java, intent).setup()
        // Runs all 100 turns with no early exit, about two seconds, before checking the latest
        // toast.
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals(context.getString(R.string.connection_error_network), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
