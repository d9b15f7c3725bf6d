package widgettype4

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.widget.TextClock
import com.kk.widget.manager.FontManager
import com.kk.widget.model.Widget

/** A date text of the calendar widget, in the given pattern, the widget's font and colour. */
internal fun calendarText(context: Context, widget: Widget, pattern: String, size: Float): TextClock {
    val color = try {
        Color.parseColor(widget.textColor)
    } catch (e: Exception) {
        Color.WHITE
    }
    return TextClock(context).apply {
        format12Hour = pattern
        format24Hour = pattern
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        setTextColor(color)
        FontManager.getTypeface(widget.font)?.let { typeface = it }
    }
}
