/*
 * Handles a failed fused current-location request by finding another way to a weather answer for
 * the callback. When the "location_lm_timeout" preference is set, the repository's own
 * location-weather fetch runs. Otherwise it asks the LocationManager's network provider for
 * updates while a timeout coroutine runs beside the listener, and the two share a job holder and a
 * flag. Any exception on that path, including one from registering for updates, ends in the
 * repository's timeout fallback.
 */
package com.kk.widget.manager

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import com.google.android.gms.tasks.OnFailureListener
import com.kk.widget.model.WeatherBean
import appcontext.AppContextHolder
import prefs.PrefsUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import scope.AppScope

class LocationFailureListener(private val onResult: (WeatherBean?) -> Unit) : OnFailureListener {

    override fun onFailure(it: Exception) {
        val callback = onResult;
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
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    // The holders are shared by reference, so the listener and the timeout
                    // coroutine see one job and one flag, even though the job is assigned only
                    // after the listener is built.
                    val timeoutJob = Ref.ObjectRef<Job?>();
                    val i = Ref.BooleanRef();
                    val networkListener: LocationListener = WeatherLocationListener(timeoutJob, i, locationManager, callback);
                    timeoutJob.element = AppScope.launch {
                        locationTimeout(i, locationManager, networkListener, callback)
                    }
                    try {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 1f, networkListener)
                    } catch (e: Exception) {
                        // Stops the timeout coroutine before the rethrow hands control to the
                        // outer catch, which launches the fallback.
                        timeoutJob.element?.cancel()
                        throw e
                    }
                } else {
                    // No network location either: the last place known (or the cache) answers.
                    AppScope.launch { WeatherRepository.locationTimeoutFallback(callback) }
                }
            } catch (e: Exception) {
                AppScope.launch {
                    WeatherRepository.locationTimeoutFallback(callback)
                }
            }
        }
    }
}
