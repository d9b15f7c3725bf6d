package fontdata

import appcontext.AppContextHolder
import com.bralerix.app.db.AppDbHelper
import com.bralerix.handwriting.model.path.CharInfo
import com.bralerix.handwriting.model.path.FontInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The user's handwriting fonts: their records in the app database and their font files. */
object FontRepository {

    private const val FONT_DIR = "handwriting_font"

    /** The font file of [key] (it may not exist yet). */
    fun getFontFile(key: String): File =
        File(File(AppContextHolder.getInstance().getContext().filesDir, FONT_DIR), "$key.ttf")

    private fun getCharsFile(key: String): File = File(getFontFile(key).parentFile, "$key.chars")

    /** The font with its drawn characters, or null when [key] is not saved. */
    suspend fun loadFontInfo(key: String): FontInfo? = withContext(Dispatchers.IO) {
        try {
            AppDbHelper.database.handwritingFontDao.query(key)?.also { info ->
                val file = getCharsFile(key)
                if (file.isFile) {
                    @Suppress("UNCHECKED_CAST")
                    info.fonts = ObjectInputStream(file.inputStream()).use { it.readObject() as MutableList<CharInfo> }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Saves the font's record (once per key) and its drawn characters; false when writing failed. */
    suspend fun saveFont(info: FontInfo): Boolean = withContext(Dispatchers.IO) {
        try {
            AppDbHelper.database.handwritingFontDao.save(info)
            val file = getCharsFile(info.key)
            file.parentFile?.mkdirs()
            ObjectOutputStream(file.outputStream()).use { it.writeObject(ArrayList(info.fonts)) }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** How many fonts are saved. */
    suspend fun getFontSize(): Int = withContext(Dispatchers.IO) {
        try {
            AppDbHelper.database.handwritingFontDao.count()
        } catch (e: RuntimeException) {
            0
        }
    }

    /** The characters of a part: 1 lower case, 2 upper case, 3 digits and symbols. */
    fun getCharKeys(part: Int): List<String> = when (part) {
        1 -> ('a'..'z').map { it.toString() }
        2 -> ('A'..'Z').map { it.toString() }
        3 -> "0123456789!?.,:;'\"@#$%&*()-+=/".map { it.toString() }
        else -> emptyList()
    }

    fun getLowerKeys(): List<String> = getCharKeys(1)

    fun getUpperKeys(): List<String> = getCharKeys(2)

    fun getSymbolKeys(part: Int): List<String> = getCharKeys(part)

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
