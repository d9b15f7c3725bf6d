package com.kk.widget.model

import androidx.annotation.Keep

/**
 * One weather answer for a place, as the server sends it and as the widget module caches it
 * (saved_objects/weather_map): the coordinates it was asked for, the place name, the forecast by
 * day (the first entry is today) and by hour (the first entry is now). params are the server's
 * own request parameters, sent back with the next request.
 */
@Keep
data class WeatherBean(
    var lat: String? = null,
    var lon: String? = null,
    val countryName: String? = null,
    val params: Params? = null,
    val day: List<WeatherDay>? = null,
    val hour: List<WeatherHour>? = null
) {
    @Keep
    data class Params(
        val locationKey: String? = null,
        val countryName: String? = null
    )
}
