/*
 * Receives the result of the fused current-location request and turns it into a weather answer for
 * the callback. A fix is published on the repository's location flow, and a coroutine then asks
 * WidgetApi for the weather there, sending the cached request params and whether the place
 * changed. A null result takes the same fallback path as a failed request. Successes and failures
 * are delivered through repository methods switched onto the main dispatcher.
 */
package com.kk.widget.manager

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import api.WidgetApi
import com.kk.widget.model.WeatherBean
import appcontext.AppContextHolder
import prefs.PrefsUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network2.NetworkClient
import scope.AppScope

class LocationUpdateHandler(private val onResult: (WeatherBean?) -> Unit) : (Location?) -> Unit {

    override fun invoke(location: Location?) {
        if (location != null) {
            // Published before the fetch starts, so collectors see the new fix; if the fetch later
            // fails, clearLocationState sets it back to null.
            WeatherRepository.locationStateFlow.value = location
            AppScope.launch {
                fetchWeather(location, onResult)
            }
            return
        }

        // Fallback if location is null
        val callback = onResult;
        // This is the same choice as in LocationFailureListener: the preference selects the
        // repository's fetch instead of the network provider.
        val bool = PrefsUtils.getBoolean("location_lm_timeout", false);
        if (bool) {
            AppScope.launch {
                WeatherRepository.fetchLocationWeather(callback)
            }
        } else {
            try {
                val appContext = AppContextHolder.get()
                val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val providers = locationManager.getProviders(true)
                // Only the network provider is used; when it isn't enabled, the last place known
                // (or the cache) answers.
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    // The listener and the timeout coroutine share these holders, so both see the
                    // job assigned below.
                    val timeoutJob = Ref.ObjectRef<Job?>();
                    val i = Ref.BooleanRef();
                    val networkListener: LocationListener = WeatherLocationListener(timeoutJob, i, locationManager, callback);
                    timeoutJob.element = AppScope.launch {
                        locationTimeout(i, locationManager, networkListener, callback)
                    }
                    // If registering throws, the timeout job is cancelled and the rethrow reaches
                    // the outer catch's fallback.
                    try {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 1f, networkListener)
                    } catch (e: Exception) {
                        timeoutJob.element?.cancel()
                        throw e
                    }
                } else {
                    AppScope.launch { WeatherRepository.locationTimeoutFallback(callback) }
                }
            } catch (e: Exception) {
                AppScope.launch {
                    WeatherRepository.locationTimeoutFallback(callback)
                }
            }
        }
    }

    /**
     * With a null location the cached coordinates stand in. The location is reported unavailable
     * only when both cached lat and lon are null or empty.
     */
    private suspend fun fetchWeather(location: Location?, callback: (WeatherBean?) -> Unit) {
        if (location == null && WeatherRepository.getCachedWeather()?.lat.isNullOrEmpty() && WeatherRepository.getCachedWeather()?.lon.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                WeatherRepository.notifyLocationUnavailable(callback)
            }
            return
        }

        try {
            val lat = if (location == null) WeatherRepository.getCachedWeather()?.lat else location.latitude.toString()
            val lon = if (location == null) WeatherRepository.getCachedWeather()?.lon else location.longitude.toString()
            // This is 0 when nothing is cached. Otherwise isLocationChanged gives 1 only when
            // geocoding both points yields different feature names, and 0 for a null location or
            // any lookup problem.
            val locationChanged = if (WeatherRepository.getCachedWeather() == null) 0 else WeatherRepository.isLocationChanged(location?.latitude, location?.longitude, WeatherRepository.getCachedWeather()?.lat?.toDouble(), WeatherRepository.getCachedWeather()?.lon?.toDouble())
            // Reached when a null location's cache has one coordinate but not the other, e.g. lat
            // present and lon empty.
            if (lat.isNullOrEmpty() || lon.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    WeatherRepository.notifyInvalidCoordinates(callback)
                }
                return
            }

            // The cached answer's params are sent back as JSON; this is null when there is no
            // cache or no params.
            val json = WeatherRepository.getCachedWeather()?.params?.let { PrefsUtils.gson().toJson(it) }

            // Reuse the cached WidgetApi service, creating and caching it from Retrofit when missing
            val className = WidgetApi::class.java.name
            var service: Any? = NetworkClient.serviceMap?.get(className)
            if (service == null) {
                try {
                    service = NetworkClient.retrofit?.create(WidgetApi::class.java)
                    if (service != null) {
                        NetworkClient.serviceMap?.put(className, service)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // If no service could be found or created, this cast throws and the catch below
            // answers through clearLocationState.
            val widgetApi = service as WidgetApi
            val result = widgetApi.getWeather(lat, lon, json, locationChanged)

            // A result without data is handled here too: postWeatherResult then delivers the
            // unchanged cache.
            withContext(Dispatchers.Main) {
                WeatherRepository.postWeatherResult(result, lat, lon, callback)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                WeatherRepository.clearLocationState(callback)
            }
        }
    }

}
