/*
 * Styles a home-screen digital clock widget in one of seven layouts chosen by
 * `widget.widgetLayout`. `getLayoutRes` picks the layout resource, and `buildRemoteViews` always
 * returns the same root `RemoteViews`. `updateViews` sends a non-null inflated `View` to the
 * matching `applyStyleN`. Each of those sets size-dependent text sizes, fonts and a text color
 * with a white fallback, then fills the weekday, date and time views with the current values.
 * After styling, `WidgetSupport` is updated on every draw, and `onFirstDraw` runs once per helper
 * instance, tracked by the `initialized` flag. `drawBgView` defers to the base class except for
 * layout 7, which loads its background bitmap with Glide on the IO dispatcher.
 */
package weatherhelper

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextClock
import com.bumptech.glide.Glide
import com.kk.widget.R
import com.kk.widget.manager.FontManager
import com.kk.widget.manager.WidgetSizeManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.widget.support.DeviceInfo
import support.WidgetSupport
import app.utils.DimensionUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Widget helper for the digital clock; layout numbers 1 to 7 select both the resource in
 * getLayoutRes and the styling routine in updateViews, and any other number falls back to style 1
 * in both places.
 */
class DigitalClockHelper : WidgetHelper() {

    /**
     * Starts false and is set true only after the first updateViews call that finishes styling; it
     * is never reset, so onFirstDraw runs at most once per helper instance in sequential use.
     */
    private val initialized = AtomicBoolean(false)


    /**
     * The lint suppression covers the SimpleDateFormat instances below, which are built without an
     * explicit Locale and so format month and weekday names in the device's default locale.
     */
    @SuppressLint("SimpleDateFormat")
    private fun applyStyle5(view: View, size: WidgetSize, widget: Widget) {

        // requireViewById throws if the inflated layout lacks these ids; the lookups sit outside
        // any try, so a mismatched layout makes updateViews fail before WidgetSupport is updated.
        val weekdayView = view.requireViewById<TextClock>(R.id.weekday)
        val dateView = view.requireViewById<TextClock>(R.id.date)
        val timeView = view.requireViewById<TextClock>(R.id.time)

        // Only the three named sizes are handled; any other WidgetSize leaves the text sizes the
        // layout itself declares. The one-argument setTextSize treats the scaled value as sp.
        when (size) {
            WidgetSize.SMALL -> {
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(16f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(12f))
                timeView.setTextSize(DimensionUtils.scaleByFactor(24f))
            }

            WidgetSize.MEDIUM -> {
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(24f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(16f))
                timeView.setTextSize(DimensionUtils.scaleByFactor(30f))
            }

            WidgetSize.LARGE -> {
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(36f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(28f))
                timeView.setTextSize(DimensionUtils.scaleByFactor(50f))
            }

            else -> {}
        }



        // One try wraps all three font calls, so if any getTypeface call throws, the remaining
        // setTypeface calls are skipped and those views keep the layout's font.
        try {
            weekdayView.setTypeface(
                FontManager.getTypeface("comfortaa"),
                Typeface.NORMAL
            )
            dateView.setTypeface(
                FontManager.getTypeface("comfortaa"),
                Typeface.NORMAL
            )
            // The time uses the user-selected font in bold, while weekday and date use a fixed
            // font.
            timeView.setTypeface(
                FontManager.getTypeface(widget.font),
                Typeface.BOLD
            )
        } catch (_: Exception) {
        }

        // Color.parseColor throws on strings it cannot parse, such as "12ab" without a leading
        // '#'; the catch then paints all three views white instead of leaving layout colors.
        try {
            val color = Color.parseColor(widget.textColor)
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        }


        try {
            // The pattern follows the device's 24-hour setting: at 14:05, "HH:mm" gives "14:05"
            // and "hh:mm" gives "02:05", with no AM/PM marker in either case.
            val hourFormat = if (DateFormat.is24HourFormat(timeView.context)) "HH:mm" else "hh:mm"
            timeView.setText(SimpleDateFormat(hourFormat).format(Date()))
            // "MMMM d" gives the full month name followed by the day without zero padding; "EEEE"
            // gives the full weekday name.
            dateView.setText(SimpleDateFormat("MMMM d").format(Date()))
            weekdayView.setText(SimpleDateFormat("EEEE").format(Date()))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same steps as applyStyle5, but with a different font and an end padding on each text view
     * that depends on size.
     */
    @SuppressLint("SimpleDateFormat")
    private fun applyStyle6(view: View, size: WidgetSize, widget: Widget) {

        val weekdayView = view.requireViewById<TextClock>(R.id.weekday)
        val dateView = view.requireViewById<TextClock>(R.id.date)
        val timeView = view.requireViewById<TextClock>(R.id.time)

        when (size) {
            WidgetSize.SMALL -> {
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(14f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(12f))
                timeView.setTextSize(DimensionUtils.scaleByFactor(24f))

                // The right padding is given to DeviceInfo.toPixels and applied to all three
                // views; SMALL and LARGE use 10, while MEDIUM uses 15.
                weekdayView.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
                dateView.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
                timeView.setPadding(0, 0, DeviceInfo.toPixels(10), 0)

            }

            // The MEDIUM date size (12) matches SMALL; only the weekday and time grow.
            WidgetSize.MEDIUM -> {
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(24f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(12f))
                timeView.setTextSize(DimensionUtils.scaleByFactor(30f))

                weekdayView.setPadding(0, 0, DeviceInfo.toPixels(15), 0)
                dateView.setPadding(0, 0, DeviceInfo.toPixels(15), 0)
                timeView.setPadding(0, 0, DeviceInfo.toPixels(15), 0)
            }

            WidgetSize.LARGE -> {
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(28f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(20f))
                timeView.setTextSize(DimensionUtils.scaleByFactor(48f))

                weekdayView.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
                dateView.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
                timeView.setPadding(0, 0, DeviceInfo.toPixels(10), 0)
            }

            else -> {}
        }

        // As in the other styles, one failing typeface lookup skips the rest of this block.
        try {
            weekdayView.setTypeface(
                FontManager.getTypeface("notable"),
                Typeface.NORMAL
            )
            dateView.setTypeface(
                FontManager.getTypeface("notable"),
                Typeface.NORMAL
            )
            timeView.setTypeface(
                FontManager.getTypeface(widget.font),
                Typeface.BOLD
            )
        } catch (_: Exception) {
        }

        try {
            val color = Color.parseColor(widget.textColor)
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        }


        // The time text follows the device's 24-hour setting, as in applyStyle5.
        try {
            val hourFormat = if (DateFormat.is24HourFormat(timeView.context)) "HH:mm" else "hh:mm"
            timeView.setText(SimpleDateFormat(hourFormat).format(Date()))
            dateView.setText(SimpleDateFormat("MMMM d").format(Date()))
            weekdayView.setText(SimpleDateFormat("EEEE").format(Date()))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Unlike the other styles, this one sets no typefaces, so every view keeps the layout's fonts,
     * and text sizes are given in raw pixels.
     */
    @SuppressLint("SimpleDateFormat")
    private fun applyStyle7(view: View, size: WidgetSize, widget: Widget) {

        val weekdayView = view.requireViewById<TextClock>(R.id.weekday)
        val dateView = view.requireViewById<TextClock>(R.id.date)
        val timeView = view.requireViewById<TextClock>(R.id.time)

        when (size) {
            WidgetSize.SMALL -> {
                // COMPLEX_UNIT_PX makes the value returned by unitsToPx a pixel count; the other
                // styles pass a bare float, which setTextSize reads as sp.
                weekdayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(16))
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(16))
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(40))
            }

            WidgetSize.MEDIUM -> {
                weekdayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(20))
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(20))
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(50))
            }

            // For LARGE, the time size is more than twice the weekday and date size (82 against
            // 36), which share one size at every widget size.
            WidgetSize.LARGE -> {
                weekdayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(36))
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(36))
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(82))
            }

            else -> {}
        }


        // An unparsable textColor turns all three views white.
        try {
            val color = Color.parseColor(widget.textColor)
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        }


        try {
            val hourFormat = if (DateFormat.is24HourFormat(timeView.context)) "HH:mm" else "hh:mm"
            timeView.setText(SimpleDateFormat(hourFormat).format(Date()))
            // "MM-dd" gives a two-digit month, a dash and a two-digit day, always numeric, unlike
            // the month-name pattern the other styles use.
            dateView.setText(SimpleDateFormat("MM-dd").format(Date()))
            weekdayView.setText(SimpleDateFormat("EEEE").format(Date()))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same flow as the other styles; the time is set first and is the largest text at every size.
     */
    @SuppressLint("SimpleDateFormat")
    private fun applyStyle1(view: View, size: WidgetSize, widget: Widget) {

        val weekdayView = view.requireViewById<TextClock>(R.id.weekday)
        val dateView = view.requireViewById<TextClock>(R.id.date)
        val timeView = view.requireViewById<TextClock>(R.id.time)

        // The time size jumps from 36 (SMALL) to 70 (MEDIUM), a much bigger step than MEDIUM to
        // LARGE (80).
        when (size) {
            WidgetSize.SMALL -> {
                timeView.setTextSize(DimensionUtils.scaleByFactor(36f))
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(20f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(12f))
            }

            WidgetSize.MEDIUM -> {
                timeView.setTextSize(DimensionUtils.scaleByFactor(70f))
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(28f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(16f))
            }

            WidgetSize.LARGE -> {
                timeView.setTextSize(DimensionUtils.scaleByFactor(80f))
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(43f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(29f))
            }

            else -> {}
        }


        // Only weekday and time get fonts here; the date view keeps whatever typeface the layout
        // gives it.
        try {
            weekdayView.setTypeface(
                FontManager.getTypeface("dm"),
                Typeface.NORMAL
            )
            timeView.setTypeface(
                FontManager.getTypeface(widget.font),
                Typeface.BOLD
            )
        } catch (_: Exception) {
        }

        // Falls back to white for all three views if textColor cannot be parsed.
        try {
            val color = Color.parseColor(widget.textColor)
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        }


        // Date and weekday patterns match styles 2 to 6; only the fonts and sizes differ.
        try {
            val hourFormat = if (DateFormat.is24HourFormat(timeView.context)) "HH:mm" else "hh:mm"
            timeView.setText(SimpleDateFormat(hourFormat).format(Date()))
            dateView.setText(SimpleDateFormat("MMMM d").format(Date()))
            weekdayView.setText(SimpleDateFormat("EEEE").format(Date()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as applyStyle1, with smaller sizes and a fixed font for both weekday and date.
     */
    @SuppressLint("SimpleDateFormat")
    private fun applyStyle2(view: View, size: WidgetSize, widget: Widget) {
        val weekdayView = view.requireViewById<TextClock>(R.id.weekday)
        val dateView = view.requireViewById<TextClock>(R.id.date)
        val timeView = view.requireViewById<TextClock>(R.id.time)

        // Sizes for SMALL, MEDIUM and LARGE; any other size keeps the layout defaults.
        when (size) {
            WidgetSize.SMALL -> {
                timeView.setTextSize(DimensionUtils.scaleByFactor(30f))
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(16f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(10f))
            }

            WidgetSize.MEDIUM -> {
                timeView.setTextSize(DimensionUtils.scaleByFactor(40f))
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(22f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(12f))
            }

            WidgetSize.LARGE -> {
                timeView.setTextSize(DimensionUtils.scaleByFactor(70f))
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(36f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(20f))
            }

            else -> {}
        }


        // Weekday and date share the fixed font, and the time uses the selected font in bold; an
        // exception skips the rest of the block.
        try {
            weekdayView.setTypeface(
                FontManager.getTypeface("quicksand"),
                Typeface.NORMAL
            )
            dateView.setTypeface(
                FontManager.getTypeface("quicksand"),
                Typeface.NORMAL
            )
            timeView.setTypeface(
                FontManager.getTypeface(widget.font),
                Typeface.BOLD
            )
        } catch (_: Exception) {
        }

        // An unparsable textColor gives white text on all three views.
        try {
            val color = Color.parseColor(widget.textColor)
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        }


        // The time pattern follows the device's 24-hour setting; the date and weekday are full
        // names.
        try {
            val hourFormat = if (DateFormat.is24HourFormat(timeView.context)) "HH:mm" else "hh:mm"
            timeView.setText(SimpleDateFormat(hourFormat).format(Date()))
            dateView.setText(SimpleDateFormat("MMMM d").format(Date()))
            weekdayView.setText(SimpleDateFormat("EEEE").format(Date()))
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Besides text sizes, this style pads the right side of the R.id.content container rather than
     * the text views, so the whole column shifts.
     */
    @SuppressLint("SimpleDateFormat")
    private fun applyStyle3(view: View, size: WidgetSize, widget: Widget) {

        val weekdayView = view.requireViewById<TextClock>(R.id.weekday)
        val dateView = view.requireViewById<TextClock>(R.id.date)
        val timeView = view.requireViewById<TextClock>(R.id.time)
        // The layout for this style must also contain a LinearLayout with id content, or
        // requireViewById throws.
        val main = view.requireViewById<LinearLayout>(R.id.content)

        when (size) {
            WidgetSize.SMALL -> {
                // SMALL and LARGE use 14 and MEDIUM uses 30, each passed through
                // DeviceInfo.toPixels for the right padding.
                main.setPadding(0, 0, DeviceInfo.toPixels(14), 0)
                timeView.setTextSize(DimensionUtils.scaleByFactor(30f))
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(16f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(12f))

            }

            WidgetSize.MEDIUM -> {
                main.setPadding(0, 0, DeviceInfo.toPixels(30), 0)
                timeView.setTextSize(DimensionUtils.scaleByFactor(40f))
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(18f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(14f))
            }

            WidgetSize.LARGE -> {
                main.setPadding(0, 0, DeviceInfo.toPixels(14), 0)
                timeView.setTextSize(DimensionUtils.scaleByFactor(70f))
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(36f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(24f))
            }

            else -> {}
        }


        // The fixed font goes on weekday and date; the time uses the selected font in bold.
        try {
            weekdayView.setTypeface(
                FontManager.getTypeface("bebas"),
                Typeface.NORMAL
            )
            dateView.setTypeface(
                FontManager.getTypeface("bebas"),
                Typeface.NORMAL
            )
            timeView.setTypeface(
                FontManager.getTypeface(widget.font),
                Typeface.BOLD
            )
        } catch (_: Exception) {
        }

        // Falls back to white when textColor cannot be parsed.
        try {
            val color = Color.parseColor(widget.textColor)
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        }


        // The time follows the device's 24-hour setting, with full month and weekday names.
        try {
            val hourFormat = if (DateFormat.is24HourFormat(timeView.context)) "HH:mm" else "hh:mm"
            timeView.setText(SimpleDateFormat(hourFormat).format(Date()))
            dateView.setText(SimpleDateFormat("MMMM d").format(Date()))
            weekdayView.setText(SimpleDateFormat("EEEE").format(Date()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This style adds top padding to the time view, pushing it down below the weekday and date;
     * the amount depends on size.
     */
    @SuppressLint("SimpleDateFormat")
    private fun applyStyle4(view: View, size: WidgetSize, widget: Widget) {

        val weekdayView = view.requireViewById<TextClock>(R.id.weekday)
        val dateView = view.requireViewById<TextClock>(R.id.date)
        val timeView = view.requireViewById<TextClock>(R.id.time)

        when (size) {
            WidgetSize.SMALL -> {
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(22f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(12f))
                timeView.setTextSize(DimensionUtils.scaleByFactor(28f))
                // The SMALL top padding (54) is larger than MEDIUM (44), while LARGE uses 100.
                timeView.setPadding(0, DeviceInfo.toPixels(54), 0, 0)
            }

            WidgetSize.MEDIUM -> {
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(30f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(16f))
                timeView.setTextSize(DimensionUtils.scaleByFactor(50f))
                timeView.setPadding(0, DeviceInfo.toPixels(44), 0, 0)
            }

            WidgetSize.LARGE -> {
                weekdayView.setTextSize(DimensionUtils.scaleByFactor(50f))
                dateView.setTextSize(DimensionUtils.scaleByFactor(24f))
                timeView.setTextSize(DimensionUtils.scaleByFactor(70f))
                timeView.setPadding(0, DeviceInfo.toPixels(100), 0, 0)
            }

            else -> {}
        }


        // Only weekday and time get fonts here; the date keeps the layout's typeface.
        try {
            weekdayView.setTypeface(
                FontManager.getTypeface("damion"),
                Typeface.NORMAL
            )
            timeView.setTypeface(
                FontManager.getTypeface(widget.font),
                Typeface.BOLD
            )
        } catch (_: Exception) {
        }

        // Falls back to white for all three views on a bad color string.
        try {
            val color = Color.parseColor(widget.textColor)
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        } catch (e: Exception) {
            val color = Color.parseColor("#ffffff")
            timeView.setTextColor(color)
            weekdayView.setTextColor(color)
            dateView.setTextColor(color)
        }


        // Same formatting as the other month-name styles.
        try {
            val hourFormat = if (DateFormat.is24HourFormat(timeView.context)) "HH:mm" else "hh:mm"
            timeView.setText(SimpleDateFormat(hourFormat).format(Date()))
            dateView.setText(SimpleDateFormat("MMMM d").format(Date()))
            weekdayView.setText(SimpleDateFormat("EEEE").format(Date()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns whatever the base class returns for every layout but 7. For layout 7 it returns a
     * Bitmap on success and Unit on any failure, so callers must check the type of the result.
     */
    override suspend fun drawBgView(
        views: RemoteViews,
        widget: Widget,
        size: WidgetSize,
        context: Context,
        widgetId: Int,
        url: String?,
        view: View?,
        appWidgetManager: AppWidgetManager,
        from: String?
    ): Any? {
        // Only layout 7 takes the custom path; every other layout number, including unknown ones,
        // goes through the base implementation unchanged.
        if (widget.widgetLayout != 7) {
            return super.drawBgView(
                views,
                widget,
                size,
                context,
                widgetId,
                url,
                view,
                appWidgetManager,
                from
            )
        }

        // Style 7 loads its background bitmap directly, sized for the widget
        try {
            // The pair from sizeInPixels is passed as width and height to submit, so Glide decodes
            // the bitmap at the widget's pixel size.
            val pixels = WidgetSizeManager.sizeInPixels(size)
            // submit(...).get() blocks until the image is loaded, and Glide refuses to run it on
            // the main thread, so the load runs on Dispatchers.IO and the coroutine suspends
            // meanwhile.
            return withContext(Dispatchers.IO) {
                try {
                    // skipMemoryCache(true) stops Glide from reusing an in-memory bitmap, so each
                    // call decodes a fresh one.
                    Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .skipMemoryCache(true)
                        .submit(pixels.first, pixels.second)
                        .get()
                } catch (e: Exception) {
                    // Any exception from loading, including one wrapped by get(), yields Unit
                    // instead of a bitmap.
                    Unit
                }
            }
        } catch (e: Exception) {
            // This catches failures outside the load itself, such as in sizeInPixels or the
            // dispatcher switch; the method then falls through to return Unit.
            e.printStackTrace()
        }
        return Unit
    }

    /**
     * Picks the layout resource from widgetLayout; only layout 7 also depends on the widget size.
     */
    override fun getLayoutRes(
        widget: Widget,
        widgetSize: WidgetSize
    ): Int {
        return when (widget.widgetLayout) {
            1 -> R.layout.digital_clock_1
            2 -> R.layout.digital_clock_2
            3 -> R.layout.digital_clock_3
            4 -> R.layout.digital_clock_4
            5 -> R.layout.digital_clock_5
            6 -> R.layout.digital_clock_6
            // MEDIUM gets its own layout for style 7, while SMALL, LARGE and any other size share
            // one resource; both must define the weekday, date and time ids used by applyStyle7.
            7 -> if (widgetSize == WidgetSize.MEDIUM) R.layout.digital_clock_7_medium else R.layout.digital_clock_7
            else -> R.layout.digital_clock_1
        }
    }

    /**
     * Ignores the widget and size and always builds the same root layout from the app's own
     * package.
     */
    override fun buildRemoteViews(
        context: Context,
        widget: Widget,
        widgetSize: WidgetSize
    ): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_root)
    }

    /**
     * Starts WidgetSupport only when state() reports 0, so repeated init calls for different
     * widget ids do not start it again; context may be null and is passed through as is.
     */
    override fun init(
        context: Context?,
        widgetId: Int,
        size: WidgetSize,
        widget: Widget?
    ) {
        if (WidgetSupport.state() == 0) {
            WidgetSupport.start(context)
        }
    }

    /**
     * Styles the inflated view and then notifies WidgetSupport; the RemoteViews argument is not
     * touched here.
     */
    override suspend fun updateViews(
        context: Context,
        views: RemoteViews,
        widget: Widget,
        widgetId: Int,
        size: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager,
        from: String?
    ) {
        // With no inflated view there is nothing to style, so the method returns before
        // WidgetSupport is updated and before the first-draw flag can change.
        if (view == null) return

        // The else branch matches the fallback in getLayoutRes: an unknown number loads
        // digital_clock_1 and is styled by applyStyle1, and these two must stay in step for the
        // view ids to exist.
        when (widget.widgetLayout) {
            1 -> applyStyle1(view, size, widget)
            2 -> applyStyle2(view, size, widget)
            3 -> applyStyle3(view, size, widget)
            4 -> applyStyle4(view, size, widget)
            5 -> applyStyle5(view, size, widget)
            6 -> applyStyle6(view, size, widget)
            7 -> applyStyle7(view, size, widget)
            else -> applyStyle1(view, size, widget)
        }

        // Runs after every successful styling pass and passes WidgetSupport's own current level
        // back to it; if an applyStyle call throws, this line is not reached.
        WidgetSupport.update(context, WidgetSupport.level())

        // The flag is set only after onFirstDraw returns, so if onFirstDraw throws, the flag stays
        // false and the call is tried again on the next draw.
        if (!initialized.get()) {
            WidgetSupport.onFirstDraw()
            initialized.set(true)
        }

    }
}
