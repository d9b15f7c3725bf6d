/*
 * Robolectric tests open the keyboards page of the mine screen with one downloaded theme pack in
 * place. They check the grouped list, applying the pack and deleting it in edit mode, and how a
 * reused row is rebound. setUp first writes a zip holding a single PNG into the pack directory,
 * then records the pack name in the downloaded store, then has the theme manager refresh. That
 * order lets the page find the pack when it loads. The local waitFor wraps the shared helper and
 * adds the shown texts to the timeout message.
 */
package com.bralerix.app.main.mine.download.keyboard

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.service.PackThemeDownloadService
import com.google.android.material.tabs.TabLayout
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import keyboard.DownloadedThemeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.views
import theme.ThemeManager
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
// Tall enough for every group's rows to be laid out.
@Config(qualifiers = "w360dp-h1600dp")
class MineDownloadKeyboardTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        ContentServer.startForApp()
        // A downloaded pack, as the pack download leaves it.
        val zip = File(PackThemeDownloadService.packDir(context).apply { mkdirs() }, "theme.mine1.zip")
        // The zip is named after the pack, "theme.mine1", and holds one 4×4 ARGB bitmap compressed
        // to PNG at quality 100.
        ZipOutputStream(zip.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("keyboard_background.png"))
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
            out.closeEntry()
        }
        DownloadedThemeStore.getInstance().add("theme.mine1")
        ThemeManager.getInstance().refreshDownloadedThemes()
    }

    /**
     * Set by openKeyboardsPage. waitFor dereferences it on timeout, so it must only be called
     * after the page has been opened.
     */
    private var activity: MineActivity? = null

    private fun waitFor(check: () -> Boolean) {
        // fail = false makes the shared helper return false on timeout instead of failing. The
        // AssertionError then reports what the screen showed.
        if (!testing.waitFor(fail = false, done = check)) throw AssertionError("timed out: " + texts(activity!!))
    }

    private fun texts(activity: MineActivity) =
        views(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun openKeyboardsPage(): MineActivity {
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        this.activity = activity
        val tabs = views(activity.window.decorView).filterIsInstance<TabLayout>().single()
        // The keyboards page is the fifth tab, index 4.
        tabs.getTabAt(4)!!.select()
        // The suggestions header shows up last, once the online suggestions have loaded.
        waitFor { texts(activity).contains("Hot keyboards") }
        return activity
    }

    private fun shown(activity: MineActivity, id: Int) = views(activity.window.decorView).filter { it.id == id && it.isShown }

    @Test
    fun theKeyboardsPageListsTheThemesByGroupWithTheOnlineSuggestions() {
        val activity = openKeyboardsPage()
        assertTrue(texts(activity).containsAll(listOf("Pre-installed", "Downloaded", "Custom", "Create custom theme", "Hot keyboards")))
        // Rows: the built-in theme, the pack, the create-custom action and three suggestions.
        assertEquals(5, shown(activity, R.id.imgThemeItem).size)
        // Outside edit mode no row shows a delete button.
        assertTrue(shown(activity, R.id.imgDelete).isEmpty())
    }

    @Test
    fun tappingThePackAppliesItAndInEditModeItsDeleteRemovesItAfterTheConfirmation() {
        val activity = openKeyboardsPage()
        // The second theme row is the pack, after the built-in theme, and a click applies it right
        // away.
        shown(activity, R.id.imgThemeItem)[1].performClick()
        assertEquals("theme.mine1", ThemeManager.getInstance().currentTheme.name)

        texts(activity).let { assertTrue(it.contains("Edit")) }
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text == "Edit" }.performClick()
        waitFor { shown(activity, R.id.imgDelete).isNotEmpty() }
        val deletes = shown(activity, R.id.imgDelete)
        // Exactly one delete button: only the downloaded pack can be removed, not the built-in
        // theme or the create action.
        assertEquals(1, deletes.size)
        deletes.single().performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The Downloaded group header goes away once its only pack is deleted.
        waitFor { !texts(activity).contains("Downloaded") }

        // Deleting removes the pack from the theme manager and the downloaded store. Since the
        // pack was the current theme, the current theme falls back to the default.
        assertTrue(ThemeManager.getInstance().packThemes.isEmpty())
        assertFalse(DownloadedThemeStore.getInstance().getPkgNames().contains("theme.mine1"))
        assertEquals(ThemeManager.DEFAULT_THEME, ThemeManager.getInstance().currentTheme.name)
    }

    @Test
    fun aThemeRowInEditModeReboundToTheCreateCustomRowDropsItsDeleteButton() {
        val activity = openKeyboardsPage()
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text == "Edit" }.performClick()
        waitFor { shown(activity, R.id.imgDelete).isNotEmpty() }
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().single { it.id == R.id.rvKeyboardList }
        // The pack's row is found through its delete button, and the action row through its action
        // label.
        val packRow = list.findContainingViewHolder(shown(activity, R.id.imgDelete).single())!!
        val actionRow = list.findContainingViewHolder(shown(activity, R.id.tvAction).single())!!

        // Every child row has the same view type, so the list may reuse the pack's row for the action.
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(packRow, actionRow.absoluteAdapterPosition)
        // After rebinding, the action label must show and delete must be GONE. Otherwise the
        // visibility left over from the pack's edit-mode bind would stay on the reused row.
        assertTrue(packRow.itemView.requireViewById<View>(R.id.tvAction).isShown)
        assertEquals(View.GONE, packRow.itemView.requireViewById<View>(R.id.imgDelete).visibility)
    }
}
