/*
 * Fills an inflated weather widget view from WeatherRepository.cachedWeather and keeps a shared
 * refresh alarm in step with the widgets that use it. updateViews is the entry point. It binds
 * with bindAlternateLayout when widgetLayout is 2 and with bindFullLayout otherwise. Those methods
 * set the current conditions and, depending on size, append hourly, daily or three-day rows
 * through the add* helpers, which map icon codes through WeatherRepository's day or night maps.
 * After binding, updateViews reschedules WeatherAlarm, adds this instance to the alarm's reference
 * count once (tracked by initialized) and may request a location refresh; onDeleted removes that
 * registration again.
 */
package weatherhelper

import app.widget.support.WeatherAlarm
import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView
import appcontext.AppContextHolder
import com.bumptech.glide.Glide
import com.kk.widget.R
import com.kk.widget.manager.BitmapSizes
import com.kk.widget.manager.WeatherBroadcaster
import com.kk.widget.manager.WeatherRepository
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.model.WeatherDay
import com.kk.widget.model.WeatherHour
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.utils.DimensionUtils

class WeatherHelper : WidgetHelper() {

    @SuppressLint("SimpleDateFormat")
    companion object {
        /**
         * Built on first access, so AppContextHolder.context must be set before any weekday is
         * formatted. formatWeekday reads this list at Calendar.DAY_OF_WEEK minus one, so the first
         * entry is shown for SUNDAY (1) and the last for SATURDAY (7).
         */
        private val weekNames: Lazy<List<String>> = lazy {
            listOf(
                AppContextHolder.context.getString(R.string.f),
                AppContextHolder.context.getString(R.string.c),
                AppContextHolder.context.getString(R.string.h),
                AppContextHolder.context.getString(R.string.i),
                AppContextHolder.context.getString(R.string.g),
                AppContextHolder.context.getString(R.string.b),
                AppContextHolder.context.getString(R.string.e)
            )
        }

        fun getWeekNames(): List<String> = weekNames.value
    }

    /**
     * Records whether this helper instance has added itself to WeatherAlarm's reference count. It
     * keeps repeated updateViews calls from incrementing more than once, and onDeleted decrements
     * only when it is set.
     */
    private val initialized = AtomicBoolean(false)

    @SuppressLint("SetTextI18n")
    private fun addDailyViews(view: View, days: List<WeatherDay>, widget: Widget) {
        val container = view.requireViewById<LinearLayout>(R.id.A)
        for (i in 1 until days.size) {
            val day = days[i]
            val dailyView = LayoutInflater.from(view.context).inflate(R.layout.Z, null, false)
            val tvDay = dailyView.requireViewById<TextView>(R.id.Q)
            val ivIcon = dailyView.requireViewById<ImageView>(R.id.t)
            val tvHigh = dailyView.requireViewById<TextView>(R.id.T)
            val tvLow = dailyView.requireViewById<TextView>(R.id.U)
            day.day?.let { setDayIcon(ivIcon, it.weatherIcon) }
            val min = day.temperature?.minimum
            val max = day.temperature?.maximum
            tvHigh.text = "${max?.value}°"
            tvLow.text = "${min?.value}°"
            // epochDate is in seconds, and Date expects milliseconds, hence the factor of 1000.
            tvDay.text = formatWeekday(Date(day.epochDate * 1000))
            // unitsToPx already returns pixels, so COMPLEX_UNIT_PX applies the value without
            // scaling it a second time.
            tvDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(13).toFloat())
            tvHigh.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(13).toFloat())
            tvLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(13).toFloat())
            container.addView(dailyView)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun addThreeDayViews(view: View, days: List<WeatherDay>, widget: Widget) {
        val container = view.requireViewById<LinearLayout>(R.id.A)
        for (i in 1..3) {
            try {
                val day = days[i]
                val dailyView = LayoutInflater.from(view.context).inflate(R.layout.a0, null, false)
                val tvDay = dailyView.requireViewById<TextView>(R.id.Q)
                val ivIcon = dailyView.requireViewById<ImageView>(R.id.t)
                val tvHigh = dailyView.requireViewById<TextView>(R.id.T)
                val tvLow = dailyView.requireViewById<TextView>(R.id.U)
                day.day?.let { setNightIcon(ivIcon, it.weatherIcon) }
                val min = day.temperature?.minimum
                val max = day.temperature?.maximum
                tvHigh.text = "${max?.value}°"
                tvLow.text = "${min?.value}°"
                tvDay.text = formatWeekday(Date(day.epochDate * 1000))
                tvHigh.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(12).toFloat())
                tvLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(12).toFloat())
                tvDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(12).toFloat())
                // Zero width with weight 1 splits the container width evenly among the rows that
                // were added.
                container.addView(dailyView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            } catch (_: Exception) {
            }
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun addHourlyViews(view: View, hours: List<WeatherHour>, widget: Widget, widgetSize: WidgetSize) {
        val container = view.requireViewById<LinearLayout>(R.id.B)
        for (hour in hours) {
            val hourlyView = when (widget.widgetLayout) {
                2 -> LayoutInflater.from(view.context).inflate(R.layout.c0, null, false)
                else -> LayoutInflater.from(view.context).inflate(R.layout.b0, null, false)
            }
            val tvTime = hourlyView.requireViewById<TextView>(R.id.a0)
            val ivIcon = hourlyView.requireViewById<ImageView>(R.id.t)
            val tvTemp = hourlyView.requireViewById<TextView>(R.id.R)
            // Follows the device's 24-hour setting. The 12-hour pattern has no AM/PM marker, so
            // 15:30 shows as "03:30". The default locale and time zone apply.
            val dateFormat = SimpleDateFormat(if (DateFormat.is24HourFormat(tvTime.context)) "HH:mm" else "hh:mm")
            tvTime.text = dateFormat.format(Date(hour.epochDateTime * 1000))
            tvTemp.text = "${hour.temperature?.value}°"
            if (widget.widgetLayout == 2) {
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(8).toFloat())
                tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(10).toFloat())
                setNightIcon(ivIcon, hour.weatherIcon)
            } else {
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(10).toFloat())
                tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(13).toFloat())
                setDayIcon(ivIcon, hour.weatherIcon)
            }
            container.addView(hourlyView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /**
     * An icon code missing from dayIconMap leaves the image unchanged. Exceptions are swallowed so
     * that one bad icon cannot abort binding the rest of the widget.
     */
    private fun setDayIcon(view: ImageView?, weatherType: Int) {
        try {
            WeatherRepository.dayIconMap[weatherType]?.let { res ->
                view?.setImageResource(res)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Same lookup as setDayIcon, but through nightIconMap.
     */
    private fun setNightIcon(view: ImageView?, weatherType: Int) {
        try {
            WeatherRepository.nightIconMap[weatherType]?.let { res ->
                view?.setImageResource(res)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Uses the default time zone. For example, a Wednesday gives DAY_OF_WEEK 4, which reads list
     * index 3; values outside 1..7 yield an empty string.
     */
    private fun formatWeekday(date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
        return if (dayOfWeek in 1..7) getWeekNames()[dayOfWeek - 1] else ""
    }

    @SuppressLint("SetTextI18n")
    private fun bindFullLayout(view: View, widgetSize: WidgetSize, widget: Widget) {
        val tvCity = view.requireViewById<TextView>(R.id.O)
        val tvTemp = view.requireViewById<TextView>(R.id.Z)
        val tvUnit = view.requireViewById<TextView>(R.id.b0)
        val tvMinMax = view.requireViewById<TextView>(R.id.S)
        val tvPhrase = view.requireViewById<TextView>(R.id.c0)
        val ivCurrentIcon = view.requireViewById<ImageView>(R.id.u)
        when (widgetSize) {
            WidgetSize.SMALL -> {
                tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(18).toFloat())
                tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(45).toFloat())
                tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(20).toFloat())
                tvMinMax.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(14).toFloat())
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(14).toFloat())
            }

            WidgetSize.MEDIUM -> {
                tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(18).toFloat())
                tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(40).toFloat())
                tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(20).toFloat())
                tvMinMax.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(14).toFloat())
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(14).toFloat())
            }

            WidgetSize.LARGE -> {
                tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(18).toFloat())
                tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(45).toFloat())
                tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(20).toFloat())
                tvMinMax.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(14).toFloat())
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(14).toFloat())
            }
        }
        // The returns inside this inline let exit bindFullLayout itself. A null cache, a null list
        // or an empty list therefore leaves the sizes applied but every text unset.
        WeatherRepository.cachedWeather?.let { weather ->
            val days = weather.day ?: return
            val hours = weather.hour ?: return
            if (days.isEmpty() || hours.isEmpty()) return
            // The first day supplies the phrase, the high and low, the unit and the icon; only the
            // current temperature comes from the first hour.
            val first = days[0]
            val firstHour = hours[0]
            val weatherDay = first.day
            val min = first.temperature?.minimum
            val max = first.temperature?.maximum
            tvPhrase.text = weatherDay?.iconPhrase
            tvMinMax.text = "H:${max?.value}° L:${min?.value}°"
            // TextUtils.isEmpty is true for null as well as for "", so either case falls back to
            // params.countryName.
            tvCity.text = if (TextUtils.isEmpty(weather.countryName)) weather.params?.countryName else weather.countryName
            // The unit comes from the minimum temperature, so a unit of "C" shows as "°C".
            tvUnit.text = "°${min?.unit}"
            tvTemp.text = "${firstHour.temperature?.value}"
            if (weatherDay != null) {
                setDayIcon(ivCurrentIcon, weatherDay.weatherIcon)
            }
            if (widgetSize == WidgetSize.MEDIUM || widgetSize == WidgetSize.LARGE) {
                addHourlyViews(view, hours, widget, widgetSize)
            }
            if (widgetSize == WidgetSize.LARGE) {
                addDailyViews(view, days, widget)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindAlternateLayout(view: View, widgetSize: WidgetSize, widget: Widget) {
        val tvTemp = view.requireViewById<TextView>(R.id.Z)
        val tvMinMax = view.requireViewById<TextView>(R.id.S)
        val tvPhrase = view.requireViewById<TextView>(R.id.c0)
        val ivCurrentIcon = view.requireViewById<ImageView>(R.id.u)
        when (widgetSize) {
            WidgetSize.SMALL -> {
                tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(28).toFloat())
            }

            WidgetSize.MEDIUM -> {
                tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(28).toFloat())
                tvMinMax.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(9).toFloat())
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(9).toFloat())
            }

            WidgetSize.LARGE -> {
                tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(36).toFloat())
                tvMinMax.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(12).toFloat())
                tvPhrase.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.unitsToPx(12).toFloat())
            }
        }
        WeatherRepository.cachedWeather?.let { weather ->
            val days = weather.day ?: return
            val hours = weather.hour ?: return
            if (days.isEmpty() || hours.isEmpty()) return
            val first = days[0]
            val firstHour = hours[0]
            val weatherDay = first.day
            val min = first.temperature?.minimum
            val max = first.temperature?.maximum
            // A value of 21 with unit "C" gives "21°C".
            tvTemp.text = "${firstHour.temperature?.value}°${min?.unit}"
            if (weatherDay != null) {
                setNightIcon(ivCurrentIcon, weatherDay.weatherIcon)
            }
            if (widgetSize == WidgetSize.MEDIUM || widgetSize == WidgetSize.LARGE) {
                tvPhrase.text = weatherDay?.iconPhrase
                tvMinMax.text = "H:${max?.value}° L:${min?.value}°"
                addHourlyViews(view, hours, widget, widgetSize)
            }
            if (widgetSize == WidgetSize.LARGE) {
                addThreeDayViews(view, days, widget)
            }
        }
    }

    /**
     * Picks from a fixed 2×3 table: layout variant 2 has its own layout for each size, and every
     * other variant shares the second set.
     */
    override fun getLayoutRes(widget: Widget, widgetSize: WidgetSize): Int {
        return when (widget.widgetLayout) {
            2 -> when (widgetSize) {
                WidgetSize.SMALL -> R.layout.x0
                WidgetSize.MEDIUM -> R.layout.u0
                WidgetSize.LARGE -> R.layout.s0
            }

            else -> when (widgetSize) {
                WidgetSize.SMALL -> R.layout.w0
                WidgetSize.MEDIUM -> R.layout.t0
                WidgetSize.LARGE -> R.layout.r0
            }
        }
    }

    /**
     * Returns the same host layout for every widget and size; the layout chosen by getLayoutRes
     * plays no part here.
     */
    override fun buildRemoteViews(context: Context, widget: Widget, size: WidgetSize): RemoteViews {
        return RemoteViews(context.packageName, R.layout.q0)
    }

    /**
     * The initialized check short-circuits first, so an instance that never ran updateViews does
     * not lower the shared count.
     */
    override fun onDeleted(context: Context?, widgetId: Int, size: WidgetSize, widget: Widget?) {
        // The alarm is shared by the weather widgets (each counted once by updateViews). It is
        // cancelled when the last one is removed.
        if (initialized.get() && WeatherAlarm.decrementRefCount() == 0) {
            WeatherAlarm.cancelAlarm(context)
        }
    }

    /**
     * For layout variant 2, loads id as a bitmap through Glide, bypassing the memory cache. The
     * target size comes from BitmapSizes.bitmapSize, with first as width and second as height. A
     * failed load returns null; every other variant delegates to the superclass.
     */
    override suspend fun drawBgView(
        remoteViews: RemoteViews,
        widget: Widget,
        widgetSize: WidgetSize,
        context: Context,
        appWidgetId: Int,
        id: String?,
        view: View?,
        appWidgetManager: AppWidgetManager,
        bgColor: String?
    ): Any? {
        if (2 == widget.widgetLayout) {
            return try {
                val sizeF = BitmapSizes.bitmapSize(widgetSize)
                // Glide's get() blocks until the bitmap is ready, so it runs on the IO dispatcher
                // while this coroutine suspends.
                withContext(Dispatchers.IO) {
                    try {
                        Glide.with(context)
                            .asBitmap()
                            .load(id)
                            .skipMemoryCache(true)
                            .submit(sizeF.first, sizeF.second)
                            .get()
                    } catch (_: Exception) {
                        null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return super.drawBgView(
            remoteViews, widget, widgetSize, context,
            appWidgetId, id, view, appWidgetManager, bgColor
        )
    }

    override suspend fun updateViews(
        context: Context,
        remoteViews: RemoteViews,
        widget: Widget,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager,
        id: String?
    ) {
        // Without an inflated view there is nothing to bind, and the alarm and location steps are
        // skipped as well.
        if (view == null) return
        if (widget.widgetLayout == 2) {
            bindAlternateLayout(view, widgetSize, widget)
        } else {
            bindFullLayout(view, widgetSize, widget)
        }
        // Read before this instance increments, so it counts only the instances already
        // registered. With a count of 0, needsUpdate is false and a location request follows. With
        // a nonzero count, a pending intent or a false checkUpdate() sets it true and skips the
        // request. With a nonzero count, no intent and a true checkUpdate(), it is false and a
        // request follows.
        val refCount = WeatherAlarm.getRefCount()
        val needsUpdate = refCount != 0 && (WeatherAlarm.getPendingIntent() != null || !WeatherRepository.checkUpdate())
        // setAlarm receives the count as it stood before this instance's increment.
        WeatherAlarm.setAlarm(context, refCount)
        // Increments once per helper instance, no matter how often updateViews runs; onDeleted
        // relies on this pairing.
        if (!initialized.get()) {
            WeatherAlarm.incrementRefCount()
            initialized.set(true)
        }
        if (!needsUpdate) {
            // Only a non-null result triggers the update broadcast, which lets the widgets redraw
            // from the refreshed cache; a null result sends nothing.
            WeatherRepository.requestLocation { weather ->
                if (weather != null) {
                    WeatherBroadcaster.send(context, 6, "android.kk.widget.action.ACTION_WEATHER_UPDATE")
                }
            }
        }
    }
}
