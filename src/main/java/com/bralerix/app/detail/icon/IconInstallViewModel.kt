/*
 * Installs launcher shortcuts whose icons are images downloaded from each DiyIconItem's url, for
 * one item or a queued batch, and reports which items ended up installed. Each install downloads
 * and decodes the image in viewModelScope and checks for an existing shortcut by an id built from
 * package, label and url. It adds the shortcut when none exists. On Android 8.0 and later a batch
 * moves on after each host resume, or at once when an item's shortcut already exists; below 8.0
 * the whole queue is started in one pass and every item is counted when queued. The host must call
 * onPause and onResume from its own lifecycle: they set the flags that decide whether a 200 ms
 * recheck emits true on showIconPermission, and onResume confirms the pending item and advances
 * the batch. Results go out both on installSuccess and as a successEvent.
 */
package com.bralerix.app.detail.icon

import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import com.kk.shortcut.ShortcutManager
import com.bralerix.app.data.model.icon.AppInfo
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.zallerio.CoolFontsManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import config.DevFlags
import download.FileDownloader
import java.util.Locale

class IconInstallViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * True from onResume until the next onPause resets it; the manufacturer branch of onPause
     * counts a pending single install only when no onResume came since the previous pause.
     */
    private var onResume = false
    /**
     * Gates every emission on showIconPermission. onPause clears it when a pause happens with an
     * install still pending, and sets it again on a later pause with nothing pending or when
     * startPermissionActivity is set.
     */
    private var showIconPermissionDialog = true
    /**
     * Cleared by onResume and read by onPause: when it is true at pause time, the permission
     * dialog is re-enabled and addDialogShowing is cleared instead of being recomputed.
     */
    var startPermissionActivity = false

    /**
     * The item whose shortcut request is in flight. It is set before the download starts so
     * onResume can confirm it, then cleared by onResume or once its success is recorded.
     */
    @Volatile
    private var lastIconDataToInstall: DiyIconItem? = null
    /**
     * Items reported as installed in the current run, cleared by both public install entry points.
     * installSuccess receives this same list object, while successEvent gets a snapshot copy.
     */
    private val successIcons = mutableListOf<DiyIconItem>()
    /**
     * Recomputed in onPause and cleared in onResume; while it is true every permission emission
     * carries false.
     */
    private var addDialogShowing = false
    /**
     * Batch queue consumed from the front by installShortcut(context). Null or empty means no
     * batch is running, which several branches use to choose between advancing the batch and
     * reporting successes.
     */
    private var addIconList: MutableList<DiyIconItem>? = null
    /**
     * Set when an item is confirmed installed and cleared after the successes are emitted, so the
     * delayed check in onResume still reports earlier successes when the last pending item is not
     * found.
     */
    private var installIconSuccess = false
    /**
     * Url of the first batch item handled on Android 8.0 and later; only the item carrying this
     * url schedules the delayed permission check. Reset when a batch starts and when the queue
     * runs out.
     */
    var firstIconDataToInstall: String? = null

    /**
     * emit suspends until current collectors receive the value, and a value sent with no collector
     * is lost; the separate launches around most emits keep the surrounding code from waiting on
     * collectors.
     */
    private val _installSuccess = MutableSharedFlow<List<DiyIconItem>>()
    val installSuccess = _installSuccess.asSharedFlow()

    /**
     * Set only through updateSuccess, always with a copy of the success list.
     */
    private val _successEvent = MutableLiveData<ConsumableEvent<List<DiyIconItem>>>()
    val successEvent: LiveData<ConsumableEvent<List<DiyIconItem>>> = _successEvent
    /**
     * Emits true only when a shortcut is still missing after a recheck, showIconPermissionDialog
     * is enabled and addDialogShowing is false; otherwise any emission is false.
     */
    private val _showIconPermission = MutableSharedFlow<Boolean>()
    val showIconPermission: SharedFlow<Boolean>
        get() = _showIconPermission.asSharedFlow()

    /**
     * Starts a batch: the list is copied into addIconList so removals don't touch the caller's
     * list, and installShortcut(context) takes the first item. Example on Android 8.0+: [A, B, C]
     * leaves [B, C] queued while A installs; B follows on the next onResume, or at once if A's
     * shortcut already exists.
     */
    fun installAllShortCut(context: Context, list: List<DiyIconItem>) {
        if (DevFlags.DEV) Log.i(TAG, "installAllShortCut: open list.size: ${list.size}")
        successIcons.clear()
        firstIconDataToInstall = null
        addIconList = list.toMutableList()
        installShortcut(context)
    }

    /**
     * Installs a single item outside batch mode. It clears earlier successes but leaves
     * addIconList untouched, so a batch still queued there keeps being advanced by later calls.
     */
    fun installShortcut(context: Context, icon: DiyIconItem) {
        if (DevFlags.DEV) Log.i(TAG, "installShortcut: open ")
        successIcons.clear()
        installShortcut(context, icon, false)
    }

    private fun installForShortcut(context: Context, lastIconDataToInstall: DiyIconItem, isInstallAll: Boolean) {
        val appInfo = lastIconDataToInstall.icon.appInfo
        if (appInfo == null) {
            Log.w(TAG, "installForShortcut: appInfo is null")
            return
        }
        this.lastIconDataToInstall = lastIconDataToInstall
        val imgUrl = lastIconDataToInstall.icon.url
        if (imgUrl.isNullOrEmpty()) {
            Log.w(TAG, "installForShortcut: imgUrl is empty")
            return
        }
        if (DevFlags.DEV) Log.i(TAG, "installForShortcut: isInstallAll: $isInstallAll, imgUrl: $imgUrl, item: $lastIconDataToInstall")
        viewModelScope.launch {
            val file = FileDownloader.downloadFile(imgUrl, getApplication()) ?: return@launch
            val bitmap = BitmapFactory.decodeFile(file.path) ?: return@launch
            val id = ShortcutManager.buildShortcutId(
                appInfo.activityInfo.packageName,
                getZalleRioAppName(lastIconDataToInstall, appInfo),
                imgUrl
            )
            val shortCutInstalled = ShortcutManager.isShortcutInstalled(context, id)
            if (DevFlags.DEV) Log.i(TAG, "installForShortcut: id: $id, shortCutInstalled: $shortCutInstalled")
            if (shortCutInstalled) {
                onShortCutInstalled(context, lastIconDataToInstall)
                return@launch
            }
            ShortcutManager.addShortcut(
                context,
                appInfo.activityInfo.packageName,
                getZalleRioAppName(lastIconDataToInstall, appInfo),
                appInfo.activityInfo.name,
                bitmap,
                imgUrl
            )
            if (!isInstallAll && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                successIcons.add(lastIconDataToInstall)
                _installSuccess.emit(successIcons)
                updateSuccess(successIcons)
                this@IconInstallViewModel.lastIconDataToInstall = null
            }
            if (isInstallAll || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || isSpecialManufacturer()) {
                return@launch
            }
            delay(TIMEOUT_MILLIS)
            val shortcutId = ShortcutManager.buildShortcutId(
                appInfo.activityInfo.packageName,
                getZalleRioAppName(lastIconDataToInstall, appInfo),
                imgUrl
            )
            val installed = ShortcutManager.isShortcutInstalled(context, shortcutId)
            if (DevFlags.DEV) Log.i(TAG, "installForShortcut: shortcutId: $shortcutId, installed: $installed, showIconPermissionDialog: $showIconPermissionDialog, addDialogShowing: $addDialogShowing")
            if (showIconPermissionDialog) {
                _showIconPermission.emit(!(addDialogShowing || installed))
            }
        }
    }

    /**
     * Core install step: records the item as pending, then downloads and decodes its image and
     * checks the id built from package, styled label and url. An existing shortcut counts as a
     * success and either publishes the list, when the queue is empty, or advances the batch. A
     * missing one is added; a single install is then reported at once below Android 8.0, or
     * rechecked after 200 ms on 8.0 and later.
     */
    private fun installShortcut(context: Context, lastIconDataToInstall: DiyIconItem, isInstallAll: Boolean) {
        if (DevFlags.DEV) Log.i(TAG, "installShortcut: shortCutInstalled: start ")
        // Items without app info are skipped without being marked pending; in a batch nothing
        // advances the queue until the next onResume.
        val appInfo = lastIconDataToInstall.icon.appInfo ?: return
        this.lastIconDataToInstall = lastIconDataToInstall
        viewModelScope.launch {
            if (DevFlags.DEV) Log.i(TAG, "installShortcut: shortCutInstalled: launch ")
            val imgUrl = lastIconDataToInstall.icon.url
            // A null url yields a null file, so the method ends at the following check without
            // adding a shortcut.
            val file = imgUrl?.let {
                FileDownloader.downloadFile(it, getApplication())
            }
            if (file == null) {
                Log.e(TAG, "installShortcut: file is null")
                return@launch
            }
            if (DevFlags.DEV) Log.i(TAG, "installShortcut: shortCutInstalled: file: ${file.absolutePath} ")
            val bitmap = BitmapFactory.decodeFile(file.path)
            if (bitmap == null) {
                Log.e(TAG, "installShortcut: bitmap is null ")
                return@launch
            }
            val shortCutInstalled =
                ShortcutManager.isShortcutInstalled(context, ShortcutManager.buildShortcutId(appInfo.activityInfo.packageName, getZalleRioAppName(lastIconDataToInstall, appInfo), lastIconDataToInstall.icon.url))
            if (DevFlags.DEV) Log.i(TAG, "installShortcut: shortCutInstalled: $shortCutInstalled, addIconList.size: ${addIconList?.size}")
            if (shortCutInstalled) {
                // Below Android 8.0 batch items were already counted and reported when queued.
                if (isInstallAll && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return@launch
                }
                // Marks that a success awaits reporting; onResume reads it if a later item is not
                // found.
                installIconSuccess = true
                this@IconInstallViewModel.lastIconDataToInstall = null
                successIcons.add(lastIconDataToInstall)
                // With the queue empty this was the last or a single item, so the list is
                // published; otherwise the next queued item starts without waiting for a resume.
                if (addIconList.isNullOrEmpty()) {
                    updateSuccess(successIcons)
                    // installIconSuccess is cleared only after collectors have received the list.
                    viewModelScope.launch {
                        _installSuccess.emit(successIcons)
                        installIconSuccess = false
                    }
                } else {
                    installShortcut(context)
                }
            } else {
                if (imgUrl != null) {
                    ShortcutManager.addShortcut(
                        context,
                        appInfo.activityInfo.packageName,
                        getZalleRioAppName(lastIconDataToInstall, appInfo),
                        appInfo.activityInfo.name,
                        bitmap,
                        imgUrl
                    )
                }
                // Below Android 8.0 a single install is counted as soon as addShortcut returns,
                // without a recheck.
                if (!isInstallAll && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (DevFlags.DEV) Log.i(TAG, "installShortcut: shortCutInstalled: 1")
                    successIcons.add(lastIconDataToInstall)
                    viewModelScope.launch {
                        _installSuccess.emit(successIcons)
                    }
                    updateSuccess(successIcons)
                    this@IconInstallViewModel.lastIconDataToInstall = null
                }
                // On Android 8.0 and later a single install is rechecked after TIMEOUT_MILLIS;
                // devices matched by isSpecialManufacturer skip that here and get their permission
                // signal from onResume instead.
                if (!isInstallAll && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (isSpecialManufacturer()) {
                        return@launch
                    }
                    if (DevFlags.DEV) Log.i(TAG, "installShortcut: shortCutInstalled: 2")
                    viewModelScope.launch {
                        delay(TIMEOUT_MILLIS)
                        val imgUrl = lastIconDataToInstall.icon.url
                        val sc = ShortcutManager.isShortcutInstalled(context, ShortcutManager.buildShortcutId(appInfo.activityInfo.packageName, getZalleRioAppName(lastIconDataToInstall, appInfo), imgUrl))
                        // Example: with the dialog enabled, addDialogShowing false and the
                        // shortcut still missing, true is emitted; if the shortcut appeared or a
                        // pause marked the add dialog as showing, false is emitted.
                        if (showIconPermissionDialog) {
                            _showIconPermission.emit(!(addDialogShowing || sc))
                        }
                        if (DevFlags.DEV) Log.i(TAG, "installShortcut: shortCutInstalled: 2.. 2")
                    }
                }
            }
        }
        // Runs as soon as the coroutine is launched, before the download finishes.
        if (DevFlags.DEV) Log.i(TAG, "installShortcut: end ")
    }

    /**
     * Host callback on returning to the screen: clears the pause flags, confirms the pending item
     * if it has app info, app name, package and url, then clears it and continues any queued
     * batch.
     */
    fun onResume(context: Context) {
        startPermissionActivity = false
        addDialogShowing = false
        onResume = true
        if (DevFlags.DEV) Log.i(TAG, "onResume: lastIconDataToInstall: $lastIconDataToInstall")
        if (lastIconDataToInstall != null) {
            val iconData = lastIconDataToInstall
            if (
                iconData != null && iconData.icon?.appInfo != null &&
                (iconData.icon?.appInfo?.appName.isNullOrEmpty().not()) &&
                (iconData.icon?.appInfo?.activityInfo?.packageName.isNullOrEmpty().not()) &&
                (iconData.icon?.url.isNullOrEmpty().not())
            ) {
                if (DevFlags.DEV) Log.i(TAG, "onResume: start layer 1 addIconList.size : ${addIconList?.size}")
                // During a batch the pending item is checked at once and only added to successes;
                // reporting waits for the end of the batch.
                if (addIconList?.isNullOrEmpty() == false) {
                    val shortCutInstalled =
                        ShortcutManager.isShortcutInstalled(
                            context,
                            ShortcutManager.buildShortcutId(
                                iconData.icon.appInfo!!.activityInfo.packageName,
                                getZalleRioAppName(iconData, iconData.icon.appInfo!!),
                                iconData.icon.url!!
                            )
                        )
                    if (DevFlags.DEV) Log.i(TAG, "onResume: start layer 1 -> 1 shortCutInstalled : $shortCutInstalled")
                    if (shortCutInstalled) {
                        installIconSuccess = true
                        successIcons.add(iconData)
                    }
                }
                // With no batch left, the check runs after TIMEOUT_MILLIS and reports the
                // successes if this item is found or if installIconSuccess shows an earlier item
                // succeeded. iconData is captured because lastIconDataToInstall is cleared before
                // the delay ends.
                if ((addIconList.isNullOrEmpty())) {
                    if (DevFlags.DEV) Log.i(TAG, "onResume: start layer 2 addIconList is empty")
                    viewModelScope.launch {
                        delay(TIMEOUT_MILLIS)
                        val shortCutInstalled = ShortcutManager.isShortcutInstalled(
                            context,
                            ShortcutManager.buildShortcutId(
                                iconData.icon.appInfo!!.activityInfo.packageName,
                                getZalleRioAppName(iconData, iconData.icon.appInfo!!),
                                iconData.icon.url!!
                            )
                        )
                        if (shortCutInstalled) {
                            successIcons.add(iconData)
                            viewModelScope.launch {
                                _installSuccess.emit(successIcons)
                            }
                            updateSuccess(successIcons)
                        } else if (installIconSuccess) {
                            updateSuccess(successIcons)
                            viewModelScope.launch {
                                _installSuccess.emit(successIcons)
                            }
                        }
                        if (DevFlags.DEV) Log.i(TAG, "onResume: start layer 2 launch  shortCutInstalled: $shortCutInstalled, installIconSuccess: $installIconSuccess")
                        // Cleared whether or not anything was reported, so a stale flag cannot
                        // report an old list on a later resume.
                        installIconSuccess = false
                        // Only devices matched by isSpecialManufacturer get a permission signal
                        // from here; other devices got theirs from the recheck scheduled when the
                        // shortcut was added.
                        if (!isSpecialManufacturer()) return@launch
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (showIconPermissionDialog) {
                                _showIconPermission.emit(!(addDialogShowing || shortCutInstalled))
                            }
                            if (DevFlags.DEV) Log.i(TAG, "onResume: start layer 2 launch SDK_INT > O, showIconPermissionDialog: $showIconPermissionDialog")
                        }
                    }
                }
            }
            // Cleared synchronously so a second onResume does not check the same item again; the
            // delayed check above uses its captured copy.
            lastIconDataToInstall = null
        }
        // Advances the batch; does nothing when addIconList is null.
        installShortcut(context)
    }

    /**
     * Takes work from addIconList. Below Android 8.0 the whole queue is drained in one pass; on
     * 8.0 and later only the head item is taken, and the next comes from a later call made by
     * onResume or by an already-installed result.
     */
    private fun installShortcut(context: Context) {
        if (DevFlags.DEV) Log.i(TAG, "installShortcut: addIconList.size: ${addIconList?.size}")
        addIconList?.let {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt < Build.VERSION_CODES.O) { // 低于Android 8.0
                // Each item is counted as a success before its install coroutine finishes, and the
                // list is published once the queue is empty. Example: [A, B] gives successIcons
                // [A, B], one emission and addIconList null while A and B may still be
                // downloading.
                while (it.isNotEmpty()) {
                    val item = it.removeAt(0)
                    successIcons.add(item)
                    if (DevFlags.DEV) Log.i(TAG, "installShortcut: SDK_INT < O, successIcons.size: ${successIcons.size}")
                    installShortcut(context, item, isInstallAll = true)
                    if (it.isEmpty()) {
                        addIconList = null
                        viewModelScope.launch {
                            _installSuccess.emit(successIcons)
                        }
                        updateSuccess(successIcons)
                        lastIconDataToInstall = null
                        if (DevFlags.DEV) Log.i(TAG, "installShortcut: SDK_INT < O, addIconList is empty")
                        return@let
                    }
                }
            } else {
                if (it.isNotEmpty()) {
                    val item = it.removeAt(0)
                    val imgUrl = item.icon.url
                    // Items with a null url are removed from the queue without being installed or
                    // counted.
                    imgUrl?.run {
                        if (firstIconDataToInstall == null) {
                            firstIconDataToInstall = imgUrl
                        }
                        if (DevFlags.DEV) Log.i(TAG, "installShortcut: 2 , addIconList.size: ${addIconList?.size}")
                        installShortcut(context, item, isInstallAll = true)
                        // Only the first item of the batch, or another with the same url,
                        // schedules the permission recheck, so later items in the same batch do
                        // not prompt again.
                        if (sdkInt >= Build.VERSION_CODES.O && imgUrl == firstIconDataToInstall) {
                            if (DevFlags.DEV) Log.i(TAG, "installShortcut: SDK_INT > O , addIconList.size: ${addIconList?.size}")
                            viewModelScope.launch {
                                try {
                                    delay(TIMEOUT_MILLIS)
                                    val appInfo = item.icon.appInfo ?: return@launch
                                    val shortCutInstalled =
                                        ShortcutManager.isShortcutInstalled(
                                            context,
                                            ShortcutManager.buildShortcutId(
                                                appInfo.activityInfo.packageName,
                                                getZalleRioAppName(item, appInfo),
                                                imgUrl
                                            )
                                        )
                                    if (showIconPermissionDialog) {
                                        val showIconPermission = !(addDialogShowing || shortCutInstalled)
                                        // When the prompt is to be shown the rest of the batch is
                                        // dropped, so the following onResume does not continue
                                        // installing.
                                        if (showIconPermission) {
                                            addIconList = null
                                            firstIconDataToInstall = null
                                        }
                                        _showIconPermission.emit(showIconPermission)
                                    }
                                    if (DevFlags.DEV) Log.i(TAG, "installShortcut: SDK_INT > O , shortCutInstalled: $shortCutInstalled, showIconPermissionDialog: $showIconPermissionDialog")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // The queue is released right after its last item is started, so that
                        // item's result goes through the no-batch paths in the core step and in
                        // onResume.
                        if (it.isEmpty()) {
                            addIconList = null
                            firstIconDataToInstall = null
                            if (DevFlags.DEV) Log.i(TAG, "installShortcut: SDK_INT > O , addIconList is empty , default control ")
                            return@run
                        }
                    }
                } else {
                    if (DevFlags.DEV) Log.i(TAG, "installShortcut: else default ....")
                }
            }
        }
    }

    /**
     * Compares the lowercased device manufacturer with two fixed names. A match skips the 8.0+
     * single-install recheck, moves the permission signal to onResume and changes how onPause
     * counts a pending single item.
     */
    private fun isSpecialManufacturer(): Boolean {
        val manufacturer = android.os.Build.MANUFACTURER.lowercase(Locale.getDefault())
        return "xiaomi" == manufacturer || "vivo" == manufacturer
    }

    private suspend fun onShortCutInstalled(context: Context, item: DiyIconItem) {
        installIconSuccess = true
        lastIconDataToInstall = null
        successIcons.add(item)
        if (addIconList.isNullOrEmpty()) {
            updateSuccess(successIcons)
            _installSuccess.emit(successIcons)
            installIconSuccess = false
        } else {
            installShortcut(context)
        }
        if (DevFlags.DEV) Log.i(TAG, "onShortCutInstalled: addIconList.size: ${addIconList?.size} ")
    }

    /**
     * Returns the app name, restyled through CoolFontsManager when the item has zalleRio set. The
     * result feeds every shortcut id, so adding and checking an item must use the same styling to
     * find the same shortcut.
     */
    private fun getZalleRioAppName(item: DiyIconItem, appInfo: AppInfo): String {
        return if (item.zalleRio != null) {
            CoolFontsManager.getInstance().convertText(appInfo.appName, item.zalleRio)
        } else {
            appInfo.appName
        }
    }

    /**
     * Host callback on leaving the screen: computes addDialogShowing from whether an install is
     * pending and toggles showIconPermissionDialog from it. Example: a pause with a single item
     * pending sets addDialogShowing and disables the dialog; a later pause with nothing pending
     * enables it again.
     */
    fun onPause() {
        if (DevFlags.DEV) Log.i(TAG, "onPause: startPermissionActivity: $startPermissionActivity")
        when {
            startPermissionActivity -> {
                showIconPermissionDialog = true
                addDialogShowing = false
            }
            isSpecialManufacturer() -> {
                // On matched manufacturers a pending single item counts only if no onResume
                // happened since the previous pause; a non-empty batch queue always counts.
                addDialogShowing = (!onResume && lastIconDataToInstall != null) || addIconList.isNullOrEmpty().not()
                if (showIconPermissionDialog && addDialogShowing) {
                    showIconPermissionDialog = false
                } else if (!showIconPermissionDialog && !addDialogShowing) {
                    showIconPermissionDialog = true
                }
            }
            else -> {
                addDialogShowing = lastIconDataToInstall != null || addIconList.isNullOrEmpty().not()
                if (showIconPermissionDialog && addDialogShowing) {
                    showIconPermissionDialog = false
                } else if (!showIconPermissionDialog && !addDialogShowing) {
                    showIconPermissionDialog = true
                }
            }
        }
        onResume = false
        if (DevFlags.DEV) Log.i(TAG, "onPause: addDialogShowing: $addDialogShowing, showIconPermissionDialog: $showIconPermissionDialog, ")
    }

    /**
     * Wraps a copy, so later additions to successIcons don't change an event already delivered.
     * LiveData.value must be set on the main thread; the callers here run in viewModelScope or
     * lifecycle callbacks.
     */
    private fun updateSuccess(data: List<DiyIconItem>) {
        _successEvent.value = ConsumableEvent(data.toList())
    }

    override fun onCleared() {
        super.onCleared()
        if (DevFlags.DEV) Log.i(TAG, "onCleared: ")
    }

    private companion object {
        private const val TAG = "IconInstallViewModel"
        /**
         * Wait before rechecking whether a requested shortcut appeared, shared by all delayed
         * checks.
         */
        private const val TIMEOUT_MILLIS = 200L
    }
}
