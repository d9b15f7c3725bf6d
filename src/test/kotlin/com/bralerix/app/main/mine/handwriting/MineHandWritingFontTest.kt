/*
 * Robolectric tests cover the handwriting font pages: the recommend grid filled from the server,
 * the view model that lists and deletes saved fonts, and sharing a saved font card from the mine
 * screen. settle polls the shared waitFor for up to 200 turns with a pause of 10 and a zero step.
 * Its fail = false returns instead of throwing on timeout, so the assertions after each settle
 * report any condition that was never met.
 */
package com.bralerix.app.main.mine.handwriting

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.handwriting.model.path.FontInfo
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import fontdata.FontRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class MineHandWritingFontTest {

    private fun settle(done: () -> Boolean) {
        waitFor(step = Duration.ZERO, turns = 200, pause = 10, fail = false, done = done)
    }

    @Test
    fun theHandwritingPageRecommendsThePacksOfItsServerPage() {
        ContentServer.startForApp()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The handwriting fragment is hosted on its own in a bare activity.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineHandWritingFragment2()).commitNow()
        val grid = host.requireViewById<RecyclerView>(R.id.recyclerGuide)
        // Waits for at least three recommended packs from the server page.
        settle { (grid.adapter?.itemCount ?: 0) >= 3 }
        // Measures with unspecified size in both directions, then lays the grid out at 720×4000 so
        // its rows get positions. The first row must come out with a height above zero.
        grid.measure(0, 0)
        grid.layout(0, 0, 720, 4000)
        assertTrue(grid.findViewHolderForAdapterPosition(0)!!.itemView.height > 0)
    }

    @Test
    fun theMinePageListsSavedFontsNewestFirstAndDeletesOne() {
        runBlocking {
            // Saved with times 1 and 2, so newest first puts "new" at index 0.
            FontRepository.saveFont(FontInfo("old", "Old", 1L))
            FontRepository.saveFont(FontInfo("new", "New", 2L))
        }
        val model = MineHandWritingFontViewModel()
        // The model starts loading on its own; loadingBar turning false marks the end of the load.
        settle { model.loadingBar.value == false }
        assertEquals(2, model.getRealFontSize())
        assertEquals("new", (model.fontItems.value!![0] as com.bralerix.handwriting.model.ContentFontItem).fontKey)

        model.deleteItemFont("new")
        // deleteFont is set once the delete has finished, and the count drops from 2 to 1.
        settle { model.deleteFont.value != null }
        assertEquals(1, model.getRealFontSize())
        model.deleteItemFont("old")
        // Removing the last font sets empty, and the repository holds no fonts.
        settle { model.empty.value == true }
        assertTrue(model.empty.value!!)
        assertTrue(runBlocking { FontRepository.getFontList() }.isEmpty())
    }

    @Test
    fun aSavedFontIsSharedAsACardImageThroughTheAppsFileProvider() {
        contentserver.ContentServer.startForApp()
        runBlocking { FontRepository.saveFont(FontInfo("mine", "Mine", 1L)) }
        val activity = org.robolectric.Robolectric.buildActivity(com.bralerix.app.main.mine.MineActivity::class.java).setup().get()
        settle { testing.views(activity.window.decorView).any { it is com.google.android.material.tabs.TabLayout } }
        // The saved fonts are on the third tab, index 2.
        testing.views(activity.window.decorView).filterIsInstance<com.google.android.material.tabs.TabLayout>().first().getTabAt(2)!!.select()
        fun share() = testing.views(activity.window.decorView)
            .firstOrNull { it.id == coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.ivShare && it.isShown }
        settle { share() != null }
        share()!!.performClick()
        val shadow = org.robolectric.Shadows.shadowOf(activity)
        // peek leaves the intent queued; it is popped on the next line.
        settle { shadow.peekNextStartedActivity()?.action == android.content.Intent.ACTION_CHOOSER }
        // The chooser carries the send intent in EXTRA_INTENT, and that intent carries the card's
        // content URI in EXTRA_STREAM.
        val send = shadow.nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        val card = send.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        // The URI authority must be the app package followed by ".provider.files".
        assertEquals("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.provider.files", card.authority)
        // read returns -1 on an empty stream, so a result of zero or more proves the card can be
        // read through the content resolver.
        assertTrue(activity.contentResolver.openInputStream(card)!!.use { it.read() } >= 0)
    }
}
