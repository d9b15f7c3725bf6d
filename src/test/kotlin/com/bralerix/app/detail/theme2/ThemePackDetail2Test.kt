/*
 * Covers ThemePackDetailActivity2 with ads running. It tests a locked pack unlocked through the
 * unlock sheet and a reward, a free pack's keyboard downloaded and applied, and a free pack's lock
 * screen opening the set-as sheet. open starts the screen from a host activity and builds it from
 * the recorded intent, unlockDialog finds the bottom sheet among the fragments, and closeAdScreen
 * builds the last started activity and presses its close button. The unlock is checked through
 * WallpaperRepository and by opening the pack again, and the applied theme is checked through
 * ThemeManager.
 */
package com.bralerix.app.detail.theme2

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.britenix.data.PageRepository
import app.britenix.data.WallpaperRepository
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class ThemePackDetail2Test {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun server() {
        ContentServer.startForApp()
        // The ads start with the app (splash), before any detail screen opens.
        appcontext.AppContextHolder.getInstance().init(context)
        com.bralerix.app.ad.AdRegistry.initialize(context)
        com.bralerix.app.ad.AdRegistry.start()
        ShadowLooper.idleMainLooper()
    }

    private fun pack(key: String): ThemePackItem = runBlocking { PageRepository.getThemePack(key) }!!

    private fun open(item: ThemePackItem): ActivityController<ThemePackDetailActivity2> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThemePackDetailActivity2.start(host, item, "themes", null)
        return Robolectric.buildActivity(ThemePackDetailActivity2::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    private fun ThemePackDetailActivity2.unlockDialog(): PackBottomUnlockDialogFragment? =
        supportFragmentManager.fragments.filterIsInstance<PackBottomUnlockDialogFragment>().firstOrNull()

    @Suppress("UNCHECKED_CAST")
    private fun closeAdScreen(activity: Activity) {
        // Takes the last of the started intents, dropping earlier ones, and loads its class by
        // name so no ad class has to be named here.
        val intent = generateSequence { shadowOf(activity).nextStartedActivity }.last()
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        // The wait that follows expects the lock screen to be unlocked once this screen is closed
        // and run down to destroy.
        screen.get().requireViewById<View>(android.R.id.closeButton).performClick()
        screen.pause().stop().destroy()
    }

    @Test
    fun aLockedPackOpensTheUnlockSheetAndARewardUnlocksTheLockScreenForGood() {
        val item = pack("pack_hot1")
        val activity = open(item).get()
        // A locked pack shows the unlock sheet by itself, without any click.
        waitFor { activity.unlockDialog()?.isAdded == true }

        activity.unlockDialog()!!.requireView().requireViewById<View>(R.id.tvUnlock).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        closeAdScreen(activity)
        // The wait ends once the repository lists the key pack_hot1_lock, the pack key with _lock
        // added, as unlocked.
        waitFor { runBlocking { WallpaperRepository.getUnlockedLockscreens() }.any { it.key == "pack_hot1_lock" } }

        // Opened again, the lock screen tab offers to apply rather than to unlock.
        val again = open(item).get()
        // The lock fragment may get its view later than the screen, so the wait polls for a
        // fragment of that class with a view.
        waitFor { again.supportFragmentManager.fragments.any { it is com.bralerix.app.detail.theme2.wallpaper.WallpaperLockDetailFragment2 && it.view != null } }
        val lock = again.supportFragmentManager.fragments.first { it is com.bralerix.app.detail.theme2.wallpaper.WallpaperLockDetailFragment2 }
        assertTrue(lock.requireView().requireViewById<View>(R.id.applyTV).visibility == View.VISIBLE)
    }

    @Test
    fun aFreePacksKeyboardDownloadsAppliesAndOpensTheTryoutOnce() {
        val controller = open(pack("pack_hot2"))
        val activity = controller.get()
        val pager = activity.requireViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
        // In this screen, index 2 is the keyboard tab.
        pager.currentItem = 2
        fun keyboardTab(a: ThemePackDetailActivity2) = a.supportFragmentManager.fragments
            .firstOrNull { it is com.bralerix.app.detail.theme2.keyboard.PackKeyboardDetailFragment2 && it.view != null }?.requireView()
        waitFor { keyboardTab(activity)?.findViewById<View>(R.id.tvDownload)?.visibility == View.VISIBLE }

        keyboardTab(activity)!!.requireViewById<View>(R.id.tvDownload).performClick()
        // The click only records a service start, and running PackThemeDownloadService by hand
        // performs the download.
        val download = shadowOf(context).nextStartedService
        Robolectric.buildService(com.bralerix.service.PackThemeDownloadService::class.java, download).create().startCommand(0, 1)
        waitFor { keyboardTab(activity)!!.requireViewById<View>(R.id.applyTV).visibility == View.VISIBLE }

        keyboardTab(activity)!!.requireViewById<View>(R.id.applyTV).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // (the quick tab change to the keyboard tab also showed an interstitial)
        val tryout = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        // The list also holds other starts, such as the interstitial, so only try-out starts are
        // counted, and exactly one is expected.
        assertEquals(1, tryout.count { it.component!!.className.endsWith("TryoutKeyboardActivity") })
        // Apply also makes theme.pack_hot2, the pack key with a theme. prefix, the current theme.
        assertTrue(theme.ThemeManager.getInstance().isCurrentTheme("theme.pack_hot2"))

        // The screen re-created (e.g. rotated) re-creates the tab: the try-out must not open again.
        controller.recreate()
        // Two seconds of looper time run any delayed posts from the re-created tab before checking
        // for a second try-out.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(generateSequence { shadowOf(controller.get()).nextStartedActivity }.none { it.component!!.className.endsWith("TryoutKeyboardActivity") })
    }

    @Test
    fun aFreePacksLockScreenOpensTheSetAsSheet() {
        val activity = open(pack("pack_hot2")).get()
        fun lockTab() = activity.supportFragmentManager.fragments
            .firstOrNull { it is com.bralerix.app.detail.theme2.wallpaper.WallpaperLockDetailFragment2 && it.view != null }?.requireView()
        // For a free pack, the lock tab shows apply without any unlock step.
        waitFor { lockTab()?.findViewById<View>(R.id.applyTV)?.visibility == View.VISIBLE }

        lockTab()!!.requireViewById<View>(R.id.applyTV).performClick()
        // The sheet is looked up by its "set_as" tag, and the wait runs until its view exists.
        waitFor { activity.supportFragmentManager.findFragmentByTag("set_as")?.view != null }
        val setAs = activity.supportFragmentManager.findFragmentByTag("set_as")!!
        assertTrue(setAs.requireView().requireViewById<View>(R.id.setAsLockscreenTV).visibility == View.VISIBLE)
    }
}
