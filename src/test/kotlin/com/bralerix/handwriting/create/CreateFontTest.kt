/*
 * Robolectric tests of the handwriting font editor with native graphics. They cover strokes drawn
 * by touch events, bitmaps traced into SVG paths, the written TTF file, the failure when the file
 * cannot be written, and a repeated save. Touches are given as fractions of the view's size. Each
 * editor or model is used only after its character list has loaded and its loading flag is false.
 * Results are checked through the font repository and, for the TTF, through java.awt.Font.
 */
package com.bralerix.handwriting.create

import android.content.Intent
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.handwriting.complete.FontCompleteActivity
import com.bralerix.handwriting.model.GenerateCharBitmap
import com.bralerix.handwriting.model.path.CharInfo
import com.bralerix.handwriting.model.path.PathInfo
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.google.android.material.tabs.TabLayout
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import fontdata.FontRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testing.views
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateFontTest {

    /**
     * x and y are fractions of the view's size, so (0.5, 0.5) is the centre whatever the layout
     * size. Both the down time and the event time are the current uptime.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * view.width, y * view.height, 0))
    }

    /** A horizontal stroke across the middle of the square. */
    private fun drawStroke(canvas: View) {
        // Runs from 15% to 85% of the width at half height, which makes a wide, flat stroke.
        touch(canvas, MotionEvent.ACTION_DOWN, 0.15f, 0.5f)
        touch(canvas, MotionEvent.ACTION_MOVE, 0.5f, 0.5f)
        touch(canvas, MotionEvent.ACTION_MOVE, 0.85f, 0.5f)
        touch(canvas, MotionEvent.ACTION_UP, 0.85f, 0.5f)
    }

    private fun openEditor(intent: Intent): Pair<CreateFontActivity, CreateFontViewModel2> {
        val editor = Robolectric.buildActivity(CreateFontActivity::class.java, intent).setup().get()
        val model = ViewModelProvider(editor)[CreateFontViewModel2::class.java]
        // The editor counts as ready once the character list is set and loadingBar is false.
        waitFor { model.characterList.value != null && model.loadingBar.value == false }
        return editor to model
    }

    /**
     * A model built without an activity. It is attached, then waits for the same readiness as
     * openEditor.
     */
    private fun newModel(): CreateFontViewModel2 = CreateFontViewModel2().apply {
        attach("", 1)
        waitFor { characterList.value != null && loadingBar.value == false }
    }

    /** A square with a bar of the given gray across its middle. */
    private fun bar(gray: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        // Pixels are row-major, so index / 400 is the row and index % 400 is the column. The bar
        // covers rows 160..240 and columns 40..360, which is 81 by 321 opaque pixels. gray *
        // 0x10101 repeats gray into R, G and B, so 0x90 gives 0xff909090. All other pixels are
        // transparent 0.
        val pixels = IntArray(400 * 400) { if (it / 400 in 160..240 && it % 400 in 40..360) (0xff shl 24) or (gray * 0x10101) else 0 }
        bitmap.setPixels(pixels, 0, 400, 0, 0, 400, 400)
        return bitmap
    }

    /**
     * One path from (100, 500) to (900, 500) with width 50, reused for both "a" and "b".
     */
    private val stroke = CharInfo("a", listOf(PathInfo(listOf(100f, 500f, 900f, 500f), 50f)))

    @Test
    fun aFontDrawnFromTheMinePagesAddButtonIsWrittenListedAndApplied() {
        ContentServer.startForApp()
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // Selects tab 2 of the page's only TabLayout, then waits for a visible add button before
        // clicking it.
        views(mine.window.decorView).filterIsInstance<TabLayout>().single().getTabAt(2)!!.select()
        waitFor { views(mine.window.decorView).any { it.id == R.id.flAdd && it.isShown } }
        views(mine.window.decorView).first { it.id == R.id.flAdd && it.isShown }.performClick()
        val (editor, model) = openEditor(shadowOf(mine).nextStartedActivity)

        drawStroke(views(editor.window.decorView).filterIsInstance<HandwritingCanvasView>().single())
        // One stroke marks one character complete.
        assertEquals(1, model.progress.value!!.completeSize)
        editor.findViewById<View>(R.id.hwCreate)!!.performClick()
        var started: Intent? = null
        // Font creation is asynchronous, so the test polls for the next started activity.
        waitFor { started = shadowOf(editor).nextStartedActivity; started != null }
        assertEquals(FontCompleteActivity::class.java.name, started!!.component!!.className)

        val key = model.fontKey
        val ttf = FontRepository.getFontFile(key)
        // Parses the written file as a TrueType font and builds the "a" glyph at 100 pt to measure
        // its outline.
        val font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, ttf)
        val glyph = font.deriveFont(100f).createGlyphVector(java.awt.font.FontRenderContext(null, false, false), "a")
        // The drawn bar: wide and flat, not the standard "a".
        assertTrue(glyph.outline.bounds.width > 3 * glyph.outline.bounds.height)
        // 'Z' was never drawn but must still be displayable, so the font covers undrawn letters
        // too.
        assertTrue(font.canDisplay('Z'))
        // The mine page's font list must show exactly one font.
        waitFor { views(mine.window.decorView).filterIsInstance<RecyclerView>().any { it.id == R.id.recyclerFontList && it.adapter?.itemCount == 1 } }

        val complete = Robolectric.buildActivity(FontCompleteActivity::class.java, started).setup().get()
        val name = views(complete.window.decorView).filterIsInstance<EditText>().single()
        // The name field starts as "Font" before it is edited.
        waitFor { name.text.toString() == "Font" }
        name.setText("Mine")
        complete.findViewById<View>(R.id.hwApply)!!.performClick()
        assertEquals(TryoutKeyboardActivity::class.java.name, shadowOf(complete).nextStartedActivity.component!!.className)
        // Apply starts the tryout keyboard, and the rename reaches the repository asynchronously.
        waitFor { runBlocking { FontRepository.getFontList() }.singleOrNull()?.name == "Mine" }
    }

    @Test
    fun aStrokeLighterThanTheCutOffIsNotTracedSoTheStandardGlyphStandsIn() {
        val model = newModel()
        model.addCharInfo(stroke)
        model.addCharInfo(CharInfo("b", stroke.paths))
        // "a" gets the lighter 0x90 bar and "b" the darker 0x70 bar. Tracing keeps only the darker
        // one.
        model.createSvgForBitmap(GenerateCharBitmap("a", bar(0x90), false))
        model.createSvgForBitmap(GenerateCharBitmap("b", bar(0x70), false))
        model.createFont(false)
        waitFor { model.saveFontResult.value == true }

        val saved = runBlocking { FontRepository.getFontSvgPath(model.fontKey) }!!.paths
        val standard = runBlocking { FontRepository.getStandardSvg() }.paths
        fun path(list: List<com.bralerix.handwriting.model.svg.CharacterSvg>, key: String) = list.single { it.key == key }.svgPath
        // Because the light bar is not traced, the saved "a" path equals the standard "a" path.
        assertEquals(path(standard, "a"), path(saved, "a"))
        // The dark bar is traced: one rectangle, and no standard glyph was needed for it.
        assertTrue(standard.none { it.key == "b" })
        // One 'M' command means a single subpath, which is the traced rectangle.
        assertEquals(1, path(saved, "b").count { it == 'M' })
    }

    @Test
    fun aFontFileThatCannotBeWrittenIsNotReportedAsMade() {
        val (editor, model) = openEditor(Intent().putExtra("key_font_id", ""))
        // A folder where the font file should go makes writing it fail.
        assertTrue(FontRepository.getFontFile(model.fontKey).mkdirs())
        drawStroke(views(editor.window.decorView).filterIsInstance<HandwritingCanvasView>().single())
        editor.findViewById<View>(R.id.hwCreate)!!.performClick()
        waitFor { model.saveFontResult.value != null }
        assertFalse(model.saveFontResult.value!!)
        // On failure no completion screen starts, and the failure string is shown as a toast.
        assertNull(shadowOf(editor).nextStartedActivity)
        assertEquals(editor.getString(R.string.hw_create_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSecondSaveUpdatesTheNewFontInsteadOfInsertingItAgain() {
        val model = newModel()
        var results = 0
        // observeForever counts every value emitted, so the waits below tell the two saves apart.
        model.saveFontResult.observeForever { results++ }
        model.addCharInfo(stroke)
        model.createFont(false)
        waitFor { results == 1 }
        model.addCharInfo(CharInfo("b", stroke.paths))
        model.createFont(false)
        waitFor { results == 2 }

        // Both saves left one font, and that font holds both characters.
        assertEquals(1, runBlocking { FontRepository.getFontList() }.size)
        val chars = runBlocking { FontRepository.loadFontInfo(model.fontKey) }!!.fonts.map { it.key }
        // Sorted so the check does not depend on the stored order.
        assertEquals(listOf("a", "b"), chars.sorted())
    }
}
