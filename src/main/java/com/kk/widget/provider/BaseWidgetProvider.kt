/*
 * Base class for the home-screen widget providers, one subclass per size. On both update and
 * delete it first sets up the shared app context. It then hands each widget id to
 * WidgetUpdateHelper.updateWidget, passing the launcher action in both action arguments along with
 * the subclass's widgetSize. An empty id array makes no helper call.
 */
package com.kk.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import appcontext.AppContextHolder
import com.kk.widget.manager.WidgetUpdateHelper
import com.kk.widget.model.WidgetSize

/**
 * The home-screen widget of one size. The launcher's update and delete calls go to
 * WidgetUpdateHelper for each widget id of this size.
 */
abstract class BaseWidgetProvider : AppWidgetProvider() {

    /**
     * Each subclass fixes the size its widget ids belong to. The size is passed with every id, so
     * the helper knows which size it is handling.
     */
    abstract val widgetSize: WidgetSize

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Runs on every broadcast before any helper call, so the helper can rely on the context
        // holder being set.
        AppContextHolder.get().init(context)
        for (id in appWidgetIds) {
            WidgetUpdateHelper.updateWidget(
                context, AppWidgetManager.ACTION_APPWIDGET_UPDATE, AppWidgetManager.ACTION_APPWIDGET_UPDATE, widgetSize, id
            )
        }
    }

    /**
     * Deletion goes through the same helper with the deleted action, one call per removed id.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        AppContextHolder.get().init(context)
        for (id in appWidgetIds) {
            WidgetUpdateHelper.updateWidget(
                context, AppWidgetManager.ACTION_APPWIDGET_DELETED, AppWidgetManager.ACTION_APPWIDGET_DELETED, widgetSize, id
            )
        }
    }
}
