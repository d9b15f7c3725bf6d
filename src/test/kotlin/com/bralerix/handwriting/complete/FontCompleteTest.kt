/*
 * Tests the font completion view model against the font repository. A saved font with one drawn
 * glyph is loaded, given a default name, filled out to full alphabets, and then renamed in its
 * existing row. A second test checks that attaching an empty key loads nothing and leaves loading
 * off.
 */
package com.bralerix.handwriting.complete

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bralerix.handwriting.model.path.CharInfo
import com.bralerix.handwriting.model.path.FontInfo
import com.bralerix.handwriting.model.path.PathInfo
import fontdata.FontRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class FontCompleteTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Polls up to 200 turns with 10 ms pauses without failing, and keeps the first non-null value
     * it reads. On timeout it returns null, so the caller's !! fails there.
     */
    private fun <T> await(read: () -> T?): T? {
        var value: T? = null
        waitFor(step = Duration.ZERO, turns = 200, pause = 10, fail = false) { read()?.also { value = it } != null }
        return value
    }

    @Test
    fun theCompletionScreenLoadsTheDrawnFontAndRenamesItOnce() {
        val drawn = CharInfo("a", listOf(PathInfo(listOf(1f, 2f, 30f, 40f), 4f)))
        val info = FontInfo("k1", "", 100L, mutableListOf(drawn))
        assertTrue(runBlocking { FontRepository.saveFont(info) })

        val model = FontCompleteViewModel(app)
        model.attach("k1")
        val result = await { model.contentResult.value }!!
        assertEquals("My Font 1", result.name)
        assertTrue(result.defaultName)
        assertEquals(1, result.lowerList[0].paths.size)
        // Only "a" was drawn, so position 1 holds a filled-in "b", and the upper case list has all
        // 26 letters.
        assertEquals("b", result.lowerList[1].charText)
        assertEquals(26, result.uppercaseList.size)
        assertFalse(result.isIncomplete())

        model.updateFontName("Mine")
        // The rename is saved asynchronously, so the test polls until the first listed font is
        // named "Mine".
        val saved = await { runBlocking { FontRepository.getFontList() }.takeIf { it.firstOrNull()?.name == "Mine" } }!!
        // A second save of the same font updates its row instead of adding another one.
        assertEquals(1, saved.size)
        assertEquals(1, runBlocking { FontRepository.loadFontInfo("k1") }!!.fonts.size)
    }

    @Test
    fun anEmptyKeyLoadsNothing() {
        val model = FontCompleteViewModel(app)
        model.attach("")
        ShadowLooper.idleMainLooper()
        // Sleeping and then idling again gives any background work time to post back before the
        // state is checked.
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        assertEquals(false, model.loadingBar.value)
        assertNull(model.contentResult.value)
    }
}
