/*
 * Builds the plain digital clock widget: a vertical, centred column of two TextClocks, the time
 * above the date. Text size follows the widget size, and colour and font come from the widget.
 * inflate2 makes the views in code rather than from a layout and adds the column to parent,
 * filling it.
 */
package digitalclock

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextClock
import app.utils.DimensionUtils
import app.widget.inflate.WidgetInflater
import com.kk.widget.manager.FontManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

/** The plain digital clock: the time, and the date under it, centred, in the widget's font and colour. */
class Type3DefaultInflater : WidgetInflater {

    override fun inflate2(inflater: LayoutInflater, parent: ViewGroup, widget: Widget, widgetSize: WidgetSize) {
        val context = parent.context
        // Any exception from parseColor, such as for a malformed colour string, falls back to
        // white.
        val color = try {
            Color.parseColor(widget.textColor)
        } catch (e: Exception) {
            Color.WHITE
        }
        val typeface = FontManager.getTypeface(widget.font)
        // Each size maps to a pair of pixel sizes, time first; e.g. MEDIUM gives unitsToPx(14) for
        // the time and unitsToPx(5) for the date. Because the when is used as a value, it must
        // cover every WidgetSize.
        val (timeSize, dateSize) = when (widgetSize) {
            WidgetSize.SMALL -> DimensionUtils.unitsToPx(10) to DimensionUtils.unitsToPx(4)
            WidgetSize.MEDIUM -> DimensionUtils.unitsToPx(14) to DimensionUtils.unitsToPx(5)
            WidgetSize.LARGE -> DimensionUtils.unitsToPx(20) to DimensionUtils.unitsToPx(7)
        }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        column.addView(TextClock(context).apply {
            format12Hour = "hh:mm"
            format24Hour = "HH:mm"
            // The sizes are already in pixels, so COMPLEX_UNIT_PX stops a second scaling.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize)
        })
        column.addView(TextClock(context).apply {
            format12Hour = "EEE, MMM d"
            format24Hour = "EEE, MMM d"
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize)
        })
        // Colour and font are applied to both clocks in one loop; the cast holds because only
        // TextClocks were added. A null typeface leaves the default font.
        for (i in 0 until column.childCount) {
            (column.getChildAt(i) as TextClock).apply {
                setTextColor(color)
                typeface?.let { this.typeface = it }
            }
        }
        parent.addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
