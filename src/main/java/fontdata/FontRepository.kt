package fontdata

import appcontext.AppContextHolder
import com.bralerix.app.db.AppDbHelper
import com.bralerix.handwriting.model.path.FontInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The user's handwriting fonts: their records in the app database and their font files. */
object FontRepository {

    private const val FONT_DIR = "handwriting_font"

    /** The font file of [key] (it may not exist yet). */
    fun getFontFile(key: String): File =
        File(File(AppContextHolder.getInstance().getContext().filesDir, FONT_DIR), "$key.ttf")

    /** Newest first; empty when the database cannot be read. */
    suspend fun getFontList(): List<FontInfo> = withContext(Dispatchers.IO) {
        try {
            AppDbHelper.database.handwritingFontDao.queryList()
        } catch (e: RuntimeException) {
            e.printStackTrace()
            emptyList()
        }
    }

    /** Removes the font and its file; 1 when it was deleted, 0 when unknown, -1 on failure. */
    suspend fun deleteFontByKey(key: String): Int = withContext(Dispatchers.IO) {
        try {
            AppDbHelper.database.handwritingFontDao.delete(key).also {
                if (it > 0) getFontFile(key).delete()
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
            -1
        }
    }
}
