/*
 * Routes update requests for the three widget sizes to drawing helpers chosen by each widget's
 * stored type. updateWidget is the entry point: it reads the action, matches the stored Widget
 * record to a real widget id, adopts a widget waiting in WidgetReceiver.pendingWidget, and handles
 * deletion before passing ids to updateWidgets and updateAppWidget. updateAppWidget drops
 * broadcasts a widget's type does not react to, then draws through a helper from
 * WidgetHelperFactory, or draws an empty layout when no record exists. updateAllWidgets and
 * updateWidgetByType gather ids from the three providers and feed them back into updateWidget.
 * Shared state lives in WidgetManager storage, the factory's helper cache, the pending widget and
 * two flows.
 */
package com.kk.widget.manager

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.widget.RemoteViews
import support.UpdateScopeHolder
import support.WidgetIdScopeHolder
import app.widget.support.WidgetLogger
import com.kk.widget.R
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.provider.Widget2x2Provider
import com.kk.widget.provider.Widget4x2Provider
import com.kk.widget.provider.Widget4x4Provider
import com.kk.widget.receiver.WidgetReceiver
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import appcontext.AppContextHolder
import weatherhelper.DigitalClockHelper
import weatherhelper.FifteenHelper
import weatherhelper.FourHelper
import weatherhelper.NineHelper
import weatherhelper.SixteenHelper
import weatherhelper.TwentyFourHelper
import weatherhelper.WeatherHelper
import weatherhelper.WidgetDrawer
import weatherhelper.WidgetHelper
import weatherhelper.WidgetHelperFactory

/**
 * 功能描述：widget更新helper
 */
object WidgetUpdateHelper {

    /**
     * Carries the size ordinal of a widget that updateWidget has just deleted. It keeps no
     * replayed values, so an emit made while nothing collects is dropped.
     */
    private val sizeFlow = MutableSharedFlow<Int>()
    /**
     * Carries the size ordinal after updateWidget adopts a pending widget for a new id. Like
     * sizeFlow, a value emitted with no collector is lost.
     */
    private val widgetIdFlow = MutableSharedFlow<Int>()

    /**
     * Shared last step of every helper-based draw. A null helper draws nothing. Exceptions from
     * draw are printed and not rethrown, so one failing widget does not stop a loop over several
     * ids in updateWidgets.
     */
    private fun dispatchDraw(
        helper: WidgetDrawer?,
        context: Context,
        widget: Widget?,
        widgetId: Int,
        size: WidgetSize,
        appWidgetManager: AppWidgetManager,
        action: String?
    ) {
        // A null helper means the factory gave no drawer for this type, so the widget is left as
        // it is.
        helper ?: return
        try {
            helper.draw(context, widget, widgetId, size, appWidgetManager, action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fallback for an id with no stored Widget record. It draws the fixed layout for the size and
     * still attaches the click intent, so the empty widget stays tappable.
     */
    private fun drawEmptyWidget(
        size: WidgetSize, context: Context, widgetId: Int, appWidgetManager: AppWidgetManager
    ) {
        val layoutResId = when (size) {
            WidgetSize.SMALL -> R.layout.C0
            WidgetSize.MEDIUM -> R.layout.B0
            WidgetSize.LARGE -> R.layout.A0
        }
        val remoteViews = RemoteViews(context.packageName, layoutResId)
        setClickIntent(context, widgetId, size, remoteViews)
        try {
            appWidgetManager.updateAppWidget(widgetId, remoteViews)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Weather helpers can only draw once weather data exists. If the factory reported a successful
     * init and the repository already has cached weather, drawing happens at once. Otherwise
     * drawing waits until requestLocation calls back.
     */
    private fun drawWeatherWidget(
        helper: WeatherHelper,
        context: Context,
        widget: Widget?,
        widgetId: Int,
        size: WidgetSize,
        appWidgetManager: AppWidgetManager,
        action: String?,
        initSuccess: Boolean
    ) {
        try {
            val instance = WeatherRepository
            if (initSuccess && instance.getCachedWeather() != null) {
                dispatchDraw(helper, context, widget, widgetId, size, appWidgetManager, action)
                return
            }

            // True only when the triggering broadcast is a timezone change. That flag is passed to
            // the location request.
            val isFortyEight = android.text.TextUtils.equals(Intent.ACTION_TIMEZONE_CHANGED, action)
            instance.requestLocation(isFortyEight) {
                // A null result means no location was obtained, so nothing is drawn and the widget
                // keeps its previous content.
                if (it == null) return@requestLocation
                dispatchDraw(helper, context, widget, widgetId, size, appWidgetManager, action)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a size to its provider class and asks the platform for that provider's placed ids. A
     * null result or an exception both become an empty array, so callers can loop over the result
     * without checks.
     */
    private fun getWidgetIds(manager: AppWidgetManager, size: WidgetSize): IntArray {
        val providerClass = when (size) {
            WidgetSize.SMALL -> Widget2x2Provider::class.java
            WidgetSize.MEDIUM -> Widget4x2Provider::class.java
            WidgetSize.LARGE -> Widget4x4Provider::class.java
        }

        return try {
            val ids = manager.getAppWidgetIds(ComponentName(AppContextHolder.context, providerClass))
            ids ?: intArrayOf()
        } catch (e: Exception) {
            e.printStackTrace()
            intArrayOf()
        }

    }

    /**
     * Unlock and screen-on are treated the same way as a time tick by the filter in
     * updateAppWidget.
     */
    private fun isScreenEvent(action: String?): Boolean {
        return action == Intent.ACTION_USER_PRESENT || action == Intent.ACTION_SCREEN_ON
    }

    /**
     * Stamps the real id onto the record and persists it under that id and size. It then refreshes
     * any helper already cached for the id, passing true, so the change shows up without a new
     * helper. Returns the same instance.
     */
    private fun saveWidget(widget: Widget, widgetId: Int, sizeIndex: Int, context: Context): Widget {
        widget.widgetId = widgetId
        WidgetManager.saveWidgetInfo(widgetId, widget, sizeIndex)
        WidgetLogger.logInfo { "WidgetUpdateHelper, saveWidget: createWidget save widget  widgetId = $widgetId" }

        val helper = WidgetHelperFactory.getCachedHelper(widgetId)
        helper?.refresh(context, true)
        return widget
    }

    /**
     * Draws one widget id. The widget argument may be null, in which case the record is loaded
     * from WidgetManager. The order is fixed: reject the invalid id, load and repair the record,
     * filter by action and type, then pick the drawing path.
     */
    private fun updateAppWidget(
        context: Context,
        size: WidgetSize,
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
        widget: Widget?,
        action: String?
    ) {

        WidgetLogger.logInfo { "WidgetUpdateHelper, updateAppWidget: size: $size, widgetId = $widgetId, action = $action" }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            WidgetLogger.logWarning { "WidgetUpdateHelper, updateAppWidget: blocking 1, widgetId is AppWidgetManager.INVALID_APPWIDGET_ID" }
            return
        }

        var widgetInfo = widget
        if (widgetInfo == null) {
            try {
                widgetInfo = WidgetManager.getWidget(widgetId, size.ordinal)
            } catch (e: Exception) {
                WidgetLogger.logError { "WidgetUpdateHelper, updateAppWidget: getWidgetInfo error $e" }
            }
        }

        WidgetLogger.logInfo { "WidgetUpdateHelper, updateAppWidget: getWidgetInfo widgetId: $widgetId, widget that: ${widgetInfo == null}" }
        // A record still carrying the invalid id is given the real one and saved again, so later
        // lookups by id match it.
        if (widgetInfo != null && widgetInfo.widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            widgetInfo.widgetId = widgetId
            WidgetManager.saveWidgetInfo(widgetId, widgetInfo, size.ordinal)
        }

        if (widgetInfo != null) {
            val widgetType = widgetInfo.type
            WidgetLogger.logDebug { "WidgetUpdateHelper, updateAppWidget: widget verify, widgetType: ${widgetType}" }
            // Actions are filtered by widget type so that frequent broadcasts only redraw widgets
            // that react to them. For example, ACTION_TIME_TICK with a type 4 widget returns here
            // without drawing, while a null or unlisted action passes every filter.
            if (action == WifiManager.WIFI_STATE_CHANGED_ACTION || action == "android.kk.widget.action.BRIGHTNESS_CHANGE" || action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                if (9 != widgetType) {
                    WidgetLogger.logWarning { "WidgetUpdateHelper, updateAppWidget: blocking 2 " }
                    return
                }
            }

            if (android.text.TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, action)) {
                if (9 != widgetType && 15 != widgetType) {
                    WidgetLogger.logWarning { "WidgetUpdateHelper, updateAppWidget: blocking 3 " }
                    return
                }
            }

            if (action == Intent.ACTION_TIME_TICK || isScreenEvent(action)) {
                if (3 != widgetType && 24 != widgetType) {
                    WidgetLogger.logWarning { "WidgetUpdateHelper, updateAppWidget: blocking 4, ACTION_TIME_TICK or ACTION_USER_PRESENT " }
                    return
                }
            }

            if (android.text.TextUtils.equals(Intent.ACTION_TIME_CHANGED, action)
                || android.text.TextUtils.equals(
                    Intent.ACTION_TIMEZONE_CHANGED, action
                )
            ) {
                if (3 != widgetType && 4 != widgetType && 6 != widgetType) {
                    WidgetLogger.logWarning { "WidgetUpdateHelper, updateAppWidget: blocking 5, ACTION_TIME_CHANGED " }
                    return
                }
            }

            // Starts true and only changes if the factory's callback runs and reports a failed
            // init. drawWeatherWidget receives it, and it is logged on the other path.
            var initSuccess = true
            val helper = WidgetHelperFactory.getTargetWidgetHelper(widgetType, widgetId) {
                initSuccess = it
            }

            // Weather helpers take the separate path that may wait for location. All other helpers
            // draw at once.
            if (helper is WeatherHelper) {
                WidgetLogger.logWarning { "WidgetUpdateHelper, updateAppWidget: blocking 6, is Weather Widget" }
                drawWeatherWidget(
                    helper,
                    context,
                    widgetInfo,
                    widgetId,
                    size,
                    appWidgetManager,
                    action,
                    initSuccess
                )
                return
            }

            WidgetLogger.logInfo { "WidgetUpdateHelper, updateAppWidget: start drawAppWidget init: $initSuccess" }
            dispatchDraw(helper, context, widgetInfo, widgetId, size, appWidgetManager, action)
        } else {
            WidgetLogger.logError { "WidgetUpdateHelper, updateAppWidget: drawEmptyWidget" }
            drawEmptyWidget(size, context, widgetId, appWidgetManager)
        }
    }

    /**
     * A valid single widgetId takes precedence, and appWidgetIds is then ignored. Otherwise every
     * id in the array is drawn with the same widget argument, and a null array draws nothing.
     * sizeIndex must be a valid WidgetSize ordinal, or the values() lookup throws.
     */
    private fun updateWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?,
        sizeIndex: Int,
        widgetId: Int,
        action: String? = null,
        widget: Widget? = null
    ) {
        val size = WidgetSize.values()[sizeIndex]
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            updateAppWidget(context, size, widgetId, appWidgetManager, widget, action)
            return
        }

        if (appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                updateAppWidget(context, size, appWidgetId, appWidgetManager, widget, action)
            }
        }
    }

    /**
     * Loops back through updateWidget with the custom single-update action. The redraw therefore
     * passes through record repair and the action filters in updateAppWidget.
     */
    private fun sendUpdateAction(widgetId: Int, widgetSize: WidgetSize, action: String?) {
        updateWidget(
            AppContextHolder.context,
            "android.kk.widget.action.ACTION_APPWIDGET_UPDATE",
            action,
            widgetSize,
            widgetId
        )
    }

    /**
     * Decides whether one placed widget is of the requested type. If a helper is cached for the
     * id, its class must match the type, for example type 3 with a DigitalClockHelper. If no
     * helper is cached, the stored record's type is compared instead. A cached helper of another
     * class leads to no update.
     */
    private fun updateIfTypeMatches(
        type: Int?,
        id: Int,
        helper: WidgetHelper?,
        size: WidgetSize,
        action: String?
    ) {
        when (type) {
            9 -> if (helper is NineHelper) {
                sendUpdateAction(id, size, action); return
            }

            6 -> if (helper is WeatherHelper) {
                sendUpdateAction(id, size, action); return
            }

            3 -> if (helper is DigitalClockHelper) {
                sendUpdateAction(id, size, action); return
            }

            4 -> if (helper is FourHelper) {
                sendUpdateAction(id, size, action); return
            }

            15 -> if (helper is FifteenHelper) {
                sendUpdateAction(id, size, action); return
            }

            24 -> if (helper is TwentyFourHelper) {
                sendUpdateAction(id, size, action); return
            }

            16 -> if (helper is SixteenHelper) {
                sendUpdateAction(id, size, action); return
            }
        }

        // This lookup only runs when no helper is cached. A type that matched with the wrong
        // helper class and still has a helper does not reach it.
        if (helper == null) {
            var widget: Widget?
            try {
                widget = WidgetManager.getWidget(id, size.ordinal)
            } catch (e: Exception) {
                widget = null
                WidgetLogger.logInfo { "WidgetUpdateHelper, updateWidgetById getWidgetInfo error $e" }
            }

            val typeNew = widget?.type
            // For example, type 15 requested and a stored record of type 15 leads to an update. A
            // record of another type, or no record at all, is skipped. Only the missing case is
            // logged.
            if (type == typeNew) {
                WidgetLogger.logInfo { "WidgetUpdateHelper, updateWidgetById updateWidgetById" }
                sendUpdateAction(id, size, action)
            } else if (widget == null) {
                WidgetLogger.logInfo { "WidgetUpdateHelper, updateWidgetById widget = null" }
            }
        }
    }

    /**
     * Makes a tap on viewId open the activity built by WidgetManager.intentFactory. The extras
     * carry the widget id, the size ordinal and a source marker. With no factory set, or if the
     * factory returns null, no click handler is attached.
     */
    fun setClickIntent(
        context: Context,
        appWidgetId: Int,
        size: WidgetSize,
        remoteViews: RemoteViews,
        viewId: Int = R.id.g0
    ) {
        try {
            val bundle = Bundle().apply {
                putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putInt("widgetSize", size.ordinal)
                putString("source", "widget")
            }
            val factory = WidgetManager.intentFactory
            val serviceIntent = factory?.invoke(context, bundle)
            serviceIntent?.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            serviceIntent ?: return

            // The widget id is used as the request code. Extras do not make PendingIntents
            // distinct, so without it every widget would share one intent, and FLAG_UPDATE_CURRENT
            // would overwrite the extras with the last widget's values. Recent Android versions
            // require an explicit mutability flag, hence FLAG_IMMUTABLE.
            val pendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId,
                serviceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Queries the three providers separately, so a failure for one size leaves its ids null and
     * the other sizes still update. Each non-empty size goes through updateWidget with the
     * all-update action and the given action as the real one.
     */
    fun updateAllWidgets(action: String?) {
        var smallIds: IntArray? = null
        var mediumIds: IntArray? = null
        var largeIds: IntArray? = null

        val instance = AppWidgetManager.getInstance(AppContextHolder.context)
        try {
            smallIds = instance.getAppWidgetIds(
                ComponentName(
                    AppContextHolder.context, Widget2x2Provider::class.java
                )
            )
        } catch (e: Exception) {
        }

        try {
            mediumIds = instance.getAppWidgetIds(
                ComponentName(
                    AppContextHolder.context, Widget4x2Provider::class.java
                )
            )
        } catch (e: Exception) {
        }

        try {
            largeIds = instance.getAppWidgetIds(
                ComponentName(
                    AppContextHolder.context, Widget4x4Provider::class.java
                )
            )
        } catch (e: Exception) {
        }

        if (smallIds.isNullOrEmpty().not()) updateWidget(
            AppContextHolder.context,
            "android.kk.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
            action,
            WidgetSize.SMALL,
            ids = smallIds
        )
        if (mediumIds.isNullOrEmpty().not()) updateWidget(
            AppContextHolder.context,
            "android.kk.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
            action,
            WidgetSize.MEDIUM,
            ids = mediumIds
        )
        if (largeIds.isNullOrEmpty().not()) updateWidget(
            AppContextHolder.context,
            "android.kk.widget.action.ACTION_APPWIDGET_ALL_UPDATE",
            action,
            WidgetSize.LARGE,
            ids = largeIds
        )
    }

    /**
     * Updates every placed widget whose type equals type, across all three sizes. Each id is
     * checked by updateIfTypeMatches against the helper cached for it. Matching widgets are
     * redrawn one by one through sendUpdateAction, with realAction passed on to the action
     * filters.
     */
    fun updateWidgetByType(type: Int, realAction: String) {
        val manager = AppWidgetManager.getInstance(AppContextHolder.context)
        val smallIds = getWidgetIds(manager, WidgetSize.SMALL)
        val mediumIds = getWidgetIds(manager, WidgetSize.MEDIUM)
        val largeIds = getWidgetIds(manager, WidgetSize.LARGE)

        WidgetLogger.logInfo { "WidgetUpdateHelper, updateAllWidgetByType: type: $type, realAction: $realAction, smallIds: ${smallIds?.contentToString()}, mediumIds: ${mediumIds?.contentToString()}, largeIds: ${largeIds?.contentToString()}" }
        if (smallIds.isNullOrEmpty().not()) {
            smallIds.forEach { id ->
                updateIfTypeMatches(
                    type, id, WidgetHelperFactory.getCachedHelper(id), WidgetSize.SMALL, realAction
                )
            }
        }

        if (mediumIds.isNullOrEmpty().not()) {
            mediumIds.forEach { id ->
                updateIfTypeMatches(
                    type, id, WidgetHelperFactory.getCachedHelper(id), WidgetSize.MEDIUM, realAction
                )
            }
        }

        if (largeIds.isNullOrEmpty().not()) {
            largeIds.forEach { id ->
                updateIfTypeMatches(
                    type, id, WidgetHelperFactory.getCachedHelper(id), WidgetSize.LARGE, realAction
                )
            }
        }
    }

    /**
     * action selects what happens here, while realAction is the broadcast passed down to the
     * drawing filters. The all-update action draws every id in ids, loading each record fresh. An
     * action that is neither delete nor one of the two update actions only runs the record and
     * pending-widget steps and then draws nothing.
     */
    fun updateWidget(
        context: Context,
        action: String?,
        realAction: String?,
        widgetSize: WidgetSize,
        widgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID,
        ids: IntArray? = null
    ) {
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            if (android.text.TextUtils.equals("android.kk.widget.action.ACTION_APPWIDGET_ALL_UPDATE", action)) {
                updateWidgets(
                    context, appWidgetManager, ids, widgetSize.ordinal, AppWidgetManager.INVALID_APPWIDGET_ID, realAction, null
                )
                return
            }

            var currentId = widgetId
            // When no single id is given, the last entry of ids is used. For example, ids = [12,
            // 40] with the default widgetId gives currentId 40.
            if ((widgetId == -1 || widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) && ids.isNullOrEmpty().not()) {
                currentId = ids!![ids.size - 1]
            }

            val sizeIndex = widgetSize.ordinal
            var widget: Widget? = null
            try {
                widget = WidgetManager.getWidget(currentId, sizeIndex)
            } catch (e: Exception) {
                widget = null
                WidgetLogger.logInfo { "WidgetUpdateHelper, updateWidget: getWidgetInfo error $e" }
            }

            // Deletion removes the stored record and announces the size on sizeFlow. It returns
            // before any record repair or drawing.
            if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED, action)
                && currentId != AppWidgetManager.INVALID_APPWIDGET_ID
            ) {
                WidgetManager.deleteWidget(currentId, context, widgetSize)
                UpdateScopeHolder.scope.launch { sizeFlow.emit(widgetSize.ordinal) }
                WidgetLogger.logInfo { "WidgetUpdateHelper, updateWidget: removeWidget  widgetId = $currentId" }
                return
            }

            // A stored record whose own id differs from the real one is re-stamped and saved
            // before drawing.
            if (widget != null && currentId != AppWidgetManager.INVALID_APPWIDGET_ID && widget.widgetId != currentId) {
                widget = saveWidget(widget, currentId, sizeIndex, context)
            }

            if (widget == null) {
                // When no record exists for a valid id, a widget waiting in WidgetReceiver is
                // taken over as this id's record. pendingWidget is cleared so that no other id
                // adopts it too, and the size is announced on widgetIdFlow.
                if (WidgetReceiver.pendingWidget != null && currentId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    val pending = WidgetReceiver.pendingWidget
                    if (pending != null) {
                        widget = saveWidget(pending, currentId, sizeIndex, context)
                        WidgetReceiver.pendingWidget = null
                        WidgetIdScopeHolder.scope.launch { widgetIdFlow.emit(sizeIndex) }
                    }
                }
            }

            WidgetLogger.logInfo { "WidgetUpdateHelper, updateWidget: action = $action  widgetSize = ${widgetSize.name} widgetId = $currentId" }
            // Only the platform update action and the custom one draw a single widget, and only
            // with a valid id. The record resolved above is passed along, so updateAppWidget does
            // not load it again.
            if ((android.text.TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, action)
                        || android.text.TextUtils.equals("android.kk.widget.action.ACTION_APPWIDGET_UPDATE", action)) && currentId != AppWidgetManager.INVALID_APPWIDGET_ID
            ) {
                WidgetLogger.logInfo { "WidgetUpdateHelper, updateWidget: update Widget widgetId = $currentId  widgetInfo != null = ${widget != null}" }
                updateWidgets(
                    context,
                    appWidgetManager,
                    null,
                    sizeIndex,
                    currentId,
                    realAction,
                    widget
                )
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

/* No placed widgets of a size is the same as an empty id list. */
private fun IntArray?.isNullOrEmpty(): Boolean = this == null || isEmpty()
