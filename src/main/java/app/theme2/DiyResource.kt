/*
 * Keeps in-memory pools of DIY theme button, effect, font and sound items and hands out one random
 * item per call, preferring items whose key has not been handed out yet. Callers fill each pool
 * with its setter. Each random call then records the picked key, fetches and unpacks the item's
 * files if they are not yet local, and returns a result or null. Each public random method wraps
 * its private routine so that failures other than cancellation come back as null. clearAll empties
 * every pool and key history, while ready changes only through notifyReady.
 */
package app.theme2

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import appcontext.AppContextHolder
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.complete.model.DiyButtonRandomResult
import com.quaberia.diy.theme.complete.model.DiyFontRandomResult
import com.quaberia.diy.theme.res.DiyResourceDownloader
import com.quaberia.diy.theme.res.bg.TryoutThemePackGroupItem
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.button.DiyButtonControl
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.effect.DiyEffectControl
import com.quaberia.diy.theme.res.font.DiyFontControl
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.DiySoundControl
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.bralerix.model.CustomTheme2
import config.DevFlags
import sound.SoundManager
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.random.Random

object DiyResource {
    /**
     * Backing value for ready. Only notifyReady sets it, always to true, and nothing here sets it
     * back to false, so clearAll leaves it as it was.
     */
    private val readyMutable = MutableLiveData<Boolean>()

    private val backgroundResource = TryoutThemePackGroupItem()
    private val backgroundItems = ArrayList<DiyBackgroundItem>()
    private val backgroundKeys = ArrayList<String>()

    private val buttonResource = DiyButtonControl()
    private val buttonItems = ArrayList<DiyButtonItem>()
    /**
     * Keys already handed out by randomButtonResources. The list only grows, repeats included,
     * until clearAll, and effectKeys, fontKeys and soundKeys follow the same pattern.
     */
    private val buttonKeys = ArrayList<String>()

    private val effectResource = DiyEffectControl()
    private val effectItems = ArrayList<ButtonEffectItem>()
    private val effectKeys = ArrayList<String>()

    private val fontResource = DiyFontControl()
    private val fontItems = ArrayList<DiyFontInfoItem>()
    private val fontKeys = ArrayList<String>()

    private val soundResource = DiySoundControl()
    private val soundItems = ArrayList<DiySoundItem>()
    private val soundKeys = ArrayList<String>()

    /**
     * Deletes children depth first because File.delete fails on a directory that still has
     * entries. The result reports only whether the top-level file or directory itself was removed,
     * so failures on children are ignored, and a null listFiles result skips the child pass.
     */
    @JvmStatic
    fun deleteRecursively(fileOrDirectory: File): Boolean {
        if (fileOrDirectory.isDirectory) {
            fileOrDirectory.listFiles()?.forEach {
                deleteRecursively(it)
            }
        }
        return fileOrDirectory.delete()
    }

    /**
     * Downloads the sound archive to the path SoundManager gives for it, unpacks it and stores its
     * data, returning the same Sound on success. A missing download_url, a failed download or a
     * failed unzip each gives null, and saveSoundData is reached only after both steps succeed.
     */
    private suspend fun downloadSoundItem(sound: Sound): Sound? {
        val url = sound.download_url ?: return null
        val soundFile = File(SoundManager.getInstance().getFilePath(sound))
        if (!DiyResourceDownloader.download(url, soundFile)) return null
        if (!soundResource.unzipFile(sound)) return null
        soundResource.saveSoundData(sound)
        return sound
    }

    private suspend fun randomButtonResources(): DiyButtonRandomResult? {
        if (buttonItems.isEmpty()) {
            if (DevFlags.DEV) {
                Log.e("DiyResource", "randomButtonResources: buttonItems is empty")
            }
            return null
        }
        // Prefer items not picked yet; once all were used, pick from every item again
        val filterItems = ArrayList<DiyButtonItem>()
        buttonItems.forEach {
            if (!buttonKeys.contains(it.key)) {
                filterItems.add(it)
            }
        }
        // Example: with items A, B, C and keys [A, B], only C can be picked. With keys [A, B, C]
        // the filter is empty and all three are candidates again.
        val array = if (filterItems.isEmpty()) buttonItems else filterItems
        val item = array.randomOrNull(Random) ?: return null
        // The key is recorded before any download, so an item whose download or unzip fails below
        // still counts as used and is skipped until every other item has been picked.
        buttonKeys.add(item.key)
        if (DevFlags.DEV) Log.i("DiyResource", "randomButtonResources: item $item")

        val context = AppContextHolder.getInstance().context
        // Items with status 1 skip the download and go straight to the result with whatever
        // buttonInfo they already hold.
        if (item.status == 1) return buildButtonResult(item)
        val itemId = item.key
        val downloadUrl = item.downloadUrl
        // The archive is saved as "<key>.zip" in the button directory before unzipButtonFile is
        // called with the item.
        val downloadFile = File(buttonResource.getButtonDir(context), "$itemId.zip")
        if (!DiyResourceDownloader.download(downloadUrl, downloadFile)) {
            if (DevFlags.DEV) {
                Log.e(
                    "DiyResource",
                    "randomButtonResources: download error $downloadUrl"
                )
            }
            return null
        }
        if (!buttonResource.unzipButtonFile(context, item)) {
            if (DevFlags.DEV) Log.e("DiyResource", "randomButtonResources: unzip error")
            return null
        }
        // buttonInfo is written onto the pooled item itself, so it stays set on that item until
        // the pool is replaced.
        item.buttonInfo = buttonResource.createButtonInfo(context, item)
        if (DevFlags.DEV) {
            Log.i(
                "DiyResource",
                "randomButtonResources: itemId: $itemId, downloadUrl: $downloadUrl, success"
            )
        }
        return buildButtonResult(item)
    }

    private suspend fun randomEffectResources(): ButtonEffectItem? {
        if (effectItems.isEmpty()) {
            if (DevFlags.DEV) {
                Log.e("DiyResource", "randomEffectResources: effectItems is empty")
            }
            return null
        }
        // Prefer items not picked yet; once all were used, pick from every item again
        val filterItems = ArrayList<ButtonEffectItem>()
        effectItems.forEach {
            if (!effectKeys.contains(it.key)) {
                filterItems.add(it)
            }
        }
        val array = if (filterItems.isEmpty()) effectItems else filterItems
        val item = array.randomOrNull(Random) ?: return null
        effectKeys.add(item.key)
        if (DevFlags.DEV) Log.i("DiyResource", "randomEffectResources: item $item")

        // Items with status 0 or already marked downloaded are returned unchanged. The rest are
        // fetched as "<key>.zip" and unpacked, and localPath is then pointed at the effect file
        // named by the bare key.
        if (item.status == 0 || item.isDownloaded) return item
        val context = AppContextHolder.getInstance().context
        val downloadUrl = item.downloadUrl
        val itemId = item.key
        val savePath = effectResource.getEffectFile(context, "$itemId.zip")
        if (!DiyResourceDownloader.download(downloadUrl, savePath)) return null
        if (!effectResource.unzipFile(context, item)) return null
        item.localPath = effectResource.getEffectFile(context, itemId)
        return item
    }

    private suspend fun randomFontResources(): DiyFontRandomResult? {
        if (fontItems.isEmpty()) {
            if (DevFlags.DEV) Log.e("DiyResource", "randomFontResources: fontItems is empty")
            return null
        }
        // Prefer items not picked yet; once all were used, pick from every item again
        val filterItems = ArrayList<DiyFontInfoItem>()
        fontItems.forEach {
            // Font history is keyed by info.key, not by the item itself.
            if (!fontKeys.contains(it.info.key)) {
                filterItems.add(it)
            }
        }
        val array = if (filterItems.isEmpty()) fontItems else filterItems
        val item = array.randomOrNull(Random) ?: return null
        val fontInfo = item.info
        fontKeys.add(fontInfo.key)
        if (DevFlags.DEV) Log.i("DiyResource", "randomFontResources: item $item")
        // Fonts already downloaded are wrapped without any network call. Otherwise a fontInfo with
        // no font gives null.
        if (fontInfo.isDownloaded) return DiyFontRandomResult(fontInfo)

        val context = AppContextHolder.getInstance().context
        val font = fontInfo.font ?: return null
        val savePath = fontResource.getFontFile(context, font)
        val localPath = savePath.absolutePath
        val downloadUrl = font.getDownloadUrl()
        if (!DiyResourceDownloader.download(downloadUrl, savePath)) return null
        // enLocalPath is set and the font applied to fontInfo only after the download succeeds; a
        // failed download leaves both untouched.
        font.enLocalPath = localPath
        fontInfo.applyFont(font)
        return DiyFontRandomResult(fontInfo)
    }

    private suspend fun randomSoundResources(): Sound? {
        if (soundItems.isEmpty()) {
            if (DevFlags.DEV) Log.e("DiyResource", "randomSoundResources: soundItems is empty")
            return null
        }
        // Prefer items not picked yet; once all were used, pick from every item again
        val filterItems = ArrayList<DiySoundItem>()
        soundItems.forEach {
            // A sound without a name gets the key "", so all nameless sounds share one history
            // entry. Once one of them is picked, the others are filtered out too until the whole
            // pool is used again.
            val key = it.sound.name ?: ""
            if (!soundKeys.contains(key)) {
                filterItems.add(it)
            }
        }
        val array = if (filterItems.isEmpty()) soundItems else filterItems
        val item = array.randomOrNull(Random) ?: return null
        val sound = item.sound
        soundKeys.add(sound.name ?: "")
        if (DevFlags.DEV) Log.i("DiyResource", "randomSoundResources: item $item")

        // Only type 5 sounds that SoundManager does not report as downloaded go through
        // downloadSoundItem. Every other sound is returned as is.
        if (sound.type != 5 || SoundManager.getInstance().isDownloaded(sound)) return sound
        return downloadSoundItem(sound)
    }

    /**
     * Builds a new CustomTheme2 by assigning origin's fields one by one. Any field not assigned
     * here keeps whatever CustomTheme2() sets.
     */
    fun copyCustomTheme(origin: CustomTheme2): CustomTheme2 {
        val theme = CustomTheme2()
        theme.key = origin.key
        theme.timeStamp = origin.timeStamp
        theme.textColor = origin.textColor
        theme.hintLabelColor = origin.hintLabelColor
        theme.dividerColor = origin.dividerColor
        theme.backgroundColor = origin.backgroundColor
        theme.backgroundColorBrightness = origin.backgroundColorBrightness
        theme.popupBackgroundColor = origin.popupBackgroundColor
        theme.gestureLineColor = origin.gestureLineColor
        theme.fontSize = origin.fontSize
        theme.blur = origin.blur
        theme.brightness = origin.brightness
        theme.type = origin.type
        theme.backgroundImagePath = origin.backgroundImagePath
        theme.previewImagePath = origin.previewImagePath
        theme.originalImagePath = origin.originalImagePath
        theme.downloadUrl = origin.downloadUrl
        theme.font = origin.font
        // A theme without buttonInfo gets the default button style. As a result, keyBorderStyle is
        // carried over only when buttonInfo is present.
        if (origin.buttonInfo == null) {
            theme.setDefaultButtonStyle()
        } else {
            theme.setKeyBorderStyle(origin.keyBorderStyle, origin.buttonInfo)
        }
        theme.setButtonEffect(origin.buttonEffect)
        theme.sound = origin.sound
        theme.keyBorderOpacity = origin.keyBorderOpacity
        theme.isSaved = origin.isSaved
        theme.version = origin.version
        if (DevFlags.DEV) Log.i("DiyResource", "copyCustomTheme: copy successful ")
        return theme
    }

    /**
     * Read-only view of readyMutable for observers.
     */
    val ready: LiveData<Boolean> = readyMutable

    suspend fun randomButton(): DiyButtonRandomResult? {
        // Any other exception thrown while picking, downloading or unzipping becomes null here, so a
        // caller cannot tell an empty pool from a failed download. Cancellation is rethrown.
        val result = kotlin.runCatching {
            randomButtonResources()
        }
        if (DevFlags.DEV) {
            Log.i("DiyResource", "randomButton: result: $result")
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result.getOrNull()
    }

    suspend fun randomEffect(): ButtonEffectItem? {
        // Same wrapping as randomButton, applied to the effect pool.
        val result = kotlin.runCatching {
            randomEffectResources()
        }
        if (DevFlags.DEV) {
            Log.i("DiyResource", "randomEffect: result: $result")
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result.getOrNull()
    }

    suspend fun randomFont(): DiyFontRandomResult? {
        val result = kotlin.runCatching {
            randomFontResources()
        }
        if (DevFlags.DEV) {
            Log.i("DiyResource", "randomFont: result: $result")
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result.getOrNull()
    }

    suspend fun randomSound(): Sound? {
        val result = kotlin.runCatching {
            randomSoundResources()
        }
        if (DevFlags.DEV) {
            Log.i("DiyResource", "randomSound: result: $result")
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result.getOrNull()
    }

    /**
     * Empties every pool and key history, including the background lists. Items must be set again
     * before any random call can return something other than null.
     */
    fun clearAll() {
        backgroundItems.clear()
        backgroundKeys.clear()
        buttonItems.clear()
        buttonKeys.clear()
        effectItems.clear()
        effectKeys.clear()
        fontItems.clear()
        fontKeys.clear()
        soundItems.clear()
        soundKeys.clear()
    }

    /**
     * Replaces the button pool but leaves buttonKeys intact, so keys from the earlier pool still
     * filter out matching items in the new one.
     */
    fun setButtonItems(list: List<DiyButtonItem>) {
        buttonItems.clear()
        buttonItems.addAll(list)
    }

    /**
     * postValue can be called from any thread. The value reaches observers on the main thread, and
     * several posts made before that are merged into one.
     */
    fun notifyReady() {
        readyMutable.postValue(true)
    }

    fun setEffectItems(list: List<ButtonEffectItem>) {
        effectItems.clear()
        effectItems.addAll(list)
    }

    /**
     * Built-in fonts are dropped. If nothing is left, for example from a list of three built-in
     * fonts or an empty list, the current pool is kept rather than emptied.
     */
    fun setFontItems(list: List<DiyFontInfoItem>) {
        val filterItems = list.filter {
            !it.info.isBuiltIn
        }
        if (filterItems.isNotEmpty()) {
            fontItems.clear()
            fontItems.addAll(filterItems)
        }
    }

    /**
     * Sounds of type 1 are dropped. As in setFontItems, an input that filters to nothing leaves
     * the current sound pool in place.
     */
    fun setSoundItems(list: List<DiySoundItem>) {
        val filterItems = list.filter {
            it.sound.type != 1
        }
        if (filterItems.isNotEmpty()) {
            soundItems.clear()
            soundItems.addAll(filterItems)
        }
    }

    /**
     * Maps the item's buttonInfo, or the default when it has none, to a style code: the flat id
     * gives 0, the normal id gives 1, and any other id or a null info gives 2. An info with
     * isOldStyle true gets border transparency 48, and all others get 255. The thumbnail URL is
     * passed on as backgroundUrl.
     */
    private fun buildButtonResult(item: DiyButtonItem): DiyButtonRandomResult {
        val buttonInfo = item.buttonInfo ?: ButtonInfo.getDefault()
        val keyBorderStyle = when (buttonInfo?.id) {
            ButtonInfo.getFlat().id -> 0
            ButtonInfo.getNormal().id -> 1
            else -> 2
        }
        val keyBorderTransparency = if (buttonInfo?.isOldStyle == true) 48 else 255
        return DiyButtonRandomResult(
            info = buttonInfo,
            keyBorderStyle = keyBorderStyle,
            keyBorderTransparency = keyBorderTransparency,
            backgroundUrl = item.thumbUrl,
        )
    }
}
