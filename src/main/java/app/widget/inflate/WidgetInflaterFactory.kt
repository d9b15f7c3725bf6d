/*
 * Maps a Widget's type, its layout number and a caller-chosen variant to a WidgetInflater. It also
 * picks which image string to show for a given WidgetSize. The image comes from one of four
 * sources on the widget: the per-size bg fields, the per-size img fields, the per-size previews
 * fields, or the bg list matched by prefix. Type 15 with layout 4 is treated as a special case in
 * both paths, giving the battery inflater and the bg-list image.
 */
package app.widget.inflate

import app.widget.battery.BatteryWidgetProvider
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import digitalclock.DigitalClockBinder
import digitalclock.Type3DefaultInflater
import widget.text.CompactQuoteWidgetRenderer
import widget.text.QuoteWidgetRenderer
import widgettype4.Type4AltInflater
import widgettype4.Type4DefaultInflater

object WidgetInflaterFactory {

    /**
     * Variant 1 picks the alternate inflater for types 3, 4 and 5, and any other variant picks the
     * default; for example, type 4 with variant 2 gives Type4DefaultInflater. Type 1 ignores the
     * variant, and unhandled types return null, so callers must check for null.
     */
    fun createInflater(widget: Widget, variant: Int = 0): WidgetInflater? {
        return when (widget.type) {
            3 -> createType3Inflater(variant)
            4 -> createType4Inflater(variant)
            5 -> createType5Inflater(variant)
            15 -> if (widget.widgetLayout == 4) createType15Inflater(variant) else null
            1 -> DefaultWidgetInflater()
            else -> null
        }
    }

    /**
     * Returns the image for a widget at the given size, picked by widget type and layout.
     */
    fun getWidgetImage(widget: Widget, widgetSize: WidgetSize): String? {
        return when (widget.type) {
            1 -> getBgForSize(widget, widgetSize)
            // For type 3, layouts 1 to 6 use the per-size backgrounds and other layouts use
            // images; for example, layout 7 at MEDIUM returns imgM.
            3 -> {
                when (widget.widgetLayout) {
                    in 1..6 -> getBgForSize(widget, widgetSize)
                    else -> getImgForSize(widget, widgetSize)
                }
            }
            // Type 4 switches to images at layout 4, which is a lower cut-off than type 3's.
            4 -> {
                when (widget.widgetLayout) {
                    in 1..3 -> getBgForSize(widget, widgetSize)
                    else -> getImgForSize(widget, widgetSize)
                }
            }
            5 -> getBgForSize(widget, widgetSize)
            15 -> {
                if (widget.widgetLayout == 4) {
                    getBackgroundForSize(widget, widgetSize)
                } else getImgForSize(widget, widgetSize)
            }
            24 -> getPreviewsForSize(widget, widgetSize)
            else -> getImgForSize(widget, widgetSize)
        }
    }

    private fun getBackgroundForSize(widget: Widget, size: WidgetSize): String? {
        // A null list gives null, and an empty list also ends in null through the fallback.
        val bg = widget.bg ?: return null
        // For example, with ["bg_s1", "bg_m1"], MEDIUM matches "bg_m1", while LARGE finds no
        // "bg_l" entry and falls back to "bg_s1".
        val prefix = when (size) {
            WidgetSize.LARGE -> "bg_l"
            WidgetSize.MEDIUM -> "bg_m"
            WidgetSize.SMALL -> "bg_s"
        }
        // Falls back to the first background when none matches the size.
        return bg.firstOrNull { it.startsWith(prefix) }
            ?.takeIf { it.isNotEmpty() } ?: bg.firstOrNull()
    }


    /**
     * Each size maps to exactly one field, and an unset field comes back as null.
     */
    private fun getBgForSize(widget: Widget, size: WidgetSize): String? {
        return when (size) {
            WidgetSize.LARGE -> widget.bgL
            WidgetSize.MEDIUM -> widget.bgM
            WidgetSize.SMALL -> widget.bgS
        }
    }

    private fun getImgForSize(widget: Widget, size: WidgetSize): String? {
        return when (size) {
            WidgetSize.LARGE -> widget.imgL
            WidgetSize.MEDIUM -> widget.imgM
            WidgetSize.SMALL -> widget.imgS
        }
    }

    private fun getPreviewsForSize(widget: Widget, size: WidgetSize): String? {
        return when (size) {
            WidgetSize.LARGE -> widget.previewsL
            WidgetSize.MEDIUM -> widget.previewsM
            WidgetSize.SMALL -> widget.previewsS
        }
    }

    private fun createType3Inflater(variant: Int): WidgetInflater {
        return when (variant) {
            1 -> DigitalClockBinder()
            else -> Type3DefaultInflater()
        }
    }

    private fun createType4Inflater(variant: Int): WidgetInflater {
        return when (variant) {
            1 -> Type4AltInflater()
            else -> Type4DefaultInflater()
        }
    }

    private fun createType5Inflater(variant: Int): WidgetInflater {
        return when (variant) {
            1 -> CompactQuoteWidgetRenderer()
            else -> QuoteWidgetRenderer()
        }
    }

    private fun createType15Inflater(variant: Int): WidgetInflater {
        // The variant is ignored, so every type 15 widget with layout 4 gets a new
        // BatteryWidgetProvider.
        return BatteryWidgetProvider()
    }
}
