/*
 * Builds the stacked calendar content: three date texts in a centred column, sized from one
 * per-size unit, for WidgetHelper to render into the widget bitmap.
 */
package widgettype4

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.utils.DimensionUtils
import app.widget.inflate.WidgetInflater
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

/** The calendar widget as a leaf: weekday on top, the day of the month large, the month under it. */
class Type4DefaultInflater : WidgetInflater {

    override fun inflate2(inflater: LayoutInflater, parent: ViewGroup, widget: Widget, widgetSize: WidgetSize) {
        val unit = when (widgetSize) {
            WidgetSize.SMALL -> 4
            WidgetSize.MEDIUM -> 5
            WidgetSize.LARGE -> 7
        }
        val context = parent.context
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(calendarText(context, widget, "EEEE", DimensionUtils.unitsToPx(unit)))
            // Pattern "d" gives the day without a leading zero, at four times the base: for LARGE
            // that is 7 * 4 = 28 units, against 7 for the weekday and month.
            addView(calendarText(context, widget, "d", DimensionUtils.unitsToPx(unit * 4)))
            addView(calendarText(context, widget, "MMMM", DimensionUtils.unitsToPx(unit)))
        }
        // MATCH_PARENT lets the column's CENTER gravity centre the texts within the exact-size
        // measure that WidgetHelper.render applies.
        parent.addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
