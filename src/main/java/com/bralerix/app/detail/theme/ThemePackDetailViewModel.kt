/*
 * Holds the selected theme pack and its pack type, which the detail activity sets. It reports the
 * first display of each content type once, and fills unlock entries with the matching pack content
 * before publishing them through LiveData.
 */
package com.bralerix.app.detail.theme

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.track.IconTracker
import app.track.ResourceType
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.diy.data.ZalleRioIconItem
import com.bralerix.app.ui.subscribe.SubscribeManager
import model.UnlockItem

class ThemePackDetailViewModel : ViewModel() {

    var themePackItem: ThemePackItem? = null
    var zalleRioIconItem: ZalleRioIconItem? = null
    var packType: String? = null
    /**
     * Every type passed to reportThemePackShow is recorded, even when nothing is attached because
     * the intent or item is null, so that type is never reported again.
     */
    private val reportedResTypes = arrayListOf<ResourceType>()
    private val _unlockItems = MutableLiveData<List<UnlockItem>>()

    fun reportThemePackShow(intent: Intent?, resType: ResourceType) {
        if (reportedResTypes.contains(resType)) {
            return
        }
        reportedResTypes.add(resType)
        val item = themePackItem
        if (intent != null && item != null) {
            // SUPERTHEM packs get the super-theme spec; any other pack type, null included, uses
            // the regular spec.
            val baseSpec = if (packType == ResourceType.SUPERTHEM.typeName) {
                IconTracker.buildSuperThemeSpec(resType, item)
            } else IconTracker.buildSpec(resType, item)
            IconTracker.attachTrackSpec(intent, baseSpec)
        }
    }

    /**
     * Changes the given entry in place according to its type code; unknown codes leave it
     * unchanged, and missing content gives an empty image URL.
     */
    private fun parseThemePackItem(unlockItem: UnlockItem) {
        val item = themePackItem ?: return
        when(unlockItem.type) {
            // lockscreen
            1 -> {
                unlockItem.imageUrl = item.lockContent?.imageUrl ?: ""
            }
            // wallpaper
            2 -> {
                unlockItem.imageUrl = item.wallContent?.imageUrl ?: ""
            }
            // keyboard
            3 -> {
                unlockItem.imageUrl = item.themeContent?.img ?: ""
            }
            // icons
            4 -> {
                val iconConfigs = item.iconContent?.iconConfigs ?: emptyList()
                // Wraps every icon config, including those without an https URL, which differs
                // from the activity's check for the icons tab.
                unlockItem.icons = ArrayList(iconConfigs.map { com.bralerix.app.detail.icon.diy.data.DiyIconItem(it) })
            }
            // widget
            5 -> {
                val widgetConfigs = item.widgetContent?.widgetConfigs
                // Takes the first widget config, or null when the list is missing or empty.
                unlockItem.widget = if (widgetConfigs == null) null else widgetConfigs.firstOrNull()
            }
        }
    }

    val unlockItems: LiveData<List<UnlockItem>> = _unlockItems
    private val _lockscreenUnlockInfo = MutableLiveData<LockscreenUnlockInfo>()
    val lockscreenUnlockInfo: LiveData<LockscreenUnlockInfo> = _lockscreenUnlockInfo


    class LockscreenUnlockInfo

    fun updateLockscreenUnlockInfo(info: LockscreenUnlockInfo) {
        _lockscreenUnlockInfo.value = info
    }

    /**
     * A missing pack makes the lock type null, which is not 0, so an unsubscribed user with no
     * pack gets true.
     */
    fun hasLock(): Boolean {
        return !SubscribeManager.isSubscribed()
                && themePackItem?.lock?.type != 0
    }

    /**
     * An empty list is ignored and the previous value stays; otherwise each entry is filled in
     * place and the same list is published, which has to happen on the main thread because
     * setValue is used.
     */
    fun initUnlockList(list: List<UnlockItem>) {
        if (list.isNotEmpty()) {
            list.forEach {
                parseThemePackItem(it)
            }
            _unlockItems.value = list
        }
    }
}
