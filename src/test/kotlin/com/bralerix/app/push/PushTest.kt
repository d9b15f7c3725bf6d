/*
 * Covers the push path under Robolectric in three parts. First, the proxy activity a push opens,
 * which fetches the pushed resource and hands off to its preview. Second, the messaging service,
 * which turns data messages into notifications. Third, the token upload with its retries. Proxy
 * tests build the activity from PushProxyActivity.newIntent and wait until it finishes. Token
 * tests read the send_fcm_token lines back from ShadowLog and the request paths from the content
 * server. The unreachable-server test swaps the base URL system property and restores it in a
 * finally block, so later tests still reach the server.
 */
package com.bralerix.app.push

import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.splash.LaunchActivity
import com.google.firebase.messaging.RemoteMessage
import com.bralerix.request.RequestManager
import contentserver.ContentServer
import fcm.AppMessagingService
import fcm.FcmTokenSender
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun server() {
        ContentServer.startForApp()
    }

    /**
     * Waits up to 300 turns for the condition. With fail = false a timeout returns quietly and the
     * assertions that follow report the failure.
     */
    private fun settle(until: () -> Boolean) {
        waitFor(step = Duration.ZERO, turns = 300, pause = 10, fail = false, done = until)
    }

    private fun proxy(type: Int, key: String?) =
        Robolectric.buildActivity(PushProxyActivity::class.java, PushProxyActivity.newIntent(app, type, key)).setup().get()

    /**
     * Keeps the messages of send_fcm_token lines; both token tests expect exactly one, carrying
     * retry_count and result.
     */
    private fun tokenEvents() = ShadowLog.getLogs().filter { it.msg.contains("send_fcm_token") }.map { it.msg }

    @Test
    fun theLoadingScreenFetchesThePushedPackOpensItsPreviewAndCloses() {
        // A theme-pack push with a key the content server knows, so the fetch succeeds and the
        // proxy finishes after starting the preview.
        val activity = proxy(PushType.THEME_PACK, "pack_hot2")
        settle { activity.isFinishing }
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(ThemePackPreviewActivity::class.java.name, preview.component?.className)
        // The preview is told it came from a push, both as its source and through the
        // has_push_route flag.
        assertEquals("push", navigation.IntentExtras.getSource(preview))
        assertTrue(preview.getBooleanExtra("has_push_route", false))
    }

    @Test
    fun anUnknownKindOrAMissingResourceClosesWithoutADetail() {
        // Type 9 is not a handled kind, and a null key leaves nothing to fetch. Both proxies are
        // already finishing when setup returns, so no wait is needed.
        assertTrue(proxy(9, "pack_hot2").isFinishing)
        assertTrue(proxy(PushType.THEME_PACK, null).isFinishing)
        // A valid kind with a key the server lacks finishes only after the fetch fails, so this
        // one is awaited.
        val gone = proxy(PushType.THEME_PACK, "no_such_pack")
        settle { gone.isFinishing }
        assertTrue(gone.isFinishing)
        // No detail activity was started for any of the three.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aResourcePushBecomesANotificationThatStartsTheAppWithThePushData() {
        val service = Robolectric.setupService(AppMessagingService::class.java)
        // A complete message: known type, key and title.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("push_type", "3")
            putString("resource_key", "cf1")
            putString("push_title", "New fonts")
        }))
        // Type 9 again, so this message must not add a notification.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("push_type", "9")
            putString("resource_key", "x")
        }))

        // single() fails if the type-9 message also posted a notification.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New fonts", shadowOf(notification).contentTitle)
        // The PendingIntent's saved intent shows that a tap opens LaunchActivity with push_type
        // and resource_key copied through as strings.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LaunchActivity::class.java.name, tap.component?.className)
        assertEquals("3", tap.getStringExtra("push_type"))
        assertEquals("cf1", tap.getStringExtra("resource_key"))
    }

    @Test
    fun aNewTokenIsPostedAndAFirstTrySuccessCountsNoRetries() {
        val service = Robolectric.setupService(AppMessagingService::class.java)
        // onNewToken posts the token off the calling path, so the test waits for the logged event.
        service.onNewToken("token-1")
        settle { tokenEvents().isNotEmpty() }
        // The server received a request on the token path that carries the new token.
        assertTrue(ContentServer.app().received().any { it.startsWith("/v1/api/user/fcm_token") && it.contains("token-1") })
        val event = tokenEvents().single()
        // The event text is also the assert message, so a failure prints it. A first-try success
        // logs retry_count=0.
        assertTrue(event, event.contains("retry_count=0") && event.contains("result=true"))
    }

    @Test
    fun anUnreachableServerIsTriedThreeTimesAndReportedOnce() {
        val url = System.getProperty(RequestManager.BASE_URL_PROPERTY)
        // Points requests at a loopback port the test expects to refuse, so every attempt fails.
        System.setProperty(RequestManager.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        try {
            // postToken is called directly on the test thread and returns false once all its
            // attempts have failed.
            assertFalse(FcmTokenSender.postToken("token-2"))
        } finally {
            System.setProperty(RequestManager.BASE_URL_PROPERTY, url)
        }
        // Advances the main looper's fake clock by 11 s, so work it has delayed can run before the
        // log is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))
        val event = tokenEvents().single()
        // Three tries mean two retries, so the single line carries retry_count=2 and result=false.
        assertTrue(event, event.contains("retry_count=2") && event.contains("result=false"))
    }
}
