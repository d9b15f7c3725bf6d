/*
 * Drives IconsDetailActivity against the local content server for two cases: installing a free
 * pack's icon as a pinned shortcut, and showing or hiding the lock state of pack_v1 icons. open
 * builds the activity from createIntent and waits until the icon list has more than one item. row
 * forces a layout so that a holder exists at the given position, and shown reads one child's
 * visibility. Lock state is changed through WallpaperRepository.unlock, and then the screen is
 * either opened again or paused and resumed so the redrawn state can be checked.
 */
package com.bralerix.app.detail.icon

import android.app.Application
import android.content.pm.ShortcutManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.britenix.data.PageRepository
import app.britenix.data.WallpaperRepository
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.diy.IconInstallSuccessActivity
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
import org.robolectric.android.controller.ActivityController
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class IconsDetailTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun server() {
        // Packs are loaded through PageRepository from this server, so it must be running before
        // pack is called.
        ContentServer.startForApp()
    }

    private fun pack(key: String): ThemePackItem = runBlocking { PageRepository.getThemePack(key) }!!

    private fun open(item: ThemePackItem): ActivityController<IconsDetailActivity> {
        val controller = Robolectric.buildActivity(IconsDetailActivity::class.java, IconsDetailActivity.createIntent(context, item, "themes")).setup()
        // Waits until the adapter has more than one item, so that row can find a holder at index
        // 0.
        waitFor { list(controller.get()).adapter?.itemCount ?: 0 > 1 }
        return controller
    }

    private fun list(activity: IconsDetailActivity) = activity.requireViewById<RecyclerView>(R.id.iconsRV)

    private fun row(activity: IconsDetailActivity, position: Int): View {
        val rv = list(activity)
        // Without a measure and layout at a fixed 720 by 4000 size, the RecyclerView has bound no
        // holders and findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.shown(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aFreePacksIconIsAddedToTheHomeScreenAndTheSuccessPageOpens() {
        val item = pack("pack_free")
        val controller = open(item)
        val activity = controller.get()
        val first = row(activity, 0)
        assertTrue(first.shown(R.id.installTV))

        // The click requests a pinned shortcut, and its short label is expected to match the app's
        // label.
        first.requireViewById<View>(R.id.installTV).performClick()
        val shortcuts = context.getSystemService(ShortcutManager::class.java)!!
        waitFor { shortcuts.pinnedShortcuts.isNotEmpty() }
        assertEquals(context.packageManager.getApplicationLabel(context.applicationInfo).toString(), shortcuts.pinnedShortcuts.single().shortLabel.toString())
        // The launcher's pin confirmation covers the screen; back on it, the shortcut is confirmed.
        controller.pause().resume()
        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == IconInstallSuccessActivity::class.java.name }
    }

    @Test
    fun batchUnlockIsOfferedOnlyWhileSomeIconIsLocked() {
        val item = pack("pack_v1")
        val locked = open(item).get()
        // pack_v1 starts with locked icons, so batch unlock is visible when the screen first
        // opens.
        assertTrue(locked.requireViewById<View>(R.id.batchUnlockTV).visibility == View.VISIBLE)

        // Every icon config of the pack is unlocked. A new screen opened afterwards must hide
        // batch unlock as GONE, not merely INVISIBLE.
        runBlocking { item.iconContent!!.iconConfigs!!.forEach { WallpaperRepository.unlock(it) } }
        val unlocked = open(item).get()
        assertEquals(View.GONE, unlocked.requireViewById<View>(R.id.batchUnlockTV).visibility)
    }

    @Test
    fun iconsUnlockedOnAnotherScreenShowUnlockedOnReturn() {
        val item = pack("pack_v1")
        val controller = open(item)
        // While the icons are locked, the first row shows the unlock layout instead of install.
        assertTrue(row(controller.get(), 0).shown(R.id.unlockLayout))

        // Unlocking while the screen is paused checks that resume refreshes the rows. The wait
        // polls until row 0 shows install.
        controller.pause()
        runBlocking { item.iconContent!!.iconConfigs!!.forEach { WallpaperRepository.unlock(it) } }
        controller.resume()
        waitFor { row(controller.get(), 0).shown(R.id.installTV) }
    }
}
