/*
 * Keeps the widget's weather as one cached answer in memory, mirrored to a JSON map keyed by the
 * time it was fetched, with that time also kept in preferences. requestLocation is the entry
 * point: within the same clock hour as the last fetch it answers from the cache. Otherwise it
 * starts a low-power fused location request, whose success and failure handlers call back into
 * postWeatherResult and the notify/reset methods here. Each path ends by passing a WeatherBean,
 * possibly null, to the caller's callback. It also holds day and night icon maps and a flow of the
 * last location fix.
 */
package com.kk.widget.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Geocoder
import android.location.Location
import android.provider.Settings
import androidx.annotation.MainThread
import androidx.collection.ArrayMap
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.kk.widget.R
import com.kk.widget.model.WeatherBean
import appcontext.AppContextHolder
import prefs.PrefsUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.support.Logger
import storage.FileStorage

object WeatherRepository {
    /**
     * Both maps use the same keys, and get returns null for a code that isn't listed.
     */
    val dayIconMap: ArrayMap<Int, Int> = ArrayMap();
    val nightIconMap: ArrayMap<Int, Int> = ArrayMap();

    init {
        dayIconMap.put(1, R.drawable.z);
        dayIconMap.put(7, R.drawable.p);
        dayIconMap.put(11, R.drawable.r);
        dayIconMap.put(15, R.drawable.x);
        dayIconMap.put(18, R.drawable.t);
        dayIconMap.put(22, R.drawable.v);
        dayIconMap.put(33, R.drawable.n);


        nightIconMap.put(1, R.drawable.A);
        nightIconMap.put(7, R.drawable.q);
        nightIconMap.put(11, R.drawable.s);
        nightIconMap.put(15, R.drawable.y);
        nightIconMap.put(18, R.drawable.u);
        nightIconMap.put(22, R.drawable.w);
        nightIconMap.put(33, R.drawable.o);
    }

    /**
     * The subclass keeps the generic HashMap<Long, WeatherBean> type, which Gson needs to read the
     * saved map back.
     */
    class WeatherMapTypeToken : TypeToken<HashMap<Long, WeatherBean>>()

    /**
     * When set, this takes precedence over the saved map in getCachedWeather.
     */
    internal var cachedWeather: WeatherBean? = null
    private var lastTime = -1L
    val lastTimeKey = "weather_last_time";
    private val weatherMap = HashMap<Long, WeatherBean>()

    private val weatherMapKey = "weather_map"
    val locationStateFlow = MutableStateFlow<Location?>(null)
    internal val locationFlow: StateFlow<Location?> = locationStateFlow.asStateFlow()

    fun getLocationFlow(): MutableStateFlow<Location?> = locationStateFlow

    /**
     * A weather answer for lat/lon: its data becomes the cache of this hour and goes to [update];
     * an answer without data leaves the cache as it is and delivers that.
     */
    fun postWeatherResult(result: com.bralerix.model.app.ResultData<WeatherBean>?, lat: String, lon: String, update: (WeatherBean?) -> Unit) {
        val weather = result?.data ?: return update(getCachedWeather())
        weather.lat = lat
        weather.lon = lon
        // Order matters here. The cache and the time are set before saveWeatherCache, which stores
        // getCachedWeather under getLastTime, so the new answer is written under the new time.
        setCachedWeather(weather)
        setLastTime(System.currentTimeMillis())
        saveWeatherCache()
        update(weather)
    }

    fun handleWeatherResult(result: com.bralerix.model.app.ResultData<WeatherBean>?, lat: String, lon: String, update: (WeatherBean?) -> Unit) =
        postWeatherResult(result, lat, lon, update)

    /** Each failure of the location or weather request is logged and answered with the cache. */
    private fun deliverCache(reason: String, update: (WeatherBean?) -> Unit) {
        Logger.log("WeatherRepository: $reason, cache delivered")
        update(getCachedWeather())
    }

    fun notifyLocationFallback(update: (WeatherBean?) -> Unit) = deliverCache("no coordinates", update)

    fun notifyRequestFailed(update: (WeatherBean?) -> Unit) = deliverCache("request failed", update)

    fun notifyLocationUnavailable(update: (WeatherBean?) -> Unit) = deliverCache("location unavailable", update)

    fun notifyInvalidCoordinates(update: (WeatherBean?) -> Unit) = deliverCache("invalid coordinates", update)

    /** A failed request forgets the last fix, so the next one starts from a new location. */
    fun resetLocationState(update: (WeatherBean?) -> Unit) {
        locationStateFlow.value = null
        deliverCache("request error", update)
    }

    fun clearLocationState(update: (WeatherBean?) -> Unit) = resetLocationState(update)
    /**
     * Only month, day and hour are compared, so two calls within the same clock hour skip the
     * update unless it is forced. If just one format fails, null differs from the other string and
     * an update runs.
     */
    fun checkUpdate(isForce: Boolean = false): Boolean {
        var currentTime: String? = null;
        var lastTimeString: String? = null;
        try {
            currentTime = SimpleDateFormat("MM-dd-HH").format(Date());
        } catch (ignored: Exception) {
        }
        try {
            lastTimeString = SimpleDateFormat("MM-dd-HH").format(Date(WeatherRepository.getLastTime()));
        } catch (ignored: Exception) {
        }
        var isUpdate = false;
        if (isForce) isUpdate = true;
        if (currentTime != lastTimeString) isUpdate = true;
        Logger.log("WeatherRepository: checkUpdate currentTime = ${currentTime} lastTime = ${lastTimeString} isUpdate = ${isUpdate}")

        return isUpdate
    }

    /**
     * Looks up the entry saved under the last fetch time; it is null when that time is -1 or has
     * no entry.
     */
    fun getWeatherForNow() = getWeatherMap()[getLastTime()]


    fun getWeatherMap(): HashMap<Long, WeatherBean> {
        // The map is loaded from disk only while the in-memory map is empty. A missing file or a
        // read error yields an empty map, so the next call tries the file again. If Gson returns
        // null, the let below skips it.
        if (weatherMap.isEmpty()) {
            val result: HashMap<Long, WeatherBean>? = (try {
                val dir = AppContextHolder.get().getDir("saved_objects", android.content.Context.MODE_PRIVATE)
                val file = File(dir, weatherMapKey)
                try {
                    if (!FileStorage.exists(file)) {
                        HashMap()
                    } else {
                        val type: Type = WeatherMapTypeToken().type
                        FileInputStream(file).use { reader ->
                            PrefsUtils.gson().fromJson<HashMap<Long, WeatherBean>>(JsonReader(InputStreamReader(reader)), type)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    HashMap()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                HashMap()
            })
            result?.let {
                weatherMap.putAll(it)
            }
        }
        return weatherMap
    }

    fun getLastTime(): Long {
        // When preferences have no value this stays -1 and preferences are read again next call.
        if (lastTime == -1L) {
            lastTime = PrefsUtils.getLong(lastTimeKey, -1L);
        }
        return lastTime
    }


    /**
     * Uses the in-memory answer first, otherwise the saved one for the last fetch time; it is null
     * when neither exists.
     */
    fun getCachedWeather() = cachedWeather ?: getWeatherForNow()


    fun isLocationEnabled(activity: Activity): Boolean {
        return try {
            // A missing setting counts as off.
            Settings.Secure.getInt(activity.contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            false
        }

    }

    /**
     * Returns 1 only when both points geocode to addresses with different feature names. Any null
     * coordinate, empty result or exception gives 0.
     */
    fun isLocationChanged(newLat: Double?, newLon: Double?, oldLat: Double?, oldLon: Double?): Int {
    try {
        if (newLat == null || newLon == null || oldLon == null || oldLat == null) return 0
        val geocoder = Geocoder(AppContextHolder.get(), Locale.getDefault())
        val newAddressList = geocoder.getFromLocation(newLat, newLon, 1)
        val oldAddressList = geocoder.getFromLocation(oldLat, oldLon, 1)

        // A null list passes these checks and fails on the !! below, and the catch turns that into
        // 0.
        if (newAddressList?.isEmpty() == true) return 0
        if (oldAddressList?.isEmpty() == true) return 0

        val newAddress = newAddressList!![0]
        val oldAddress = oldAddressList!![0]
        if (newAddress.featureName != oldAddress.featureName) return 1
    } catch (ignored: Exception) {

    }
    return 0
}

    fun saveWeatherCache() {
        val weather = getCachedWeather() ?: return
        // The map is cleared first, so the JSON written holds a single entry: the current answer
        // under getLastTime.
        weatherMap.clear()
        weatherMap[getLastTime()] = weather
        val key = weatherMapKey
        try {
            val json = PrefsUtils.gson().toJson(weatherMap)
            FileStorage.write(AppContextHolder.get(), key, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the field and the preference equal, so getLastTime reads the same value after the
     * field is reset.
     */
    fun setLastTime(time: Long) {
        WeatherRepository.lastTime = time;
        PrefsUtils.putLong(lastTimeKey, time)
    }

    fun setCachedWeather(weather: WeatherBean?) {
        WeatherRepository.cachedWeather = weather
    }

   @SuppressLint("MissingPermission", "SimpleDateFormat")
@MainThread
fun requestLocation(isForceUpdate: Boolean = false, update: (WeatherBean?) -> Unit) {
    try {
        // When it is not forced and still within the last fetch's hour, the cache answers and no
        // location request is made.
        if (!checkUpdate(isForceUpdate)) {
            Logger.log("startLocation  returnCache")
            update.invoke(getCachedWeather())
            return
        }

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(AppContextHolder.get())
        // Uses a low-power current-location request with a token that never cancels. A fix or null
        // goes to LocationUpdateHandler and an error goes to LocationFailureListener, both with
        // the same callback.
        fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_LOW_POWER, EmptyCancellationToken())
            .addOnSuccessListener(OnSuccessListener(LocationUpdateHandler(update)))
            .addOnFailureListener(LocationFailureListener(update))

    } catch (e: Exception) {
        // An exception thrown while starting the request is answered with the cache.
        update.invoke(getCachedWeather())
        Logger.log("startLocation  error = $e")
    }
}
}
