/*
 * Keeps a library of Widget records grouped by size ordinal, loaded once from the
 * "widgets_library" file and rewritten whole after each change. Per-instance records, keyed
 * "new_widget_<id>", are written by saveWidgetInfo, and getWidget reads them when the library has
 * no match. Each change edits the shared cached map on the caller's thread, takes a snapshot, then
 * writes JSON on AppScope and emits the size ordinal on sizeUpdatesFlow. requestWidget asks the
 * launcher to pin a widget and parks the chosen Widget in WidgetReceiver until the callback
 * broadcast arrives.
 */
package com.kk.widget.manager

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import storage.FileStorage
import scope.AppScope
import app.widget.support.ReceiverRegistry
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.model.syncWidget
import com.kk.widget.provider.BaseWidgetProvider
import com.kk.widget.provider.Widget2x2Provider
import com.kk.widget.provider.Widget4x2Provider
import com.kk.widget.provider.Widget4x4Provider
import com.kk.widget.receiver.WidgetReceiver
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import appcontext.AppContextHolder
import prefs.PrefsUtils
import java.io.File
import java.io.InputStreamReader
import java.util.HashMap
import weatherhelper.WidgetHelperFactory

object WidgetManager {

    /**
     * No replay, so a collector only sees sizes emitted after it subscribes.
     */
    private val sizeUpdates = MutableSharedFlow<Int>()

    /**
     * Builds a new map and new lists holding the same Widget objects, so adds and removes made
     * after the snapshot do not reach a pending write, but field changes to those widgets still
     * do.
     */
    private fun copyLibrary(original: HashMap<Int, MutableList<Widget>>): HashMap<Int, MutableList<Widget>> {
        val copy = hashMapOf<Int, MutableList<Widget>>()
        for ((sizeIndex, widgetList) in original) {
            copy[sizeIndex] = widgetList.toMutableList()
        }
        return copy
    }

    fun copyWidget(widget: Widget): Widget = widget.copy()

    val sizeUpdatesFlow: SharedFlow<Int>
        get() = sizeUpdates.asSharedFlow()

    /**
     * Stays null until library is first read; from then on every mutating method works on this one
     * map.
     */
    private var libraryCache: HashMap<Int, MutableList<Widget>>? = null

    /**
     * Matches on widgetId within the cached list for that size first; a missing record file gives
     * null, and a read or parse error is printed and also gives null.
     */
    fun getWidget(widgetId: Int, size: Int): Widget? {
        // The return inside the inline forEach lambda exits getWidget with the first match.
        library[size]?.forEach { if (it.widgetId == widgetId) return it }
        return try {
            val file = File(
                AppContextHolder.context.getDir("saved_objects", Context.MODE_PRIVATE),
                "new_widget_$widgetId"
            )
            if (!FileStorage.exists(file)) return null
            val type = object : TypeToken<Widget>() {}.type
            file.inputStream().use { PrefsUtils.gson.fromJson<Widget>(JsonReader(InputStreamReader(it)), type) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // Loaded from storage on first access, then kept in memory.
    val library: HashMap<Int, MutableList<Widget>>
        get() {
            // Later reads skip the file, so the in-memory map is the source of truth until the
            // process ends.
            libraryCache?.let { return it }

            val result: HashMap<Int, MutableList<Widget>> = try {
                val file = File(
                    AppContextHolder.context.getDir("saved_objects", Context.MODE_PRIVATE),
                    "widgets_library"
                )
                // A missing file yields an empty map that is cached, so the first save creates the
                // stored library.
                if (!FileStorage.exists(file)) HashMap()
                else {
                    val type = object : TypeToken<HashMap<Int, MutableList<Widget>>>() {}.type
                    // Gson returns null for empty input, which the elvis turns into an empty map.
                    file.inputStream().use {
                        PrefsUtils.gson.fromJson<HashMap<Int, MutableList<Widget>>>(JsonReader(InputStreamReader(it)), type)
                    } ?: HashMap()
                }
            } catch (e: Exception) {
                // The empty fallback is cached too, so the file is not read again in this process.
                e.printStackTrace()
                HashMap()
            }
            libraryCache = result
            return result
        }

    /**
     * Any ordinal other than MEDIUM or LARGE, for example 7, falls through to Widget2x2Provider.
     */
    fun providerFor(size: Int): Class<out BaseWidgetProvider> = when (size) {
        WidgetSize.MEDIUM.ordinal -> Widget4x2Provider::class.java
        WidgetSize.LARGE.ordinal -> Widget4x4Provider::class.java
        else -> Widget2x2Provider::class.java
    }

    var intentFactory: ((context: Context, bundle: Bundle) -> Intent)? = null

    fun deleteWidget(widgetId: Int, context: Context?, size: WidgetSize) {
        try {
            // The instance record is looked up before its file is deleted below.
            val widget = getWidget(widgetId, size.ordinal)
            // The id is reset before syncing, so the library copy stored next carries 0 rather
            // than the deleted id.
            widget?.widgetId = 0
            widget?.let { syncLibraryWidget(size, it) }
            // The record is the file saveWidgetInfo wrote, so that getWidget no longer finds it.
            File(AppContextHolder.context.getDir("saved_objects", Context.MODE_PRIVATE), "new_widget_$widgetId").delete()
            // The cached helper must be notified before removeWidgetHelper, or getCachedHelper
            // would no longer return it.
            WidgetHelperFactory.getCachedHelper(widgetId)
                ?.onDeleted(context, widgetId, size, widget)
            WidgetHelperFactory.removeWidgetHelper(widgetId)
        } catch (e: Exception) {
            // A failure at any step skips the remaining steps.
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when that size has no list; every entry equal to updated is synced, each one
     * starting its own write and emit.
     */
    private fun syncLibraryWidget(size: WidgetSize, updated: Widget) {
        val data = library
        val list = data[size.ordinal] ?: return
        if (list.contains(updated)) {
            for (item in list) {
                if (item == updated) {
                    updateWidgetInfo(item, updated, true, data, size, list)
                }
            }
        }
    }

    private fun updateWidgetInfo(
        existing: Widget,
        updated: Widget,
        reseedTheme: Boolean,
        library: HashMap<Int, MutableList<Widget>>,
        size: WidgetSize,
        list: MutableList<Widget>
    ) {
        // Merges updated into the library object in place, so later snapshots hold the merged
        // values.
        existing.syncWidget(updated, reseedTheme)
        library[size.ordinal] = list
        // The snapshot is taken before launching, so the write reflects the lists at this moment,
        // not later edits.
        val data = copyLibrary(library)
        AppScope.scope.launch {
            try {
                val json = PrefsUtils.gson.toJson(data)
                FileStorage.write(AppContextHolder.context, "widgets_library", json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Emits even when the write failed, so observers refresh from the in-memory map either
            // way.
            sizeUpdates.emit(size.ordinal)
        }
    }

    /**
     * Removes only the first entry equal to widget; a size with no list gets an empty list stored
     * and written.
     */
    fun removeWidgetFromLibrary(widget: Widget, widgetSize: WidgetSize) {
        val data = library
        val widgetList = data[widgetSize.ordinal] ?: mutableListOf()
        val iterator = widgetList.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next() == widget) {
                iterator.remove()
                break
            }
        }
        data[widgetSize.ordinal] = widgetList
        val snapshot = copyLibrary(data)
        AppScope.scope.launch {
            try {
                val json = PrefsUtils.gson.toJson(snapshot)
                FileStorage.write(AppContextHolder.context, "widgets_library", json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            sizeUpdates.emit(widgetSize.ordinal)
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun requestWidget(context: Context, widgetSize: WidgetSize, widget: Widget): Boolean {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // The receiver is registered before the callback broadcast can be sent.
                ReceiverRegistry.registerWidgetReceiver()
                val appWidgetManager = context.getSystemService(AppWidgetManager::class.java) ?: return false
                if (appWidgetManager.isRequestPinAppWidgetSupported) {
                    val intent = Intent(context, WidgetReceiver::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = "android.kk.widget.action.APPWIDGET_CREATE"
                    intent.putExtra("widgetSize", widgetSize.ordinal)
                    // The intent carries only the size, so the Widget itself is parked in
                    // WidgetReceiver for the callback to pick up.
                    WidgetReceiver.setPendingWidget(widget)
                    val providerClass = when (widgetSize) {
                        WidgetSize.SMALL -> Widget2x2Provider::class.java
                        WidgetSize.MEDIUM -> Widget4x2Provider::class.java
                        WidgetSize.LARGE -> Widget4x4Provider::class.java
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                    // requests, its extras replaced by the latest; FLAG_MUTABLE on API 31+ lets
                    // the system add the new app widget id.
                    val request = PendingIntent.getBroadcast(
                        context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or
                            (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
                    )
                    return appWidgetManager.requestPinAppWidget(
                        ComponentName(context, providerClass),
                        intent.extras,
                        request
                    )
                }
            } catch (e: Exception) {
                // Clears the parked widget so a failed request leaves nothing for a later
                // callback.
                WidgetReceiver.setPendingWidget(null)
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Binds the widget to its id and writes the record; a failed record write is dropped silently
     * by runCatching before the library is updated.
     */
    fun saveWidgetInfo(widgetId: Int, widget: Widget, sizeOrdinal: Int) {
        widget.widgetId = widgetId
        val key = "new_widget_$widgetId"
        runCatching {
            val json = PrefsUtils.gson.toJson(widget)
            FileStorage.write(AppContextHolder.context, key, json)
        }
        val data = library
        val list = data[sizeOrdinal]
        // A new entry stores the caller's own widget object, unlike saveWidgetLibrary, which
        // stores copyWidget's result.
        if (list.isNullOrEmpty() || !list.contains(widget)) {
            val mutableList = list ?: mutableListOf()
            mutableList.add(widget)
            data[sizeOrdinal] = mutableList
            val json = copyLibrary(data)
            AppScope.scope.launch {
                try {
                    val str = PrefsUtils.gson.toJson(json)
                    FileStorage.write(AppContextHolder.context, "widgets_library", str)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                sizeUpdates.emit(sizeOrdinal)
            }
        } else {
            // Only the first equal entry is synced, with reseedTheme true; an exception during the
            // sync is dropped.
            runCatching {
                for (item in list) {
                    if (item == widget) {
                        item.syncWidget(widget, true)
                        break
                    }
                }
            }
            // list is non-null here because this branch needs a non-empty list.
            data[sizeOrdinal] = list
            val json = copyLibrary(data)
            AppScope.scope.launch {
                try {
                    val str = PrefsUtils.gson.toJson(json)
                    FileStorage.write(AppContextHolder.context, "widgets_library", str)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                sizeUpdates.emit(sizeOrdinal)
            }
        }
    }

    /**
     * Adds a copy when no equal entry exists; otherwise every equal entry is merged through
     * updateWidgetInfo with the given reseedTheme.
     */
    fun saveWidgetLibrary(widgetSize: WidgetSize, widget: Widget, reseedTheme: Boolean = false) {
        val data = library
        // A fresh list enters the map only in the add branch, which is the only branch reachable
        // when it is fresh.
        val list = data[widgetSize.ordinal] ?: mutableListOf()
        if (!list.contains(widget)) {
            list.add(copyWidget(widget))
            data[widgetSize.ordinal] = list
            val json = copyLibrary(data)
            AppScope.scope.launch {
                try {
                    val str = PrefsUtils.gson.toJson(json)
                    FileStorage.write(AppContextHolder.context, "widgets_library", str)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                sizeUpdates.emit(widgetSize.ordinal)
            }
        } else {
            for (item in list) {
                if (item == widget) {
                    updateWidgetInfo(item, widget, reseedTheme, data, widgetSize, list)
                }
            }
        }
    }
}
