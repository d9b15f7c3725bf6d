/*
 * Requests weather after a location timeout, taking coordinates from the latest locationFlow value
 * or, failing that, from cachedWeather. It compares the two positions, turns the cached params
 * into JSON and gets a WidgetApi from NetworkClient's cache, or creates and caches one, before
 * calling getWeather. Each result or failure reaches onResult through a repository notify, handle
 * or reset call on the Main dispatcher.
 */
package com.kk.widget.manager

import api.WidgetApi
import com.kk.widget.model.WeatherBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network2.NetworkClient
import prefs.PrefsUtils

/**
 * 获取位置天气 - 定位超时后的备选逻辑
 * 使用当前位置或缓存坐标发起天气请求。
 */
suspend fun WeatherRepository.locationTimeoutFallback(onResult: (WeatherBean?) -> Unit) {
    val location = locationFlow.value
    // Returns early only when both cached lat and lon are empty; a cache holding just one of them
    // passes and is caught by the check below.
    if (location == null && cachedWeather?.lat.isNullOrEmpty() && cachedWeather?.lon.isNullOrEmpty()) {
        // 既没有位置也没有缓存，无法获取天气
        withContext(Dispatchers.Main) { notifyLocationUnavailable(onResult) }
        return
    }

    // 有位置或缓存坐标，尝试获取天气
    try {
        // 准备请求参数
        val lat: String? = location?.latitude?.toString() ?: cachedWeather?.lat
        val lon: String? = location?.longitude?.toString() ?: cachedWeather?.lon
        var locationChanged = 0
        if (cachedWeather != null) {
            locationChanged =
                isLocationChanged(
                    location?.latitude, location?.longitude, cachedWeather?.lat?.toDouble(), cachedWeather?.lon?.toDouble()
                )
        }

        // Example: no location, cached lat "30.5" and lon "" give an empty lon, so the fallback
        // notice is sent instead of a request.
        if (lat.isNullOrEmpty() || lon.isNullOrEmpty()) {
            withContext(Dispatchers.Main) { notifyLocationFallback(onResult) }
            return
        }

        // 准备请求参数等
        var params: String? = null
        val weatherParams = cachedWeather?.params
        if (weatherParams != null) {
            val gson = PrefsUtils.gson()
            params = gson.toJson(weatherParams)
        }

        // 获取API实例
        val className: String = WidgetApi::class.java.name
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
        val result = weatherApi.getWeather(lat, lon, params, locationChanged)
        withContext(Dispatchers.Main) { handleWeatherResult(result, lat, lon, onResult) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { resetLocationState(onResult) }
    }
}
