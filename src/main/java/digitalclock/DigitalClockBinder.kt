package digitalclock

import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextClock
import app.utils.DimensionUtils
import app.widget.inflate.WidgetInflater
import app.widget.support.DeviceInfo
import com.kk.widget.databinding.DCFiBinding
import com.kk.widget.databinding.DCFoBinding
import com.kk.widget.databinding.DCOBinding
import com.kk.widget.databinding.DCSiBinding
import com.kk.widget.databinding.DCTBinding
import com.kk.widget.databinding.DCThBinding
import com.kk.widget.manager.FontManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.model.WidgetSize.LARGE
import com.kk.widget.model.WidgetSize.MEDIUM
import com.kk.widget.model.WidgetSize.SMALL
import config.DevFlags

/**
 * DigitalClockBinder - responsible for creating and binding UI elements
 * to a given widget domainModel and size and its dynamic content
 */
class DigitalClockBinder : WidgetInflater {
    /**
     * used for displaying Digital clock layout style 1
     *
     * @param widgetSize  -> (mandatory) The size of WidgetView (S,M,L)
     * @param widget   -> (mandatory) domain model containing styles, configs
     * @param parent   -> The base container into which inflated views will be injected
     * @param inflater: LayoutInflater
     */
    private fun bindStyleOne(
        inflater: LayoutInflater,
        parent: ViewGroup,
        widget: Widget,
        widgetSize: WidgetSize
    ) {
        // Inflating with attachToParent true adds the layout to parent at once, so each call
        // appends another copy and nothing here removes earlier children.
        val binding = DCOBinding.inflate(inflater, parent, true)

        //1. local references, shorter and easier to use
        val tvWeek = binding.tvWeek
        val tvMonth = binding.tvMonth
        val tvTime = binding.tvTime

        // Every size is passed through DimensionUtils.dpToPx before it is set. Any WidgetSize
        // other than SMALL, MEDIUM or LARGE keeps the text sizes from the layout XML.
        when (widgetSize) {
            SMALL -> {
                tvWeek.textSize = DimensionUtils.dpToPx(7F)
                tvMonth.textSize = DimensionUtils.dpToPx(5.5F)
                tvTime.textSize = DimensionUtils.dpToPx(8F)
            }
            MEDIUM -> {
                tvWeek.textSize = DimensionUtils.dpToPx(9F)
                tvMonth.textSize = DimensionUtils.dpToPx(8F)
                tvTime.textSize = DimensionUtils.dpToPx(10F)
            }
            LARGE -> {
                tvWeek.textSize = DimensionUtils.dpToPx(15F)
                tvMonth.textSize = DimensionUtils.dpToPx(10F)
                tvTime.textSize = DimensionUtils.dpToPx(17F)
            }
            else -> {
                //no-op. pass:
            }
        }

        try {
            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name, and
            // throws on anything else, including an empty string. Any exception here falls through
            // to the white fallback.
            val color = Color.parseColor(widget.textColor)
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        } catch (e: Exception) {
            // The fallback is opaque white and goes to all three views, so they never show mixed
            // colors.
            val color = Color.parseColor("#ffffff")
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        }

        // All setTypeface calls share one try. A failure on the first call skips the rest, so
        // tvTime keeps the layout's typeface. Failures are only printed and never rethrown.
        try {
            // This style sets no typeface on tvMonth, so it keeps the one from the layout.
            tvWeek.setTypeface(FontManager.getTypeface(FONT_DM), Typeface.NORMAL)
            // Only the time follows the chosen widget.font. With Typeface.BOLD the platform fakes
            // bold when the typeface has no bold face.
            tvTime.setTypeface(FontManager.getTypeface(widget.font), Typeface.BOLD)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * used for displaying Digital clock layout style 2
     *
     * @param widgetSize  -> (mandatory) The size of WidgetView (S,M,L)
     * @param widget   -> (mandatory) domain model containing styles, configs
     * @param parent   -> The base container into which inflated views will be injected
     * @param inflater: LayoutInflater
     */
    private fun bindStyleTwo(
        inflater: LayoutInflater,
        parent: ViewGroup,
        widget: Widget,
        widgetSize: WidgetSize
    ) {
        // This is the same flow as style one, except that week and month both use FONT_QUICKSAND.
        val binding = DCTBinding.inflate(inflater, parent, true)

        //1. local references, shorter and easier to use
        val tvWeek = binding.tvWeek
        val tvMonth = binding.tvMonth
        val tvTime = binding.tvTime

        when (widgetSize) {
            SMALL -> {
                tvTime.textSize = DimensionUtils.dpToPx(8F)
                tvWeek.textSize = DimensionUtils.dpToPx(5F)
                tvMonth.textSize = DimensionUtils.dpToPx(5F)
            }
            MEDIUM -> {
                tvTime.textSize = DimensionUtils.dpToPx(9F)
                tvWeek.textSize = DimensionUtils.dpToPx(8F)
                tvMonth.textSize = DimensionUtils.dpToPx(6F)
            }
            LARGE -> {
                tvTime.textSize = DimensionUtils.dpToPx(16F)
                tvWeek.textSize = DimensionUtils.dpToPx(11F)
                tvMonth.textSize = DimensionUtils.dpToPx(8F)
            }
            else -> {
                //no-op. pass:
            }
        }

        try {
            val color = Color.parseColor(widget.textColor)
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        }

        try {
            tvWeek.setTypeface(FontManager.getTypeface(FONT_QUICKSAND), Typeface.NORMAL)
            tvMonth.setTypeface(FontManager.getTypeface(FONT_QUICKSAND), Typeface.NORMAL)
            tvTime.setTypeface(FontManager.getTypeface(widget.font), Typeface.BOLD)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * used for displaying Digital clock layout style 3
     *
     * @param widgetSize  -> (mandatory) The size of WidgetView (S,M,L)
     * @param widget   -> (mandatory) domain model containing styles, configs
     * @param parent   -> The base container into which inflated views will be injected
     * @param inflater: LayoutInflater
     */
    private fun bindStyleThree(
        inflater: LayoutInflater,
        parent: ViewGroup,
        widget: Widget,
        widgetSize: WidgetSize
    ) {
        // Besides the text sizes, style three also sets a right inset on llTime for each size.
        val binding = DCThBinding.inflate(inflater, parent, true)

        //1. local references, shorter and easier to use
        val tvWeek = binding.tvWeek
        val tvMonth = binding.tvMonth
        val tvTime = binding.tvTime

        when (widgetSize) {
            SMALL -> {
                // setPadding replaces all four sides, so any padding from the layout XML on llTime
                // is reset to zero except the right inset. MEDIUM uses 20 while SMALL and LARGE
                // use 10.
                binding.llTime.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
                tvTime.textSize = DimensionUtils.dpToPx(9F)
                tvWeek.textSize = DimensionUtils.dpToPx(6F)
                tvMonth.textSize = DimensionUtils.dpToPx(5F)
            }
            MEDIUM -> {
                binding.llTime.setPadding(0, 0, DeviceInfo.toPixels(20), 0)
                tvTime.textSize = DimensionUtils.dpToPx(11F)
                tvWeek.textSize = DimensionUtils.dpToPx(8F)
                tvMonth.textSize = DimensionUtils.dpToPx(7F)
            }
            LARGE -> {
                binding.llTime.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
                tvTime.textSize = DimensionUtils.dpToPx(19F)
                tvWeek.textSize = DimensionUtils.dpToPx(13F)
                tvMonth.textSize = DimensionUtils.dpToPx(10F)
            }
            else -> {
                //no-op. pass:
            }
        }

        try {
            val color = Color.parseColor(widget.textColor)
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        }

        try {
            tvWeek.setTypeface(FontManager.getTypeface(FONT_BEBAS), Typeface.NORMAL)
            tvMonth.setTypeface(FontManager.getTypeface(FONT_BEBAS), Typeface.NORMAL)
            tvTime.setTypeface(FontManager.getTypeface(widget.font), Typeface.BOLD)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * used for displaying Digital clock layout style 4
     *
     * @param widgetSize  -> (mandatory) The size of WidgetView (S,M,L)
     * @param widget   -> (mandatory) domain model containing styles, configs
     * @param parent   -> The base container into which inflated views will be injected
     * @param inflater: LayoutInflater
     */
    private fun bindStyleFour(
        inflater: LayoutInflater,
        parent: ViewGroup,
        widget: Widget,
        widgetSize: WidgetSize
    ) {
        val binding = DCFoBinding.inflate(inflater, parent, true)

        //1. local references, shorter and easier to use
        val tvWeek = binding.tvWeek
        val tvMonth = binding.tvMonth
        // tvTime is a TextClock and keeps its own text current. This method only styles it.
        val tvTime: TextClock = binding.tvTime

        when (widgetSize) {
            SMALL -> {
                tvWeek.textSize = DimensionUtils.dpToPx(8F)
                tvMonth.textSize = DimensionUtils.dpToPx(6F)
                tvTime.textSize = DimensionUtils.dpToPx(10F)
                // The top padding pushes the time down inside its view, and it replaces any
                // padding from the layout XML on every side. LARGE uses the biggest offset, 50.
                tvTime.setPadding(0, DeviceInfo.toPixels(30), 0, 0)
            }
            MEDIUM -> {
                tvWeek.textSize = DimensionUtils.dpToPx(12F)
                tvMonth.textSize = DimensionUtils.dpToPx(7F)
                tvTime.textSize = DimensionUtils.dpToPx(13F)
                tvTime.setPadding(0, DeviceInfo.toPixels(25), 0, 0)
            }
            LARGE -> {
                tvWeek.textSize = DimensionUtils.dpToPx(12F)
                tvMonth.textSize = DimensionUtils.dpToPx(10F)
                tvTime.textSize = DimensionUtils.dpToPx(18F)
                tvTime.setPadding(0, DeviceInfo.toPixels(50), 0, 0)
            }
            else -> {
                //no-op. pass:
            }
        }

        try {
            val color = Color.parseColor(widget.textColor)
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        }

        try {
            // As in style one, tvMonth gets no typeface here and keeps its layout typeface.
            tvWeek.setTypeface(FontManager.getTypeface(FONT_DAMION), Typeface.NORMAL)
            tvTime.setTypeface(FontManager.getTypeface(widget.font), Typeface.BOLD)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * used for displaying Digital clock layout style 5
     *
     * @param widgetSize  -> (mandatory) The size of WidgetView (S,M,L)
     * @param widget   -> (mandatory) domain model containing styles, configs
     * @param parent   -> The base container into which inflated views will be injected
     * @param inflater: LayoutInflater
     */
    private fun bindStyleFive(
        inflater: LayoutInflater,
        parent: ViewGroup,
        widget: Widget,
        widgetSize: WidgetSize
    ) {
        // This is the same flow as style two, with FONT_COMFORTAA for week and month.
        val binding = DCFiBinding.inflate(inflater, parent, true)

        //1. local references, shorter and easier to use
        val tvWeek = binding.tvWeek
        val tvMonth = binding.tvMonth
        val tvTime = binding.tvTime

        when (widgetSize) {
            SMALL -> {
                tvWeek.textSize = DimensionUtils.dpToPx(7F)
                tvMonth.textSize = DimensionUtils.dpToPx(5F)
                tvTime.textSize = DimensionUtils.dpToPx(10F)
            }
            MEDIUM -> {
                tvWeek.textSize = DimensionUtils.dpToPx(10F)
                tvMonth.textSize = DimensionUtils.dpToPx(7F)
                tvTime.textSize = DimensionUtils.dpToPx(12F)
            }
            LARGE -> {
                tvWeek.textSize = DimensionUtils.dpToPx(11F)
                tvMonth.textSize = DimensionUtils.dpToPx(10F)
                tvTime.textSize = DimensionUtils.dpToPx(16F)
            }
            else -> {
                //no-op. pass:
            }
        }

        try {
            val color = Color.parseColor(widget.textColor)
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        }

        try {
            tvWeek.setTypeface(FontManager.getTypeface(FONT_COMFORTAA), Typeface.NORMAL)
            tvMonth.setTypeface(FontManager.getTypeface(FONT_COMFORTAA), Typeface.NORMAL)
            tvTime.setTypeface(FontManager.getTypeface(widget.font), Typeface.BOLD)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * used for displaying Digital clock layout style 6
     *
     * @param widgetSize  -> (mandatory) The size of WidgetView (S,M,L)
     * @param widget   -> (mandatory) domain model containing styles, configs
     * @param parent   -> The base container into which inflated views will be injected
     * @param inflater: LayoutInflater
     */
    private fun bindStyleSix(
        inflater: LayoutInflater,
        parent: ViewGroup,
        widget: Widget,
        widgetSize: WidgetSize
    ) {
        val binding = DCSiBinding.inflate(inflater, parent, true)

        //1. local references, shorter and easier to use
        val tvWeek: TextClock = binding.tvWeek
        val tvMonth: TextClock = binding.tvMonth
        val tvTime: TextClock = binding.tvTime

        // All three views are TextClock, so week, month and time each render from the clock
        // themselves and this method sets no text.
        when (widgetSize) {
            SMALL -> {
                tvWeek.textSize = DimensionUtils.dpToPx(7F)
                tvMonth.textSize = DimensionUtils.dpToPx(6F)
                tvTime.textSize = DimensionUtils.dpToPx(9F)
                // Each view gets the same right inset, and its top, left and bottom padding are
                // reset to zero.
                tvWeek.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
                tvMonth.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
                tvTime.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
            }
            MEDIUM -> {
                tvWeek.textSize = DimensionUtils.dpToPx(10F)
                tvMonth.textSize = DimensionUtils.dpToPx(6F)
                tvTime.textSize = DimensionUtils.dpToPx(12F)
                tvWeek.setPadding(0, 0, DeviceInfo.toPixels(15), 0)
                tvMonth.setPadding(0, 0, DeviceInfo.toPixels(15), 0)
                tvTime.setPadding(0, 0, DeviceInfo.toPixels(15), 0)
            }
            LARGE -> {
                tvWeek.textSize = DimensionUtils.dpToPx(10F)
                tvMonth.textSize = DimensionUtils.dpToPx(9F)
                tvTime.textSize = DimensionUtils.dpToPx(16F)
                tvWeek.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
                tvMonth.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
                tvTime.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
            }
            else -> {
                //no-op. pass:
            }
        }

        try {
            val color = Color.parseColor(widget.textColor)
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            // set text color to display Texts
            tvTime.setTextColor(color)
            tvWeek.setTextColor(color)
            tvMonth.setTextColor(color)
        }

        try {
            tvWeek.setTypeface(FontManager.getTypeface(FONT_NOTABLE), Typeface.NORMAL)
            tvMonth.setTypeface(FontManager.getTypeface(FONT_NOTABLE), Typeface.NORMAL)
            tvTime.setTypeface(FontManager.getTypeface(widget.font), Typeface.BOLD)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Picks the layout from widget.widgetLayout. Values outside 1 to 6 inflate nothing and leave
     * parent untouched.
     */
    override fun inflate2(
        inflater: LayoutInflater,
        parent: ViewGroup,
        widget: Widget,
        widgetSize: WidgetSize
    ) {
        // This line is logged only when DevFlags.DEV is set.
        if (DevFlags.DEV) Log.i(
            TAG_DIGITAL_CLOCK_SMALL_SIZE,
            "bind: widget.widgetLayout: " + widget.widgetLayout + " , widgetSize: " + widgetSize
        )

        when (widget.widgetLayout) {
            1 -> bindStyleOne(inflater, parent, widget, widgetSize)
            2 -> bindStyleTwo(inflater, parent, widget, widgetSize)
            3 -> bindStyleThree(inflater, parent, widget, widgetSize)
            4 -> bindStyleFour(inflater, parent, widget, widgetSize)
            5 -> bindStyleFive(inflater, parent, widget, widgetSize)
            6 -> bindStyleSix(inflater, parent, widget, widgetSize)
        }
    }

    /**
     * These keys go to FontManager.getTypeface for the fixed week and month fonts. The time always
     * uses widget.font instead.
     */
    companion object {

        private const val FONT_DM = "dm"

        private const val FONT_QUICKSAND = "quicksand"

        private const val FONT_BEBAS = "bebas"

        private const val FONT_DAMION = "damion"

        private const val FONT_COMFORTAA = "comfortaa"

        private const val FONT_NOTABLE = "notable"

        /**
         * This tag is used for every size and style, not only SMALL.
         */
        private const val TAG_DIGITAL_CLOCK_SMALL_SIZE = "DigitalClockSmallSize"
    }
}
