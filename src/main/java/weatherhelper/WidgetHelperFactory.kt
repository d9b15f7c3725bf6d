/*
 * Keeps one helper per widget id in a concurrent map and hands out a helper that matches each
 * numeric widget type. getTargetWidgetHelper reuses the cached helper only when its class fits the
 * requested type, and it signals that reuse by calling block with false. When it creates and
 * caches a new helper, block is not called. removeWidgetHelper drops a widget's entry, and
 * getCachedHelper reads an entry without creating one.
 */
package weatherhelper

import app.widget.support.WidgetLogger
import java.util.concurrent.ConcurrentHashMap

object WidgetHelperFactory {

    private val cache = ConcurrentHashMap<Int, WidgetHelper>()

    /**
     * Replaces any helper already cached for this id, even one of another type, and returns it
     * typed as the base class.
     */
    private fun putHelper(widgetId: Int, helper: WidgetHelper): WidgetHelperBase {
        cache[widgetId] = helper
        return helper
    }

    fun getCachedHelper(widgetId: Int?): WidgetHelper? {
        // A null id yields null without touching the map.
        widgetId ?: return null
        return cache[widgetId]
    }

    // Reuses the cached helper when it already matches the widget type, otherwise caches a new one
    fun getTargetWidgetHelper(
        widgetType: Int,
        widgetId: Int,
        block: (isNew: Boolean) -> Unit
    ): WidgetHelperBase? {
        val cacheHelper = getCachedHelper(widgetId)
        // Example: type 3 with a cached DigitalClockHelper returns that helper after block(false).
        // Type 3 with a cached PhotoWidgetHelper, or with nothing cached, caches and returns a new
        // DigitalClockHelper.
        val widgetHelper = when (widgetType) {
            3 -> {
                val helper = cacheHelper as? DigitalClockHelper
                if (helper == null) {
                    // The new helper gets no callback, so a caller learns it is new only because
                    // block was not invoked.
                    putHelper(widgetId, DigitalClockHelper())
                } else {
                    block.invoke(false)
                    helper
                }
            }
            9 -> {
                val helper = cacheHelper as? PhotoWidgetHelper
                if (helper == null) {
                    putHelper(widgetId, PhotoWidgetHelper())
                } else {
                    block.invoke(false)
                    helper
                }
            }
            24 -> {
                val helper = cacheHelper as? SmallWidgetHelper
                if (helper == null) {
                    putHelper(widgetId, SmallWidgetHelper())
                } else {
                    block.invoke(false)
                    helper
                }
            }
            1 -> {
                val helper = cacheHelper as? MediumWidgetHelper
                if (helper == null) {
                    putHelper(widgetId, MediumWidgetHelper())
                } else {
                    block.invoke(false)
                    helper
                }
            }
            6 -> {
                val helper = cacheHelper as? WeatherHelper
                if (helper == null) {
                    putHelper(widgetId, WeatherHelper())
                } else {
                    block.invoke(false)
                    helper
                }
            }
            5 -> {
                val helper = cacheHelper as? CalendarWidgetHelper
                if (helper == null) {
                    putHelper(widgetId, CalendarWidgetHelper())
                } else {
                    block.invoke(false)
                    helper
                }
            }
            4 -> {
                val helper = cacheHelper as? MonthWidgetHelper
                if (helper == null) {
                    putHelper(widgetId, MonthWidgetHelper())
                } else {
                    block.invoke(false)
                    helper
                }
            }
            15 -> {
                val helper = cacheHelper as? NoteWidgetHelper
                if (helper == null) {
                    putHelper(widgetId, NoteWidgetHelper())
                } else {
                    block.invoke(false)
                    helper
                }
            }
            16 -> {
                val helper = cacheHelper as? AnalogClockHelper
                if (helper == null) {
                    putHelper(widgetId, AnalogClockHelper())
                } else {
                    block.invoke(false)
                    helper
                }
            }
            else -> null
        }
        // An unknown type returns null and leaves the cache unchanged. The log records the helper
        // that was cached on entry, not the one returned.
        WidgetLogger.logInfo { "WidgetHelperFactory, getTargetWidgetHelper: widgetType: $widgetType, cacheHelper: $cacheHelper, widgetId: $widgetId" }
        return widgetHelper
    }

    fun removeWidgetHelper(widgetId: Int) {
        try {
            // Removing an id that is not cached does nothing.
            cache.remove(widgetId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
