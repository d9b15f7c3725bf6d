package font

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FontWriterTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val svg = """<svg xmlns="http://www.w3.org/2000/svg"><defs><font horiz-adv-x="500">
        <font-face font-family="Hand" units-per-em="1000" ascent="400" descent="-100"/>
        <glyph unicode="a" glyph-name="a" horiz-adv-x="300" d="M10 0 L290 0 L150 380 Z"/>
        <glyph unicode="o" glyph-name="o" d="M250 0 c138 0 250 90 250 200 c0 110 -112 200 -250 200 z"/>
        <hkern u1="a" u2="o" k="20"/>
        </font></defs></svg>"""

    @Test
    fun anSvgFontBecomesATrueTypeFileAJavaFontParserAccepts() {
        val source = tmp.newFile("font.svg").apply { writeText(svg) }
        val ttf = tmp.newFile("font.ttf")
        FontWriter.writeFont(source, ttf, "designer", "")

        val font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, ttf)
        assertEquals("Hand", font.getFamily(java.util.Locale.US))
        assertTrue(font.canDisplay('a'))
        assertTrue(font.canDisplay('o'))
        assertFalse(font.canDisplay('b'))
        val glyph = font.deriveFont(100f).createGlyphVector(java.awt.font.FontRenderContext(null, false, false), "a")
        assertTrue(glyph.outline.bounds.width > 40)
    }
}
