package com.bralerix.app.main.mine.handwriting

import com.bralerix.handwriting.model.path.FontInfo
import fontdata.FontRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class MineHandWritingFontTest {

    private fun settle(done: () -> Boolean) {
        waitFor(step = Duration.ZERO, turns = 200, pause = 10, fail = false, done = done)
    }

    @Test
    fun theMinePageListsSavedFontsNewestFirstAndDeletesOne() {
        runBlocking {
            FontRepository.saveFont(FontInfo("old", "Old", 1L))
            FontRepository.saveFont(FontInfo("new", "New", 2L))
        }
        val model = MineHandWritingFontViewModel()
        settle { model.loadingBar.value == false }
        assertEquals(2, model.getRealFontSize())
        assertEquals("new", (model.fontItems.value!![0] as com.bralerix.handwriting.model.ContentFontItem).fontKey)

        model.deleteItemFont("new")
        settle { model.deleteFont.value != null }
        assertEquals(1, model.getRealFontSize())
        model.deleteItemFont("old")
        settle { model.empty.value == true }
        assertTrue(model.empty.value!!)
        assertTrue(runBlocking { FontRepository.getFontList() }.isEmpty())
    }
}
