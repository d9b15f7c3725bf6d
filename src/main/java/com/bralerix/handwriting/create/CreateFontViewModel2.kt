/*
 * Drives a handwriting-font editor. It loads a font's character data from FontRepository and
 * publishes the character list, per-character draw paths, progress and save results through
 * LiveData. It also traces character bitmaps into SVG glyph outlines, merges them into an SVG font
 * template and writes a TTF. attach must come first, since it sets the key and part type and
 * starts fetchFontData, which fills fontInfo, the character list and the two outline lists that
 * later calls read. Tracing and font building share a one-thread dispatcher, so a build runs after
 * the traces queued before it.
 */
package com.bralerix.handwriting.create

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jiangpeng.android.antrace.Utils
import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.model.CharacterItem
import com.bralerix.handwriting.model.GenerateCharBitmap
import com.bralerix.handwriting.model.editor.ProgressResult
import com.bralerix.handwriting.model.path.CharInfo
import com.bralerix.handwriting.model.path.DrawPath
import com.bralerix.handwriting.model.path.FontInfo
import com.bralerix.handwriting.model.path.PathInfo
import com.bralerix.handwriting.model.path.getCharacterCompleteCount
import com.bralerix.handwriting.model.path.getHasEmpty
import com.bralerix.handwriting.model.svg.CharacterSvg
import com.bralerix.handwriting.model.svg.FontSvgPath
import com.bralerix.handwriting.model.svg.StandardSvg
import storage.FileUtils
import font.FontWriter
import fontdata.FontDirs
import fontdata.FontRepository
import characters.FontStyles
import fontdata.GlyphNameUtils
import appcontext.AppContextHolder
import config.DevFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Element

class CreateFontViewModel2 : ViewModel() {

    companion object {
        private const val TAG = "HW/CreateFontViewModel"
        private const val MAX_PROGRESS_VALUE = 100

        /**
         * Traced bitmaps are scaled to this square size, 80 by 80 pixels, before thresholding and
         * vectorising.
         */
        private const val DEFAULT_SCALED_BITMAP_SIZE = 80

        /**
         * Cut-off passed to Utils.threshold when the scaled trace is turned into a binary image.
         */
        private const val TRACE_THRESHOLD_VALUE = 127
        private const val DESIGNER_URL = ""
        private const val DESIGNER = "designer"

        /**
         * Marker searched for in a saved SVG file; the text after it is kept as the glyph outline.
         * Every CharacterSvg built here also stores it.
         */
        private const val SVG_TAG_END_STATE = "-400z"

        const val DEFAULT_SELECT_INDEX = 0
    }

    private val _loadingBar = MutableLiveData<Boolean>()
    val loadingBar: LiveData<Boolean> = _loadingBar
    private val _progress = MutableLiveData<ProgressResult>()
    val progress: LiveData<ProgressResult> = _progress
    private val _characterList = MutableLiveData<List<CharacterItem>>()
    val characterList: LiveData<List<CharacterItem>> = _characterList

    /**
     * Emits a character key with its draw paths; an empty list tells observers the character was
     * deleted.
     */
    private val _updateCharPath = MutableLiveData<Pair<String, List<DrawPath>>>()
    val updateCharPath: LiveData<Pair<String, List<DrawPath>>> = _updateCharPath

    private val _saveFontResult = MutableLiveData<Boolean>()
    val saveFontResult: LiveData<Boolean> = _saveFontResult

    /**
     * Empty until fetchFontData runs; an empty key there means a new font, and it is then replaced
     * with the new font's UUID key.
     */
    private var _fontKey: String = ""
    private var _partType: Int = 0

    private val characterPartType: Int get() = _partType
    val fontKey: String get() = _fontKey

    private var reportPageName = ""
    private var reportSource = ""

    private var fontInfo: FontInfo? = null
    /**
     * Chooses insert over update in saveFontData; it is cleared after the first insert.
     */
    private var hasCreateFont: Boolean = false
    private val standardSvgList: MutableList<CharacterSvg> = ArrayList()
    private val fontSvgList: MutableList<CharacterSvg> = ArrayList()
    /**
     * Set only by addStandardSvg, so the shared standard outlines are saved only after a new one
     * was traced.
     */
    private var hasChangeStandardSvg: Boolean = false

    private val standardGenerate = StandardGlyphGenerator()
    private val traceWrapper = BitmapTracer()

    /**
     * Each list has its own lock, because tracing runs on the dispatcher while reads and saves can
     * run elsewhere.
     */
    @Transient
    private val fontSvgLock = Any()
    @Transient
    private val standardSvgLock = Any()


    // Single-threaded dispatcher so SVG generation jobs run one after another
    private val dispatcher by lazy {
        Dispatchers.Default.limitedParallelism(1)
    }


    /**
     * Configures StandardGlyphGenerator, which generateSvg uses to render a character when no user
     * bitmap is supplied, so call this before any standard trace.
     */
    fun setStandardGenerateInfo(size: Size, scale: Float) {
        standardGenerate.setWidth(size.width)
        standardGenerate.setHeight(size.height)
        standardGenerate.setScale(scale)
    }

    fun attach(key: String, partType: Int) {
        this._fontKey = key
        this._partType = partType
        fetchFontData()
    }


    /**
     * Replaces any entry with the same key, so a re-traced character does not leave its old
     * outline behind.
     */
    private fun addStandardSvg(key: String, svgPath: String) {
        val charSvg = newCharacterSvg(key, svgPath)
        synchronized(standardSvgLock) {
            standardSvgList.removeAll { it.key == key }
            standardSvgList.add(charSvg)
            hasChangeStandardSvg = true
        }
    }

    /**
     * Same replace-by-key rule as the standard list; prepareCreateFontSvgList compares this list's
     * size against the standard key count.
     */
    internal fun addFontSvgPath(key: String, svgPath: String) {
        val charSvg = newCharacterSvg(key, svgPath)
        synchronized(fontSvgLock) {
            fontSvgList.removeAll { it.key == key }
            fontSvgList.add(charSvg)
        }
    }

    /**
     * Does nothing before fontInfo is loaded. An empty CharInfo only removes the character, while
     * its (empty) paths are still emitted.
     */
    fun addCharInfo(info: CharInfo) {
        val fontInfo = this.fontInfo ?: return
        val key = info.key
        val fonts = fontInfo.fonts ?: return
        fonts.removeAll { it.key == key }
        if (info.isNotEmpty()) {
            fonts.add(info)
        }

        val paths = info.toDrawPaths()
        _updateCharPath.value = Pair(key, paths)
        // Progress is counted from the hasComplete flags in the character list, not from
        // fontInfo.fonts.
        calculateProgress()
    }

    fun deleteCharInfo(charKey: String) {
        val fontInfo = this.fontInfo ?: return
        val fonts = fontInfo.fonts ?: return
        fonts.removeAll { it.key == charKey }
        _updateCharPath.value = Pair(charKey, emptyList())
        calculateProgress()
    }

    /**
     * Drops the font data and both outline lists when the ViewModel is destroyed.
     */
    override fun onCleared() {
        fontInfo = null
        super.onCleared()
        fontSvgList.clear()
        standardSvgList.clear()
    }

    /**
     * saveFontData runs whatever the build result was; observers get true only when
     * generateFontFile returned 1.
     */
    fun createFont(force: Boolean) {
        viewModelScope.launch {
            val written = generateFontFile(force)
            saveFontData()
            _saveFontResult.value = written == 1
        }
    }

    /**
     * Copies a bundled TTF under this font's key instead of building one from traced outlines.
     */
    fun createStandardFont() {
        viewModelScope.launch {
            generateStandardFontFile()
            saveFontData()
            _saveFontResult.value = true
        }
    }

    /**
     * A character with no stored info yields the paths of CharInfo.EMPTY.
     */
    fun queryCharInfoPath(charKey: String): List<PathInfo> {
        val fontInfo = this.fontInfo ?: return arrayListOf()
        val fonts = fontInfo.fonts ?: return arrayListOf()
        val charInfo = fonts.firstOrNull { it.key == charKey } ?: CharInfo.EMPTY
        return charInfo.paths
    }

    /**
     * For a standard character, an outline already traced under this key is reused and only the
     * bitmap-less trace is skipped. Other characters are always traced.
     */
    fun createSvgForBitmap(charBitmap: GenerateCharBitmap) {
        viewModelScope.launch {
            val key = charBitmap.charKey
            if (charBitmap.hasStandard) {
                val charSvg = checkStandardSvgAvailable(key)
                if (charSvg == null) {
                    doWorkCrateSvg(charBitmap)
                } else {
                    addFontSvgPath(key, charSvg.svgPath)
                }
            } else {
                doWorkCrateSvg(charBitmap)
            }
        }
    }

    /**
     * Before the character list is loaded, this returns a bare spec. The selected character is
     * reported as its text's hashCode, or an empty value when nothing is selected.
     */
    fun buildReportTrackSpec(): TrackSpec {
        val spec = TrackSpec()
        val list = _characterList.value ?: return spec
        val selectItem = list.firstOrNull { it.hasSelect }
        spec.pageName = reportPageName
        spec.type = FontStyles.fromPartType(characterPartType)
        TrackSpecUtils.withSource(spec, reportSource).putExtra("diy_type", "font")
        val selectValue = selectItem?.charText?.hashCode()?.toString() ?: ""
        spec.putExtra("current_word_code", selectValue)
        fontInfo.getCharacterCompleteCount().addToTrack(spec)
        return spec
    }

    fun attachReportTrack(track: TrackSpec) {
        reportPageName = track.pageName
        reportSource = TrackSpecUtils.getSource(track)
    }

    /**
     * On a successful trace, the outline is read back from the SVG file just written. Standard
     * characters go into both lists, so other fonts can reuse them later.
     */
    private fun createSvg(charBitmap: GenerateCharBitmap) {
        val generateResult = generateSvg(charBitmap)
        if (generateResult == 1) {
            val path = readTargetCharacterSvgText(charBitmap)
            val key = charBitmap.charKey
            if (charBitmap.hasStandard) {
                addStandardSvg(key, path)
            }
            addFontSvgPath(key, path)
        }
    }

    /**
     * Runs on the one-thread dispatcher, so traces never overlap and writes to the shared SVG
     * files happen one at a time.
     */
    internal suspend fun doWorkCrateSvg(charBitmap: GenerateCharBitmap) = withContext(dispatcher) {
        createSvg(charBitmap)
    }

    /**
     * The steps run in order: show loading, load or create the font, copy its key, load standard
     * outlines, build the character list, restore saved outlines, compute progress, then hide
     * loading.
     */
    private fun fetchFontData() = viewModelScope.launch {
        var fontSvgPath: FontSvgPath? = null
        _loadingBar.value = true
        if (fontKey.isEmpty()) {
            fontInfo = createNewFontInfo()
            hasCreateFont = true
        } else {
            fontInfo = FontRepository.instance.getFontInfo(fontKey)
            fontSvgPath = FontRepository.instance.getFontSvgPath(fontKey)
            hasCreateFont = false
        }
        // Read before the character list is built, because getCharacterItems uses it to skip
        // looking up per-character data.
        val hasEmpty = fontInfo.getHasEmpty()
        // For a new font this stores the generated UUID key, so later file names and saves use it.
        this@CreateFontViewModel2._fontKey = fontInfo?.key.orEmpty()

        val standardSvg = FontRepository.instance.getStandardSvg()
        // The standard list is replaced only when the repository has outlines; otherwise it keeps
        // what it held.
        if (standardSvg.isNotEmpty()) {
            standardSvgList.clear()
            standardSvgList.addAll(standardSvg.paths)
        }

        val characterItems = getCharacterItems(hasEmpty)
        _characterList.value = characterItems

        if (!hasCreateFont) {
            // 之前已经生成过 字体
            transformFontSvg(fontSvgPath)
        }

        calculateProgress()
        _loadingBar.value = false
    }

    /**
     * Returns 1 when the TTF was written and -1 otherwise. Temp files are cleared only when the
     * output file exists. It runs on the tracing dispatcher, after the traces queued before it.
     */
    private suspend fun generateFontFile(force: Boolean) = withContext(dispatcher) {
        // Traces any standard character still missing an outline before the template is filled.
        prepareCreateFontSvgList(force)
        val svgFile = generateSvgFontFile() ?: return@withContext -1
        val outputDir = FontDirs.dirs.outputDir()
        val fontFile = File(outputDir, "$fontKey.ttf")
        try {
            FontWriter.writeFont(svgFile, fontFile, DESIGNER, DESIGNER_URL)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext -1
        }
        // Temp files are removed only when the TTF exists as a regular file; the result is 1
        // either way once writeFont returned.
        if (fontFile.exists() && fontFile.isFile) {
            FontDirs.dirs.clearTemp()
        }
        return@withContext 1
    }

    /**
     * Copy failures are printed and swallowed, so callers see no error.
     */
    private suspend fun generateStandardFontFile() =
        withContext(Dispatchers.Default) {
            try {
                FileUtils.copyAsset(
                    AppContextHolder.instance.context,
                    "fonts/KHF515-LAT_RoundRound.ttf",
                    File(FontDirs.dirs.outputDir(), "${fontKey}.ttf").absolutePath
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * The pipeline is: get a bitmap (rendered for standard characters, otherwise the supplied
     * one), trace it, scale it without filtering, threshold it into outputImage, grayscale,
     * vectorise and save. It returns 1 on success and -1 on a null bitmap or any exception.
     */
    private fun generateSvg(charBitmap: GenerateCharBitmap): Int {
        val key = charBitmap.charKey
        val hasStandard = charBitmap.hasStandard
        try {
            val character = if (hasStandard) {
                standardGenerate.generate(key).bitmap
            } else {
                charBitmap.bitmap
            } ?: return -1
            val tracingBitmap = traceWrapper.trace(character)
            var scaledBitmap = Bitmap.createScaledBitmap(
                tracingBitmap, DEFAULT_SCALED_BITMAP_SIZE,
                DEFAULT_SCALED_BITMAP_SIZE, false
            )
            val outputImage = Bitmap.createBitmap(
                scaledBitmap.width, scaledBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            // Use Utils.threshold to create binary bitmap
            Utils.threshold(scaledBitmap, TRACE_THRESHOLD_VALUE, outputImage)

            // Standard and user outlines live in separate folders; readTargetCharacterSvgText must
            // choose the same one.
            val outDir = if (hasStandard) {
                FontDirs.dirs.standardSvgDir()
            } else {
                FontDirs.dirs.svgDir()
            }
            // Named by the key's hashCode, so tracing the same character again overwrites its
            // earlier file.
            val outputFile = File(outDir.absolutePath, "${key.hashCode()}.svg")
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
            // use Utils.grayScale to create gray bitmap
            Utils.grayScale(scaledBitmap, outputImage)

            // Use Utils.traceImage to trace bitmap
            Utils.traceImage(outputImage)

            // Use Utils.saveSVG to save SVG file
            Utils.saveSVG(outputFile.absolutePath, outputImage.width, outputImage.height)
            return 1
        } catch (exp: Exception) {
            exp.printStackTrace()
            return -1
        }
    }

    /**
     * Copies the model.svg template into the font SVG folder and rewrites each glyph element. The
     * result is written to "<fontKey>result.svg". Any exception yields null, which makes
     * generateFontFile return -1.
     */
    private fun generateSvgFontFile(): File? {
        try {
            val context = AppContextHolder.instance.context
            val outputDir = FontDirs.dirs.fontSvgDir()
            val destFile = File(outputDir, "${fontKey}.svg")
            FileUtils.copyAsset(context, "model.svg", destFile.absolutePath)

            val factory = DocumentBuilderFactory.newInstance()
            val builder = factory.newDocumentBuilder()
            val doc = builder.parse(destFile)
            doc.normalize()
            val elements: ArrayList<Element> = arrayListOf()
            val glyphElements = doc.getElementsByTagName("glyph")
            for (i in 0 until glyphElements.length) {
                val element = glyphElements.item(i) as? Element ?: continue
                changeGlyphElementSvg(element)
                elements.add(element)
            }

            val resultFilePath = "$outputDir/${fontKey}result.svg"
            val resultFile = File(resultFilePath)
            val transformerFactory = TransformerFactory.newInstance()
            val transformer = transformerFactory.newTransformer()
            transformer.transform(DOMSource(doc), StreamResult(resultFile))
            return resultFile
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Only glyphs with a non-blank outline in fontSvgList are changed; all others keep the
     * template's path. Changed glyphs get fixed advance values.
     */
    private fun changeGlyphElementSvg(element: Element) {
        val glyphName = element.getAttribute("glyph-name")
        val charSvg = checkFontSvgAvailable(glyphName) ?: return
        if (TextUtils.equals(glyphName, charSvg.glyphName)) {
            element.removeAttribute("d")
            element.setAttribute("d", charSvg.svgPath)
            element.setAttribute("horiz-adv-x", "380")
            element.setAttribute("vert-adv-y", "-160")
        }
    }

    /**
     * Matches by glyph name, not by key, because template glyphs are identified by their
     * glyph-name attribute. A blank outline counts as missing.
     */
    private fun checkFontSvgAvailable(glyphName: String): CharacterSvg? {
        if (fontSvgList.isEmpty()) {
            return null
        }
        synchronized(fontSvgLock) {
            val charSvg = fontSvgList.firstOrNull { it.glyphName == glyphName } ?: return null
            if (charSvg.svgPath.trim().isEmpty()) {
                return null
            }
            return charSvg.copy()
        }
    }

    /**
     * Rebuilds the entry with this key and its hashCode as id, keeping the stored glyph name and
     * outline.
     */
    internal fun checkStandardSvgAvailable(key: String): CharacterSvg? {
        if (standardSvgList.isEmpty()) {
            return null
        }
        synchronized(standardSvgLock) {
            val charSvg = standardSvgList.firstOrNull { it.key == key } ?: return null
            if (charSvg.svgPath.trim().isEmpty()) {
                return null
            }
            return CharacterSvg(key.hashCode(), key, charSvg.glyphName, SVG_TAG_END_STATE, charSvg.svgPath)
        }
    }

    /**
     * Returns the trimmed text after the marker; position + 5 skips the marker's five characters.
     * For example, "x-400z M1 2" gives "M1 2". A missing marker, empty file or read error gives an
     * empty string.
     */
    private fun readTargetCharacterSvgText(charBitmap: GenerateCharBitmap): String {
        try {
            val key = charBitmap.charKey
            val outDir = if (charBitmap.hasStandard) {
                FontDirs.dirs.standardSvgDir()
            } else {
                FontDirs.dirs.svgDir()
            }
            val filePath = File(outDir.absolutePath, "${key.hashCode()}.svg")
            val fileText = filePath.readText()
            if (fileText.isEmpty()) return ""
            val position = fileText.indexOf(SVG_TAG_END_STATE)
            if (position == -1) return ""
            return fileText.substring(position + 5, fileText.length).trim()
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
        return ""
    }

    /**
     * Only the first character starts selected. When hasEmpty is true, every item is incomplete
     * with no paths; otherwise each item's completeness and paths come from fontInfo.
     */
    private suspend fun getCharacterItems(
        hasEmpty: Boolean
    ): List<CharacterItem> = withContext(Dispatchers.IO) {
        val charKeys = FontRepository.instance.getCharKeys(characterPartType)
        charKeys.mapIndexed { index, charKey ->
            val hasSelect = index == 0
            if (hasEmpty) {
                // 空版本
                CharacterItem(charKey, hasSelect, false, arrayListOf())
            } else {
                val hasComplete = queryCharInfo(charKey).isNotEmpty()
                CharacterItem(charKey, hasSelect, hasComplete, queryCharDrawPathList(charKey))
            }
        }
    }

    /**
     * The id is the key's hashCode, and the glyph name comes from GlyphNameUtils so it matches the
     * template's glyph-name values.
     */
    private fun newCharacterSvg(key: String, svgPath: String): CharacterSvg {
        return CharacterSvg(key.hashCode(), key, GlyphNameUtils.toGlyphName(key), SVG_TAG_END_STATE, svgPath)
    }

    /**
     * Unless forced, this is skipped when the outline count equals the standard key count. For
     * example, 52 keys and 50 outlines runs the loop, which traces the missing ones from the
     * generator, since the bitmap is null and hasStandard is true.
     */
    private fun prepareCreateFontSvgList(force: Boolean) {
        val standardKeys = FontRepository.instance.getStandardCharKeys()
        if (!force && standardKeys.size == fontSvgList.size) {
            return
        }
        for (key in standardKeys) {
            val glyphName = GlyphNameUtils.toGlyphName(key)
            val charSVG = checkFontSvgAvailable(glyphName)
            if (charSVG == null) {
                createSvg(GenerateCharBitmap(key, null, true))
            }
        }
    }

    private fun queryCharDrawPathList(charKey: String): MutableList<DrawPath> {
        val charInfo = queryCharInfo(charKey)
        return charInfo.toDrawPaths().toMutableList()
    }

    private fun queryCharInfo(charKey: String): CharInfo {
        val fontInfo = this.fontInfo ?: return CharInfo.EMPTY
        val charInfo = fontInfo.fonts?.firstOrNull { it.key == charKey } ?: CharInfo.EMPTY
        return charInfo
    }

    /**
     * A new font gets a random UUID key, the name "Font", the current time and no characters.
     */
    private fun createNewFontInfo(): FontInfo {
        val key = UUID.randomUUID().toString()
        return FontInfo(
            key,
            "Font",
            System.currentTimeMillis(),
            arrayListOf()
        )
    }

    /**
     * The percentage is truncated: 3 complete of 8 gives 3 * 100 / 8 = 37.5, reported as 37. With
     * an empty list, the float division gives NaN, and toInt turns it into 0.
     */
    private fun calculateProgress() {
        val characterList = this._characterList.value ?: emptyList()
        val completeSize = characterList.count { it.hasComplete }
        val totalSize = characterList.size
        val ratio = completeSize.toFloat() * MAX_PROGRESS_VALUE / totalSize
        val value = ratio.toInt()
        this._progress.value = ProgressResult(value, completeSize, totalSize)

        if (DevFlags.isDev) {
            Log.i(
                TAG,
                "calculateProgress: completeSize = $completeSize , totalSize = $totalSize , progress = $value"
            )
        }
    }

    /**
     * Standard outlines are saved only after addStandardSvg changed them. The font's info and
     * outlines are inserted on the first save and updated on later ones.
     */
    private suspend fun saveFontData() {
        val fontInfo = this.fontInfo ?: return
        if (hasChangeStandardSvg && standardSvgList.isNotEmpty()) {
            val standardSvg = StandardSvg(standardSvgList)
            FontRepository.instance.saveStandardSvg(standardSvg)
        }
        val fontSvgPath = FontSvgPath(fontKey, fontSvgList)
        if (!hasCreateFont) {
            FontRepository.instance.updateFontInfo(fontInfo)
            FontRepository.instance.updateFontSvgPath(fontSvgPath)
        } else {
            FontRepository.instance.insertFontInfo(fontInfo)
            FontRepository.instance.insertFontSvgPath(fontSvgPath)
            // Once inserted the font is stored, so a later save updates it.
            hasCreateFont = false
        }
    }

    /**
     * Appends the outlines stored for an existing font to the outline list; null or empty input
     * leaves the list unchanged.
     */
    private fun transformFontSvg(fontSvgPath: FontSvgPath?) {
        val svgList = fontSvgPath?.paths ?: return
        if (svgList.isEmpty()) return
        fontSvgList.addAll(svgList)
    }
}
