/*
 * Declares one draw entry point for a placed widget; WidgetHelper implements it and hands action
 * on as from to drawBgView and updateViews.
 */
package weatherhelper

import android.appwidget.AppWidgetManager
import android.content.Context
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

/** Draws one placed home-screen widget. */
interface WidgetDrawer {
    fun draw(
        context: Context,
        widget: Widget?,
        widgetId: Int,
        size: WidgetSize,
        appWidgetManager: AppWidgetManager,
        action: String?
    )
}
