package com.kk.widget.model

import androidx.annotation.Keep

/** One hour of the forecast: its time (epoch seconds), weather code and temperature. */
@Keep
data class WeatherHour(
    val epochDateTime: Long = 0L,
    val weatherIcon: Int = 0,
    val temperature: WeatherDay.Temperature? = null
)
