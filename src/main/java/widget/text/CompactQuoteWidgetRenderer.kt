/*
 * Shows a widget's dailyQuote as one TextView added to the parent, then styles it from the
 * widget's layout, font and color fields. This is the compact variant, with 10dp side padding and
 * smaller text sizes than QuoteWidgetRenderer.
 */
package widget.text

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import app.widget.inflate.WidgetInflater
import app.utils.DimensionUtils
import com.kk.widget.manager.FontManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

class CompactQuoteWidgetRenderer : WidgetInflater {
    override fun inflate2(
        inflater: LayoutInflater,
        parent: ViewGroup,
        widget: Widget,
        widgetSize: WidgetSize,
    ) {
        // A null or blank quote returns before any view is created, so the parent is left
        // unchanged.
        if (widget.dailyQuote == null) return
        if (widget.dailyQuote?.isBlank() == true)
            return
        val textView = TextView(parent.context)
        parent.addView(textView)

        textView.text = widget.dailyQuote

        // Layout 2 aligns right, 3 centers, and any other value, unknown ones included, aligns
        // left.
        textView.gravity = when (widget.widgetLayout) {
            2 -> Gravity.END or Gravity.CENTER_VERTICAL
            3 -> Gravity.CENTER
            else -> Gravity.START or Gravity.CENTER_VERTICAL
        }
        // The "bebas" font keeps normal line height, while every other font draws lines at 80%
        // height.
        val spacingMultiplier = if ("bebas" == widget.font) 1.0F else 0.8F
        textView.setLineSpacing(0F, spacingMultiplier)

        val gap = DimensionUtils.intDpToPx(10).toInt()
        textView.setPadding(gap, 0, gap, 0)
        // If the typeface cannot be loaded, the TextView keeps its default typeface.
        try {
            textView.typeface = FontManager.getTypeface(widget.font)
        } catch (e: Exception) {
            // no-op
        }
        // If textColor cannot be parsed, the text falls back to white instead of failing the
        // render.
        val textColor = try {
            Color.parseColor(widget.textColor)
        } catch (e: Exception) {
            Color.WHITE
        }
        textView.setTextColor(textColor)

        // The when covers all three WidgetSize values, so it needs no else branch. Small, medium
        // and large map to 4, 6 and 11 units.
        val textSize = when (widgetSize) {
            WidgetSize.SMALL -> DimensionUtils.unitsToPx(4)
            WidgetSize.MEDIUM -> DimensionUtils.unitsToPx(6)
            WidgetSize.LARGE -> DimensionUtils.unitsToPx(11)
        }


        textView.textSize = textSize

    }
}
