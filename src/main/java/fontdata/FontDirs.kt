package fontdata

import appcontext.AppContextHolder
import java.io.File

/**
 * The folders of the handwriting font maker under [root]: finished fonts (where the font lists
 * read them), traced glyphs, the SVG fonts being built and the shared standard glyphs. Only the
 * glyph and SVG font folders are temporary.
 */
class FontDirs(private val root: File) {

    fun outputDir(): File = make(FontRepository.getFontFile("").parentFile ?: File(root, "handwriting_font"))

    fun svgDir(): File = make(File(root, "$TEMP/svg"))

    fun fontSvgDir(): File = make(File(root, "$TEMP/font_svg"))

    fun standardSvgDir(): File = make(File(root, "handwriting_standard_svg"))

    fun clearTemp() {
        File(root, TEMP).deleteRecursively()
    }

    private fun make(dir: File): File = dir.apply { mkdirs() }

    companion object {
        private const val TEMP = "handwriting_temp"

        /** Read anew each time, so it follows the app's files folder. */
        val dirs: FontDirs
            get() = FontDirs(AppContextHolder.getInstance().getContext().filesDir)
    }
}
