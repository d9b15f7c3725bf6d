/*
 * Builds the one-line calendar content from date texts made by calendarText, so WidgetHelper can
 * render it into the widget bitmap. Every size comes from one per-size unit, so all the texts and
 * the gap scale together.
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

/** The calendar widget in one line: the day of the month large, weekday and month beside it. */
class Type4AltInflater : WidgetInflater {

    override fun inflate2(inflater: LayoutInflater, parent: ViewGroup, widget: Widget, widgetSize: WidgetSize) {
        // Base text size in units: SMALL 4, MEDIUM 5, LARGE 7. DimensionUtils.unitsToPx turns
        // units into pixels.
        val unit = when (widgetSize) {
            WidgetSize.SMALL -> 4
            WidgetSize.MEDIUM -> 5
            WidgetSize.LARGE -> 7
        }
        val context = parent.context
        val names = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(calendarText(context, widget, "EEEE", DimensionUtils.unitsToPx(unit)))
            addView(calendarText(context, widget, "MMMM yyyy", DimensionUtils.unitsToPx(unit)))
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // The day number is three times the base: for MEDIUM that is 5 * 3 = 15 units, against
            // 5 for the weekday and month.
            addView(calendarText(context, widget, "dd", DimensionUtils.unitsToPx(unit * 3)))
            addView(names, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // The gap between the number and the names is one unit, cut to whole pixels by
                // toInt.
                marginStart = DimensionUtils.unitsToPx(unit).toInt()
            })
        }
        // Filling the parent lets CENTER gravity centre the row in the exact size that
        // WidgetHelper.render measures.
        parent.addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
