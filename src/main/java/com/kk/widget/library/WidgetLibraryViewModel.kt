/*
 * Builds the list shown on a widget library screen for one widget size, and can remove a widget
 * from that library. loadData reads the stored widgets for the size and, on an IO thread, checks
 * each one against the widget ids placed for the matching provider. It resets widgetId when the
 * placed widget is gone or holds a different key. The reversed list is published through
 * widgetsList. When requested and non-empty, the list gets a titled theme section and a FindMore
 * entry and is published again; getReportCategory reads whatever was published last.
 */
package com.kk.widget.library

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import prefs.PrefsUtils
import com.google.gson.stream.JsonReader
import com.kk.widget.manager.WidgetManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.provider.Widget2x2Provider
import com.kk.widget.provider.Widget4x2Provider
import com.kk.widget.provider.Widget4x4Provider
import com.bralerix.app.data.model.common.FindMore
import com.bralerix.app.data.model.theme.pack.toItems
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.britenix.data.PageRepository
import storage.FileUtils
import app.track.joinTypes
import weatherhelper.WidgetHelperFactory

class WidgetLibraryViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Holds mixed items: Widget entries first, then optionally a String title, theme items and
     * FindMore.
     */
    private val _widgetsList = MutableLiveData<List<Any>>()
    val widgetsList: LiveData<List<Any>> get() = _widgetsList
    var deletingWidget: Widget? = null

    /**
     * Maps the size to its provider class (SMALL to 2x2, MEDIUM to 4x2, LARGE to 4x4) and returns
     * the ids currently placed for it.
     */
    @WorkerThread
    private fun getAppWidgetIds(size: WidgetSize): IntArray {
        val appWidgetManager = AppWidgetManager.getInstance(AppContextHolder.context)
        return when (size) {
            WidgetSize.SMALL -> {
                appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        AppContextHolder.context, Widget2x2Provider::class.java
                    )
                )
            }

            WidgetSize.MEDIUM -> {
                appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        AppContextHolder.context, Widget4x2Provider::class.java
                    )
                )
            }

            WidgetSize.LARGE -> {
                appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        AppContextHolder.context, Widget4x4Provider::class.java
                    )
                )
            }
        }
    }

    /**
     * Keeps widget.widgetId only when that id is still placed and the widget saved for it has the
     * same key; otherwise it sets the id to INVALID_APPWIDGET_ID. Example: id 17 absent from ids
     * resets at once, with no file read.
     */
    @WorkerThread
    private fun initWidgetId(widget: Widget, ids: IntArray) {

        if (widget.widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return
        }
        if (!ids.contains(widget.widgetId)) {
            widget.widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
            return
        }

        // The cached helper is checked first; the file "new_widget_<id>" in the "saved_objects"
        // directory is read only on a cache miss.
        var widgetSaved = WidgetHelperFactory.getCachedHelper(widget.widgetId)?.widget

        if (widgetSaved == null) {
            val path = "new_widget_" + widget.widgetId
            var file: File
            try {
                file = File(
                    AppContextHolder.context.getDir("saved_objects", 0), path
                )
                try {
                    if (FileUtils.isUsable(file)) {
                        // The token supplies the Widget type so Gson can parse the saved JSON.
                        val type = WidgetTypeToken().type
                        widgetSaved = JsonReader(
                            InputStreamReader(
                                FileInputStream(file)
                            )
                        ).use { reader ->
                            PrefsUtils.gson.fromJson<Any>(reader, type) as Widget?
                        }
                    }
                } catch (e: Exception) {
                    // A read or parse failure leaves widgetSaved null, which resets the id below.
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Missing saved data or a different key means the placed id now shows another widget.
        if (widgetSaved == null) {
            widget.widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
        } else if (widget.key != widgetSaved.key) {
            widget.widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
        }
    }

    /**
     * Removal runs in viewModelScope; widgetsList is not refreshed by this call.
     */
    fun delete(widget: Widget, widgetSize: WidgetSize) {
        viewModelScope.launch {
            WidgetManager.removeWidgetFromLibrary(widget, widgetSize)
        }
    }

    /**
     * Returns null when nothing has been published or the list has no Widget entries; otherwise it
     * returns the string joinTypes builds from them.
     */
    fun getReportCategory(): String? {
        val data = _widgetsList.value
        if (data.isNullOrEmpty()) {
            return null
        }
        val widgets = data.filterIsInstance<Widget>()
        if (widgets.isEmpty()) {
            return null
        }
        return joinTypes(widgets)
    }


    fun loadData(widgetSize: WidgetSize, showRecommend: Boolean = false) {
        viewModelScope.launch {

            // Reads WidgetManager.library at the size's ordinal; any exception is swallowed and
            // the list is returned empty or as filled so far.
            suspend fun getWidgetData(
                widgetSize: WidgetSize
            ): MutableList<Any> {
                val list: MutableList<Any> = ArrayList()
                try {
                    val widgets = WidgetManager.library[widgetSize.ordinal]
                    if (!widgets.isNullOrEmpty()) {
                        val task = async {
                            // Placed-id lookup and saved-file reads run on Dispatchers.IO,
                            // matching the WorkerThread methods they call.
                            withContext(Dispatchers.IO) {
                                //过滤widgetId已被删除的Widget
                                val appWidgetIds = getAppWidgetIds(widgetSize)
                                for (widget in widgets) {
                                    initWidgetId(widget, appWidgetIds)
                                }
                                list.addAll(widgets)
                                if (list.isNotEmpty()) {
                                    // Reversing puts the last stored widget first.
                                    list.reverse()
                                }
                            }
                        }
                        task.await()
                    }
                } catch (_: Exception) {
                }
                return list
            }

            val list = getWidgetData(widgetSize)

            // Widgets are published before the theme load, so they show without waiting for it.
            _widgetsList.value = list

            // Recommendations are added only when requested and the user has widgets.
            if (!showRecommend || list.isEmpty()) {
                return@launch
            }

            val mineWidgetPageDataSet =
                PageRepository.loadPageDataSet("pack", "mine_widget_theme")
            val section = mineWidgetPageDataSet?.sections?.firstOrNull()
            // With no first section key there is no theme group to load, so the list stays widgets
            // only.
            val group = section?.key ?: return@launch
            val name = section.title ?: getApplication<Application>().getString(
                R.string.top_themes
            )
            val dataSet = PageRepository.loadThemePack(group, 0, 100)
            val items = dataSet.sections?.toItems() ?: emptyList()
            if (items.isNotEmpty()) {
                list.add(name)
                list.addAll(items)
                list.add(FindMore)
                // The same list instance, now extended, is published a second time.
                _widgetsList.value = list
            }
        }
    }
}
