/*
 * Waits eight seconds, and if isLocationResult is still false by then, it stops the listener,
 * records the LocationManager timeout in preferences and launches locationTimeoutFallback in the
 * app scope.
 */
package com.kk.widget.manager

import android.location.LocationListener
import android.location.LocationManager
import com.kk.widget.model.WeatherBean
import coroutine.AppScopes
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prefs.PrefsUtils

/**
 * LocationManager 定位超时协程：
 * 超过8秒定位仍未完成，即判定为超时。
 */
suspend fun locationTimeout(
    isLocationResult: Ref.BooleanRef,
    locationManager: LocationManager,
    locationListener: LocationListener,
    callbackRef: (WeatherBean?) -> Unit
) {
    delay(8000)
    // A location fix must set this flag to true before the delay ends, or this branch still runs
    // and removes the listener.
    if (!isLocationResult.element) {
        // 移除位置监听器
        locationManager.removeUpdates(locationListener)
        // 标记为LM超时
        PrefsUtils.setBoolean("location_lm_timeout", true)

        // 使用当前位置或缓存坐标获取天气
        AppScopes.scope.launch { WeatherRepository.locationTimeoutFallback(callbackRef) }
    }
}
