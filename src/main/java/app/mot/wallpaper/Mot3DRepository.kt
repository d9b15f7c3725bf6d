/*
 * Builds the overlay controls that wallpaper screens add to a Unity player: a bottom-centred
 * download text button and a top-start close icon. It also assembles the preview Intent and keeps
 * two files under filesDir, a JSON list of unlocked items and a plain-text resource-parameter
 * string. Save and delete each read the whole list first, change it in memory and rewrite the file
 * in full. Two values are shared process-wide: guideShown, which ensures the guide decision is
 * made only once, and pendingPage, a one-shot value written by setPendingPage and cleared by
 * getPendingPage.
 */
package app.mot.wallpaper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.reflect.TypeToken
import com.garnera.wallpaper.model.Mot3DWallpaperInfo
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.preview.MotPreviewActivity
import com.unity3d.player.UnityPlayer
import prefs.PrefsUtils
import app.core.log.dpToPxInt
import app.utils.getScreenWidth
import config.DevFlags
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import storage.FileUtils
import intents.withPageName
import json.JsonHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 3D 壁纸相关共享逻辑：构建按钮、预览页跳转、解锁列表存储、资源参数读写。
object Mot3DRepository {

    private const val TAG = "Mot3DRepository"
    private const val UNLOCK_FILE_NAME = "motphys_unlock_wallpaper.json"
    private const val ASSET_FILE_NAME = "motphys_wallpaper_asset"

    /**
     * Set on the first scene-type-1 preview Intent and never reset, so later Intents in the same
     * process get no guide extra.
     */
    private var guideShown = false
    /**
     * An empty string means nothing is pending; getPendingPage clears it, so each stored value
     * reaches at most one reader.
     */
    private var pendingPage: String = ""

    /*==================================== 按钮构建 ===============================================*/

    /** 在壁纸容器中添加关闭按钮 */
    @JvmStatic
    fun addCloseButton(activity: Activity, unityPlayer: UnityPlayer) {
        unityPlayer.addViewToPlayer(createCloseButton(activity), false)
    }

    /** 在壁纸容器中添加下载按钮 */
    @JvmStatic
    fun addDownloadButton(
        activity: Activity,
        unityPlayer: UnityPlayer,
        click: View.OnClickListener
    ) {
        // The caller supplies the click behaviour; this object attaches the listener and nothing
        // else.
        unityPlayer.addViewToPlayer(createDownloadButton(activity, click), false)
    }

    /*==================================== 预览页跳转 ==============================================*/

    /** 构建预览页 Intent（统一参数注入） */
    fun buildPreviewIntent(
        context: Context,
        item: MotWallpaperItem,
        pageName: String
    ): Intent = Intent(context, MotPreviewActivity::class.java).apply {
        // This putExtra overload only compiles because MotWallpaperItem is Parcelable or
        // Serializable.
        putExtra("wallpaper_item", item)
        withPageName(pageName)
        // Outside the first scene-type-1 call, the Intent carries no "has_show_wallpaper_guide"
        // extra, so the receiver's own default applies.
        putGuideFlag(item)
    }

    // 场景类型为 1 时，每个进程只判断一次是否需要展示引导
    private fun Intent.putGuideFlag(item: MotWallpaperItem) {
        if (item.unityImage.sceneType != 1) return
        if (guideShown) return
        // The flag is set before the preference is read, so the check is skipped for the rest of
        // the process even when the guide was already seen.
        guideShown = true
        // The preference defaults to true and is switched to false after the first showing, so
        // across processes the extra is true at most once.
        val show = PrefsUtils.getBoolean("is_mot_wallpaper_guide", true)
        putExtra("has_show_wallpaper_guide", show)
        if (show) PrefsUtils.putBoolean("is_mot_wallpaper_guide", false)
    }

    /*==================================== 解锁列表 ===============================================*/

    suspend fun getUnlockWallpapers(context: Context): List<MotWallpaperItem> = withContext(Dispatchers.IO) {
        // Any exception, such as an unreadable file or malformed JSON, is printed and returns an
        // empty list, which looks the same as having no unlocks.
        runCatching {
            val json = unlockFileOf(context).readText()
            // unlockFileOf has just run FileUtils.ensureFile, so a file with no content lands here
            // as an empty string.
            if (json.isEmpty()) {
                emptyList<MotWallpaperItem>()
            } else {
                // The anonymous TypeToken subclass keeps the generic List<MotWallpaperItem> type,
                // which erasure would otherwise lose; the elvis operator covers a null result from
                // Gson.
                val typeToken = object : TypeToken<List<MotWallpaperItem>>() {}
                (JsonHolder.gson.fromJson<List<MotWallpaperItem>>(json, typeToken.type) ?: emptyList())
                    .also { if (DevFlags.DEV) Log.i(TAG, "getUnlockWallpapers: list.size: ${it.size}") }
            }
        }.onFailure { it.printStackTrace() }.getOrDefault(emptyList())
    }

    /**
     * If the file was [A, B, C] and the new item B' has B's key, the result is [B', A, C]. Returns
     * true only if serialising and writing succeed.
     */
    suspend fun saveWallpaperItem(context: Context, item: MotWallpaperItem): Boolean {
        // 移除同 key 的旧配置，并将新配置置顶
        val list = getUnlockWallpapers(context)
        return withContext(Dispatchers.IO) {
            runCatching {
                val newList = mutableListOf<MotWallpaperItem>().apply { if (list.isNotEmpty()) addAll(list) }
                // This removes every entry with the same key, so any duplicates already stored are
                // merged into the single new item.
                newList.removeAll { it.key == item.key }
                newList.add(0, item)
                val json = JsonHolder.gson.toJson(newList)
                // The whole file is replaced. If the earlier read failed and returned an empty
                // list, the file ends up holding only this item.
                unlockFileOf(context).writeText(json)
                if (DevFlags.DEV) Log.i(TAG, "saveWallpaperItem: newList.size: ${newList.size}")
            }.onFailure { it.printStackTrace() }.isSuccess
        }
    }

    /**
     * Deleting B from [A, B, C] writes [A, C]. A key that is not stored rewrites the same list and
     * still returns true.
     */
    suspend fun deleteWallpaperItem(context: Context, item: MotWallpaperItem): Boolean {
        // 移除同 key 的配置
        val list = getUnlockWallpapers(context)
        return withContext(Dispatchers.IO) {
            runCatching {
                val newList = mutableListOf<MotWallpaperItem>().apply { if (list.isNotEmpty()) addAll(list) }
                newList.removeAll { it.key == item.key }
                val json = JsonHolder.gson.toJson(newList)
                unlockFileOf(context).writeText(json)
                if (DevFlags.DEV) Log.i(TAG, "deleteWallpaperItem: newList.size: ${newList.size}")
            }.onFailure { it.printStackTrace() }.isSuccess
        }
    }

    /*==================================== 资源参数 ===============================================*/

    fun readResParams(context: Context): String =
        runCatching { assetFileOf(context).readText().takeIf { it.isNotEmpty() } ?: "1;1" }
            .onFailure { it.printStackTrace() }.getOrDefault("1;1")


    /**
     * Only info.resParams is stored, as raw text that replaces the previous content. readResParams
     * reads it back and uses "1;1" when the file is empty or cannot be read.
     */
    suspend fun writeSharedWallpaperInfo(context: Context, info: Mot3DWallpaperInfo): Boolean =
        withContext(Dispatchers.IO) {
            runCatching {
                val file = assetFileOf(context)
                // Unlike the other log calls here, this one is not gated by DevFlags.DEV.
                Log.i(TAG, "writeSharedWallpaperInfo: info: $info")
                file.writeText(info.resParams)
                true
            }.onFailure { it.printStackTrace() }.getOrDefault(false)
        }

    /*==================================== Pending Page ============================================*/

    fun getPendingPage(): String {
        // Read-and-clear: a second call returns "" until setPendingPage runs again.
        val page = pendingPage
        pendingPage = ""
        return page
    }

    fun setPendingPage(page: String) {
        pendingPage = page
    }

    /*==================================== ABI 检查 ===============================================*/

    fun isArm64Supported(): Boolean {
        // Below Android 11 (API 30) this returns false whatever the ABI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false
        val abis = Build.SUPPORTED_ABIS
        if (DevFlags.DEV) Log.i(TAG, "isSupport: support abis: ${abis.contentToString()}")
        // Only the primary ABI counts, so a device that lists arm64-v8a second still returns
        // false.
        return abis.firstOrNull() == "arm64-v8a"
    }

    /*==================================== Private Helpers ==========================================*/

    private fun createDownloadButton(
        activity: Activity,
        onClick: View.OnClickListener
    ): AppCompatTextView {
        val btn = AppCompatTextView(activity)
        // The width leaves 60dp on each side once centred. For example, a 1080px screen at 3x
        // density gives 1080 − 360 = 720px.
        val width = (getScreenWidth() - 120.dpToPxInt()).toInt()
        btn.layoutParams = FrameLayout.LayoutParams(width, 40.dpToPxInt().toInt()).apply {
            bottomMargin = 68.dpToPxInt().toInt()
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }
        btn.gravity = Gravity.CENTER
        // DIP units ignore the user's font-scale setting, so the label keeps its size inside the
        // 40dp-high button.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        btn.setTextColor(activity.getColor(R.color.white))
        btn.text = activity.getString(R.string.download)
        btn.setBackgroundResource(R.drawable.bg_shape_cor_20_solid_btn_second_color)
        btn.setOnClickListener(onClick)
        return btn
    }

    private fun createCloseButton(activity: Activity): AppCompatImageView {
        val btn = AppCompatImageView(activity)
        // A 40dp square with 5dp padding on every side leaves 30dp for the icon.
        val size = 40.dpToPxInt().toInt()
        btn.layoutParams = FrameLayout.LayoutParams(size, size).apply {
            marginStart = 16.dpToPxInt().toInt()
            topMargin = 38.dpToPxInt().toInt()
            gravity = Gravity.START or Gravity.TOP
        }
        val padding = 5.dpToPxInt().toInt()
        btn.setPadding(padding, padding, padding, padding)
        btn.setImageResource(R.drawable.ic_close_circle)
        btn.setOnClickListener {
            activity.finish()
        }
        return btn
    }

    /**
     * Each call builds the path under filesDir and runs FileUtils.ensureFile on it, so every read
     * and write goes through that step first.
     */
    private fun unlockFileOf(context: Context): File =
        File(context.filesDir, UNLOCK_FILE_NAME).apply { FileUtils.ensureFile(this) }

    private fun assetFileOf(context: Context): File =
        File(context.filesDir, ASSET_FILE_NAME).apply { FileUtils.ensureFile(this) }
}
