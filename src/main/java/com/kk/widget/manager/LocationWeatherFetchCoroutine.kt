/*
 * Fetches weather for the current position through the same steps as locationTimeoutFallback.
 * Coordinates come from locationFlow or cachedWeather, a movement flag is computed against the
 * cache, and getWeather runs on a WidgetApi taken from or added to NetworkClient's cache. Results
 * and errors go to onResult through repository calls on the Main dispatcher.
 */
package com.kk.widget.manager

import api.WidgetApi
import com.kk.widget.model.WeatherBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network2.NetworkClient
import prefs.PrefsUtils

/**
 * 获取位置天气协程
 * - 获取位置信息
 * - 调用API获取天气
 * - 处理缓存和回调
 *
 * @param onResult 天气结果回调
 */
suspend fun WeatherRepository.fetchLocationWeather(onResult: (WeatherBean?) -> Unit) {
    val location = locationFlow.value
    if (location == null && cachedWeather?.lat.isNullOrEmpty() && cachedWeather?.lon.isNullOrEmpty()) {
        // 既没有位置也没有缓存，无法获取天气
        withContext(Dispatchers.Main) { notifyLocationUnavailable(onResult) }
        return
    }

    try {
        // When a location exists, both coordinates come from it; otherwise both fall back to the
        // cached strings.
        val latStr = location?.latitude?.toString() ?: cachedWeather?.lat
        val lonStr = location?.longitude?.toString() ?: cachedWeather?.lon
        // With no cached weather the flag is 0 and isLocationChanged is skipped.
        val locationChanged = if (cachedWeather == null) 0 else isLocationChanged(
            location?.latitude,
            location?.longitude,
            cachedWeather?.lat?.toDouble(),
            cachedWeather?.lon?.toDouble()
        )

        if (latStr.isNullOrEmpty() || lonStr.isNullOrEmpty()) {
            withContext(Dispatchers.Main) { notifyLocationFallback(onResult) }
            return
        }

        // 准备请求参数
        var params: String? = null
        val weatherParams = cachedWeather?.params
        if (weatherParams != null) {
            val gson = PrefsUtils.gson()
            params = gson.toJson(weatherParams)
        }

        // 获取API实例
        val className: String = WidgetApi::class.java.name
        // Reuses the stored Retrofit service; if creation throws, the error is only printed and
        // api stays null.
        var api = NetworkClient.cache?.get(className)
        if (null == api) {
            try {
                api = NetworkClient.retrofit?.create(WidgetApi::class.java)
                if (null != api) {
                    NetworkClient.cache?.set(className, api)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 调用API获取天气
        val weatherApi = api as WidgetApi
        val result = weatherApi.getWeather(latStr, lonStr, params, locationChanged)
        withContext(Dispatchers.Main) { handleWeatherResult(result, latStr, lonStr, onResult) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { resetLocationState(onResult) }
    }
}
