/*
 * Collects built-in, downloaded and custom keyboard themes from ThemeManager and publishes each
 * list through its own LiveData. It also publishes an online keyboard list and its group title,
 * which it fetches in a coroutine. On creation the view model registers as a theme-change listener
 * and starts a scan. Every change notification re-runs updateKeyboards, which republishes all
 * local lists and then decides whether to request online data. Deletion picks its path from the
 * theme's type and always ends with a rescan, and onCleared unregisters the listener and releases
 * ThemeManager.
 */
package com.bralerix.app.main.mine.download.keyboard

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import apk.ApkTheme
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import config.DevFlags
import app.theme2.CustomTheme
import kotlinx.coroutines.launch
import logging.logEx
import pack.PackTheme
import app.britenix.data.PageRepository
import resource.PackManager
import theme.Theme as Theme2
import themes.ThemeChangeNotifier
import theme.ThemeManager
import utils.LanguageUtils

class MineDownloadKeyboardViewModel : ViewModel(), ThemeChangeNotifier.ThemeChangeListener {
    private val _preInstalledKeyboards = MutableLiveData<List<Theme2>>()
    val preInstalledKeyboards: LiveData<List<Theme2>> = _preInstalledKeyboards

    private val _downloadedKeyboards = MutableLiveData<List<Theme2>>()
    val downloadedKeyboards: LiveData<List<Theme2>> = _downloadedKeyboards

    private val _onlineGroupTitle = MutableLiveData<String>()
    val onlineGroupTitle: LiveData<String> = _onlineGroupTitle
    private val _onlineKeyboards = MutableLiveData<List<KeyboardListItem>>()
    val onlineKeyboards: LiveData<List<KeyboardListItem>> = _onlineKeyboards

    /**
     * This is a mixed list: a DownloadItemAction entry followed by whatever ThemeManager reports
     * as custom themes, hence the Any element type.
     */
    private val _customThemes = MutableLiveData<List<Any>>()
    val customThemes: LiveData<List<Any>> = _customThemes

    /**
     * Lists are published with .value, so construction and every theme-change callback must run on
     * the main thread.
     */
    init {
        ThemeManager.getInstance().addThemeChangeListener(this)
        this.scanKeyboards()
    }

    private fun fetchCustomThemes(): List<Any> {
        val tempCustomThemes = mutableListOf<Any>()
        // The action entry always goes first, so this list holds at least one element even when no
        // custom themes exist.
        tempCustomThemes.add(DownloadItemAction(DownloadItemAction.TYPE_CUSTOM_THEME))
        // Get custom themes
        val customThemes = ThemeManager.getInstance().customThemes
        if (customThemes.isNotEmpty()) {
            tempCustomThemes.addAll(customThemes)
        }
        return tempCustomThemes
    }

    private fun fetchDownloadedKeyboards(): List<Theme2> {
        val downloadedKeyboards = mutableListOf<Theme2>()
        // APK themes come first, then pack themes. Each source is included only when its DevFlags
        // switch is on, and with both off the list is empty.
        val downloadKeyboards = if (DevFlags.FUNC_APK_THEME) {
            ThemeManager.getInstance().apkThemes
        } else emptyList()
        downloadedKeyboards.addAll(downloadKeyboards)
        if (DevFlags.FUNC_PACK_THEME) {
            val packKeyboards = ThemeManager.getInstance().packThemes
            downloadedKeyboards.addAll(packKeyboards)
        }
        return downloadedKeyboards
    }

    private fun fetchOnlineKeyboard() {
        // Each call starts a new coroutine, and if several overlap, whichever finishes last sets
        // the online list.
        viewModelScope.launch {
            val pageData = PageRepository.fetchPage("theme", "mine_kb")

            val sectionKey = pageData?.sections?.firstOrNull()?.let {
                it.key
            }
            // Without a usable first-section key the online list is cleared, but the previous
            // group title stays as it was.
            if (sectionKey == null || sectionKey.isBlank()) {
                _onlineKeyboards.value = emptyList()
                return@launch
            }
            val sectionDetail = PageRepository.fetchSection(sectionKey, 0, 100)
            // The title comes from the same first section and may be null. Null items from
            // fetchSection become an empty list.
            val title = pageData?.sections?.firstOrNull()?.title
            val onlineKeyboards = sectionDetail?.items?.map { KeyboardListItem.from(it) }
            _onlineGroupTitle.value = title
            _onlineKeyboards.value = onlineKeyboards ?: emptyList()
        }
    }

    private fun fetchPreInstalledKeyboards(): List<Theme2> {
        val preInstallKeyboards = ThemeManager.getInstance().innerThemes
        return preInstallKeyboards
    }

    private fun scanKeyboards() {
        updateKeyboards()
        // Current lists are published before the rescan so the screen fills at once. Fresh results
        // arrive through onThemeChange when ThemeManager notifies its listeners.
        ThemeManager.getInstance().scanThemes(null)
    }

    private fun updateKeyboards() {
        val downloadKeyboards: List<Theme2> = fetchDownloadedKeyboards()
        val preInstallKeyboards = fetchPreInstalledKeyboards()
        val customThemes = fetchCustomThemes()
        _downloadedKeyboards.value = downloadKeyboards
        _preInstalledKeyboards.value = preInstallKeyboards
        _customThemes.value = customThemes
        if (customThemes.isNullOrEmpty() && downloadKeyboards.isNullOrEmpty()) {
            _onlineKeyboards.value = emptyList()
        } else {
            fetchOnlineKeyboard()
        }
    }

    /**
     * Type 2 is uninstalled as an APK package. Type 5 has its pack removed and then its theme
     * entry deleted. Type 3 is deleted only if the object really is a CustomTheme, and other types
     * delete nothing. The rescan runs in every case, including after a caught exception.
     */
    fun deleteKeyboardTheme(activity: Activity, theme: Theme2) {
        when (theme.getType()) {
            2 -> {
                LanguageUtils.uninstallPackage(activity, (theme as ApkTheme).packageName)
            }

            5 -> {
                try {
                    val packTheme = theme as PackTheme
                    val key = packTheme.packageName
                    PackManager.getInstance().removePack(key, false)
                    ThemeManager.getInstance().deletePackTheme(packTheme)
                } catch (e: Exception) {
                    e.logEx()
                }
            }

            3 -> {
                try {
                    val customTheme = theme as? CustomTheme
                    if (customTheme != null) {
                        ThemeManager.getInstance().deleteCustomTheme(customTheme)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        scanKeyboards()
    }

    /**
     * Unregistering first keeps onThemeChange from writing to this view model's LiveData after it
     * is cleared.
     */
    override fun onCleared() {
        ThemeManager.getInstance().removeThemeChangeListener(this)
        ThemeManager.getInstance().release()
        super.onCleared()
    }

    override fun onThemeChange() {
        updateKeyboards()
    }

    /**
     * Republishes only the custom list and, unlike updateKeyboards, never starts an online fetch.
     */
    fun refreshCustomThemes() {
        val sectionData = fetchCustomThemes()
        _customThemes.value = sectionData
    }

    companion object {
        private const val TAG = "MineDownloadKeyboardVie"
    }
}
