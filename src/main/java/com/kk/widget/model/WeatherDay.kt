package com.kk.widget.model

import androidx.annotation.Keep

/** One day of the forecast: its date (epoch seconds), the day-time sky and the temperature range. */
@Keep
data class WeatherDay(
    val epochDate: Long = 0L,
    val day: Sky? = null,
    val temperature: Range? = null
) {
    /** weatherIcon is the weather code (1 sunny … 33 clear night) that picks the icon. */
    @Keep
    data class Sky(val weatherIcon: Int = 0, val iconPhrase: String? = null)

    @Keep
    data class Range(val minimum: Temperature? = null, val maximum: Temperature? = null)

    /** unit is the letter shown after the degree sign ("C" or "F"). */
    @Keep
    data class Temperature(val value: Int = 0, val unit: String? = null)
}
