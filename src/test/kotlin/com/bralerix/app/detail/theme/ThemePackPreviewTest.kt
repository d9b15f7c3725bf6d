/*
 * Opens ThemePackPreviewActivity for a pack, presses download and waits for the install button,
 * then checks where install leads and which files the download leaves. download polls up to 300
 * times, idling the main looper and sleeping 20 ms between checks, so about six seconds of real
 * time can pass before it fails.
 */
package com.bralerix.app.detail.theme

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.britenix.data.PageRepository
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme2.ThemePackDetailActivity2
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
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
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class ThemePackPreviewTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun server() {
        ContentServer.startForApp()
    }

    private fun pack(key: String): ThemePackItem = runBlocking { PageRepository.getThemePack(key) }!!

    private fun download(item: ThemePackItem): ThemePackPreviewActivity {
        val intent = ThemePackPreviewActivity.createIntent(context, "themes", item)
        val activity = Robolectric.buildActivity(ThemePackPreviewActivity::class.java, intent).setup().get()
        // Until the download, Install and the coupon Unlock stay hidden.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.tvInstall, R.id.tvUnlock).map { activity.requireViewById<View>(it).visibility })
        activity.requireViewById<View>(R.id.btnDownload).performClick()
        // The loop both drains main-looper posts and waits in real time, so work finishing off the
        // main thread can reach the views.
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (activity.requireViewById<View>(R.id.tvInstall).visibility == View.VISIBLE) return activity
            Thread.sleep(20)
        }
        throw AssertionError("the download never finished")
    }

    @Test
    fun aPackFromTheThemesTabDownloadsThenInstallOpensItsDetail() {
        val activity = download(pack("pack_hot1"))
        // Progress reads a full 100 once install is shown.
        assertEquals(100, activity.requireViewById<android.widget.ProgressBar>(R.id.progressBar).progress)

        activity.requireViewById<View>(R.id.tvInstall).performClick()
        // Every started activity is popped. The detail screen must be among them, and the preview
        // must finish itself.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == ThemePackDetailActivity2::class.java.name })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theLockScreensOwnVideoComesWithThePack() {
        val item = pack("pack_video1")
        download(item)
        val url = item.lockContent!!.videoUrl!!
        // The expected name is the lower-case hex SHA-1 of the video URL, two digits per byte,
        // with .mp4 added, under cacheDir/downloads.
        val hash = MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        assertTrue(File(context.cacheDir, "downloads/$hash.mp4").isFile)
    }
}
