/*
 * Takes a location result, stores it in the repository's location flow, and fetches weather for it
 * on the widget scope. The outcome reaches the update callback on the main thread. Each callback
 * cancels the job held in the shared reference, sets the shared flag and unregisters the listener,
 * so the listener serves one request. An empty batch falls back to the flow's last location or the
 * cached weather's coordinates. The API service comes from the client's cache by class name, or is
 * created through Retrofit and stored there.
 */
package com.kk.widget.manager

import android.location.Location
import android.location.LocationManager
import android.text.TextUtils
import androidx.core.location.LocationListenerCompat
import api.WidgetApi
import com.kk.widget.model.WeatherBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network2.NetworkClient
import scope.WidgetScope
import prefs.PrefsUtils

/**
 * The job and flag are Ref holders passed in by the caller, so writes made here are visible to
 * whoever created this listener.
 */
class WeatherLocationListener(
    private val job: Ref.ObjectRef<Job?>,
    private val isCallback: Ref.BooleanRef,
    private val locationManager: LocationManager,
    private val update: (WeatherBean?) -> Unit
) : LocationListenerCompat {
    override fun onLocationChanged(location: Location) {
        // Stops whatever job the caller parked in the shared reference, now that a location has
        // arrived.
        job.element?.cancel()
        // Tells the caller that this listener has delivered a result.
        isCallback.element = true
        
        // Update the location flow
        WeatherRepository.getLocationFlow().value = location
        
        WidgetScope.launch {
            try {
                val lat = location.latitude.toString()
                val lon = location.longitude.toString()

                // With no cached weather, moveType stays 0. Otherwise it is whatever
                // isLocationChanged reports when comparing the new coordinates with the cached
                // ones.
                var moveType = 0
                if (WeatherRepository.getCachedWeather() != null) {
                    moveType = WeatherRepository.isLocationChanged(
                        location.latitude, 
                        location.longitude,
                        WeatherRepository.getCachedWeather()?.lat?.toDouble(),
                        WeatherRepository.getCachedWeather()?.lon?.toDouble()
                    )
                }

                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                    // This is null when there is no cached weather or it has no params; otherwise
                    // the params are serialized to JSON with the shared Gson.
                    val params = WeatherRepository.getCachedWeather()?.params?.let { PrefsUtils.getGson().toJson(it) }

                    // Cached Retrofit service, created on first use
                    val className = WidgetApi::class.java.name
                    // The service is looked up under the fully qualified interface name, the same
                    // key used when storing it below.
                    var service: Any? = NetworkClient.getServiceCache()?.get(className)
                    val api: WidgetApi
                    if (service != null) {
                        api = service as WidgetApi
                    } else {
                        try {
                            service = NetworkClient.getRetrofit()?.create(WidgetApi::class.java)
                            if (service != null) {
                                NetworkClient.getServiceCache()?.put(className, service)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        api = service as WidgetApi
                    }

                    // The request runs on WidgetScope's context and only the result handling
                    // switches to the main thread. Any exception here lands in the outer catch and
                    // triggers notifyRequestFailed.
                    val result = api.getWeather(lat, lon, params, moveType)
                    withContext(Dispatchers.Main) {
                        WeatherRepository.postWeatherResult(result, lat, lon, update)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        WeatherRepository.notifyLocationFallback(update)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    WeatherRepository.notifyRequestFailed(update)
                }
            }
        }
        // This runs right after launching the coroutine, before the request finishes, so no
        // further locations reach this listener.
        locationManager.removeUpdates(this)
    }

    /**
     * A non-empty batch forwards only its most recent location to the single-location overload.
     * Only an empty batch is handled here.
     */
    override fun onLocationChanged(locations: MutableList<Location>) {
        if (locations.isNotEmpty()) onLocationChanged(locations.last())
        locations.isEmpty()
        // An empty batch carries no location, so it repeats the cancel, flag and unregister steps
        // and then works from previously known coordinates.
        if (locations.isEmpty()) {
            job.element?.cancel()
            isCallback.element = true
            locationManager.removeUpdates(this)
            WidgetScope.launch {
                val loc = WeatherRepository.getLocationFlow().value
                // It gives up only when there is no flow location and both cached coordinates are
                // null or empty.
                if (loc == null && 
                    WeatherRepository.getCachedWeather()?.lat.isNullOrEmpty() &&
                    WeatherRepository.getCachedWeather()?.lon.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        WeatherRepository.notifyLocationUnavailable(update)
                    }
                    return@launch
                }
                
                try {
                    // The flow location wins over the cache. For example, with no flow location
                    // and cached lat "31.2", lat becomes "31.2".
                    val lat = loc?.latitude?.toString() ?: WeatherRepository.getCachedWeather()?.lat
                    val lon = loc?.longitude?.toString() ?: WeatherRepository.getCachedWeather()?.lon
                    
                    var moveType = 0
                    if (WeatherRepository.getCachedWeather() != null) {
                        // When the flow location is null, isLocationChanged receives null for the
                        // new coordinates.
                        moveType = WeatherRepository.isLocationChanged(
                            loc?.latitude, 
                            loc?.longitude,
                            WeatherRepository.getCachedWeather()?.lat?.toDouble(),
                            WeatherRepository.getCachedWeather()?.lon?.toDouble()
                        )
                    }

                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        val params = WeatherRepository.getCachedWeather()?.params?.let { 
                            PrefsUtils.getGson().toJson(it) 
                        }

                        // Cached Retrofit service, created on first use
                        val className = WidgetApi::class.java.name
                        var service: Any? = NetworkClient.getServiceCache()?.get(className)
                        val api: WidgetApi
                        if (service != null) {
                            api = service as WidgetApi
                        } else {
                            try {
                                service = NetworkClient.getRetrofit()?.create(WidgetApi::class.java)
                                if (service != null) {
                                    NetworkClient.getServiceCache()?.put(className, service)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            api = service as WidgetApi
                        }
                        
                        // The non-null assertions rely on the check above, because
                        // TextUtils.isEmpty is true for null, so both values are non-null here.
                        val result = api.getWeather(lat!!, lon!!, params, moveType)
                        withContext(Dispatchers.Main) {
                            WeatherRepository.postWeatherResult(result, lat, lon, update)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            WeatherRepository.notifyLocationFallback(update)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including the network call or the service cast, reports a
                    // failed request to the callback on the main thread.
                    withContext(Dispatchers.Main) {
                        WeatherRepository.notifyRequestFailed(update)
                    }
                }
            }
        }
    }
}
