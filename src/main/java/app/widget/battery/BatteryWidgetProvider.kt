/*
 * Builds the battery widget view for a host container. It creates a Battery4Layout that fills the
 * parent in both directions, passes it the widget model and size, and appends it to the parent.
 */
package app.widget.battery

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.bralerix.app.ui.widget.battery.Battery4Layout
import app.widget.inflate.WidgetInflater

class BatteryWidgetProvider : WidgetInflater {
    override fun inflate2(
        inflater: LayoutInflater,
        parent: ViewGroup,
        widget: Widget,
        widgetSize: WidgetSize
    ) {
        val context = parent.context
        val layout = Battery4Layout(context)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.layoutParams = ViewGroup.LayoutParams(lp)
        layout.setWidgetData(widget, widgetSize)
        parent.addView(layout)
    }
}
