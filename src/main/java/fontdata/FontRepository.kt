package fontdata

import appcontext.AppContextHolder
import com.bralerix.app.db.AppDbHelper
import com.bralerix.handwriting.model.path.CharInfo
import com.bralerix.handwriting.model.path.FontInfo
import com.bralerix.handwriting.model.svg.FontSvgPath
import com.bralerix.handwriting.model.svg.StandardSvg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The user's handwriting fonts: their records in the app database and their font files. */
object FontRepository {

    private const val FONT_DIR = "handwriting_font"

    /** The call form the font maker uses. */
    val instance: FontRepository get() = this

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

    suspend fun getFontInfo(key: String): FontInfo? = loadFontInfo(key)

    /** Adds a new font with its characters; false (and nothing written) when its key is already saved. */
    suspend fun insertFontInfo(info: FontInfo): Boolean = withContext(Dispatchers.IO) {
        try {
            AppDbHelper.database.handwritingFontDao.insert(info)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return@withContext false
        }
        saveFont(info)
    }

    suspend fun updateFontInfo(info: FontInfo): Boolean = saveFont(info)

    private fun getSvgFile(key: String): File = File(getFontFile(key).parentFile, "$key.svgs")

    private fun getStandardSvgFile(): File = File(FontDirs.dirs.standardSvgDir(), "standard.svgs")

    /** The traced glyphs of the font, or null when none are saved. */
    suspend fun getFontSvgPath(key: String): FontSvgPath? = withContext(Dispatchers.IO) { readObject(getSvgFile(key)) }

    /** Saves the traced glyphs of a new font; false when the font already has some. */
    suspend fun insertFontSvgPath(path: FontSvgPath): Boolean =
        !getSvgFile(path.key).exists() && updateFontSvgPath(path)

    suspend fun updateFontSvgPath(path: FontSvgPath): Boolean = withContext(Dispatchers.IO) {
        writeObject(getSvgFile(path.key), FontSvgPath(path.key, ArrayList(path.paths)))
    }

    /** The saved standard glyphs; empty when none are saved. */
    suspend fun getStandardSvg(): StandardSvg = withContext(Dispatchers.IO) {
        readObject<StandardSvg>(getStandardSvgFile()) ?: StandardSvg(emptyList())
    }

    suspend fun saveStandardSvg(svg: StandardSvg): Boolean = withContext(Dispatchers.IO) {
        writeObject(getStandardSvgFile(), StandardSvg(ArrayList(svg.paths)))
    }

    private fun <T> readObject(file: File): T? = try {
        @Suppress("UNCHECKED_CAST")
        if (file.isFile) ObjectInputStream(file.inputStream()).use { it.readObject() as T } else null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private fun writeObject(file: File, value: Any): Boolean = try {
        file.parentFile?.mkdirs()
        ObjectOutputStream(file.outputStream()).use { it.writeObject(value) }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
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

    /** Every character a made font has: the three parts. */
    fun getStandardCharKeys(): List<String> = getCharKeys(1) + getCharKeys(2) + getCharKeys(3)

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

    /** Removes the font and its files; 1 when it was deleted, 0 when unknown, -1 on failure. */
    suspend fun deleteFontByKey(key: String): Int = withContext(Dispatchers.IO) {
        try {
            AppDbHelper.database.handwritingFontDao.delete(key).also {
                if (it > 0) {
                    getFontFile(key).delete()
                    getCharsFile(key).delete()
                    getSvgFile(key).delete()
                }
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
            -1
        }
    }
}
