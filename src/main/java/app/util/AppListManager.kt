/*
 * Caches the activities that appear in the launcher, each paired with its loaded label, and
 * queries the package manager again when the cache is empty or at least ten minutes old. Only
 * getAppList fills the cache, so findAppByPackageName returns null until a load has happened.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import com.bralerix.app.data.model.icon.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * App列表管理器
 */
object AppListManager {

    private var cachedApps: List<AppInfo> = emptyList()
    private var lastLoadTime: Long = 0

    private suspend fun queryAppList(context: Context): List<AppInfo> = withContext(Dispatchers.IO) {
        val intent = Intent(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        val resolveInfoList: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, 0)
        // There is one entry per launcher activity, so a package with two launcher activities
        // appears twice.
        resolveInfoList.map {
            val activityInfo = it.activityInfo
            AppInfo(
                activityInfo.loadLabel(context.packageManager).toString(),
                activityInfo
            )
        }
    }

    /**
     * 获取缓存的App列表
     */
    suspend fun getAppList(context: Context): List<AppInfo> {
        // 检查缓存是否有效（10分钟内有效）
        if (cachedApps.isEmpty() || System.currentTimeMillis() - lastLoadTime >= 1000 * 10 * 60) {
            lastLoadTime = System.currentTimeMillis()
            // An empty result leaves the cache empty, so every later call queries again.
            cachedApps = queryAppList(context)
        }
        return cachedApps
    }

    /**
     * 根据包名查找App
     */
    fun findAppByPackageName(packageName: String): AppInfo? {
        return cachedApps.find { it.activityInfo.packageName == packageName }
    }
}
