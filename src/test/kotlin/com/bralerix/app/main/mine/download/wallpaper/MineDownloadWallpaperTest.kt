/*
 * Robolectric tests save wallpapers through the repository, with picture URLs on the local content
 * server, then open the wallpaper page of the mine screen. They check the row types, the set-as
 * page, deleting after confirmation and the grid layout. adapter and rows look only at shown lists
 * whose adapter is a WallpaperAdapter. rows picks attached child views by view type, and the
 * adapter uses layout resource ids as view types.
 */
package com.bralerix.app.main.mine.download.wallpaper

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.britenix.data.WallpaperRepository
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.main.mine.MineActivity
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.views
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class MineDownloadWallpaperTest {
    @Before
    fun server() {
        ContentServer.startForApp()
    }

    /**
     * Returns null until the wallpaper list is shown, which the callers turn into zero items.
     */
    private fun adapter(activity: MineActivity) = views(activity.window.decorView)
        .filterIsInstance<RecyclerView>().firstOrNull { it.isShown && it.adapter is WallpaperAdapter }?.adapter

    /**
     * Only children currently attached count, so a row exists here only once it is laid out. The
     * tall screen qualifier gives room for all of them.
     */
    private fun rows(activity: MineActivity, type: Int) = views(activity.window.decorView)
        .filterIsInstance<RecyclerView>().filter { it.isShown && it.adapter is WallpaperAdapter }
        .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildViewHolder(it).itemViewType == type } }

    @Test
    fun aSetWallpaperShowsWithTopThemesOpensSetAsAndIsDeletedAfterTheConfirmation() {
        // Kept as the wallpaper screens keep a wallpaper the user has set.
        runBlocking { WallpaperRepository.saveWallpaper(WallContent("w1", "Wall 1", ContentServer.startForApp() + "/files/w1.png")) }
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // The wallpaper page is the fourth tab, index 3.
        views(activity.window.decorView).filterIsInstance<TabLayout>().single().getTabAt(3)!!.select()
        // The wallpaper and the section title alone make two items, so waiting for more than two
        // means the top themes have arrived.
        waitFor { (adapter(activity)?.itemCount ?: 0) > 2 }
        // The wallpaper, then the top themes under their title and the row leading to more.
        val types = adapter(activity)!!.let { a -> (0 until a.itemCount).map { a.getItemViewType(it) } }
        // Six items in all: one wallpaper, one title, three themes and one find-more row.
        assertEquals(listOf(R.layout.wallpaper_list_item, R.layout.section_item) + List(3) { R.layout.theme_list_item } + R.layout.find_more_item, types)

        rows(activity, R.layout.wallpaper_list_item).single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The wallpaper fragment sits inside another fragment's child manager, so the search goes
        // one level down. The set-as fragment is then looked up in its own child manager.
        val page = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .single { it is MineDownloadWallpaperFragment }
        assertTrue(page.childFragmentManager.findFragmentByTag("set_as") != null)

        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text == "Edit" }.performClick()
        // The delete button appears on the wallpaper row only after Edit switches the page into
        // edit mode.
        waitFor { views(rows(activity, R.layout.wallpaper_list_item).single()).any { it.id == R.id.imgDelete && it.isShown } }
        views(rows(activity, R.layout.wallpaper_list_item).single()).first { it.id == R.id.imgDelete }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Each poll reads the repository again; the confirmed delete removes the saved wallpaper.
        waitFor { runBlocking { WallpaperRepository.getDownloadedWallpapers() }.isEmpty() }
    }

    @Test
    fun wallpaperRowsKeepTheirHeightTwoToARowWithTheTitleAcrossBelow() {
        // startForApp returns the server's base URL, used to build each wallpaper's picture URL.
        val url = ContentServer.startForApp()
        runBlocking { listOf("w1", "w2").forEach { WallpaperRepository.saveWallpaper(WallContent(it, it, "$url/files/$it.png")) } }
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        views(activity.window.decorView).filterIsInstance<TabLayout>().single().getTabAt(3)!!.select()
        // The title is laid out after the wallpapers, so it showing means both wallpaper rows are
        // in place.
        waitFor { rows(activity, R.layout.section_item).isNotEmpty() }
        val walls = rows(activity, R.layout.wallpaper_list_item)
        val title = rows(activity, R.layout.section_item).single()
        val list = title.parent as View
        // Each wallpaper as tall as its picture, side by side; the title under them, across the list.
        val picture = (160 * activity.resources.displayMetrics.density).toInt()
        assertEquals(listOf(picture, picture), walls.map { it.height })
        // Equal tops put the two wallpapers in one row.
        assertEquals(walls[0].top, walls[1].top)
        // The title starts exactly where the wallpaper row ends and is as wide as the list.
        assertEquals(walls[0].bottom, title.top)
        assertEquals(list.width, title.width)
    }
}
