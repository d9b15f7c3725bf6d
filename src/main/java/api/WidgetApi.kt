package api

import com.bralerix.model.app.ResultData
import com.kk.widget.model.WeatherBean
import retrofit2.http.GET
import retrofit2.http.Query

/** The widget module's weather service, on the app's content server. */
interface WidgetApi {

    /**
     * The current weather, hourly and daily forecast for a place. params is the JSON of the last
     * answer's params (null on the first request); locationChanged is 1 when the place moved.
     */
    @GET("/v1/api/widget/weather")
    suspend fun getWeather(
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("params") params: String?,
        @Query("location_changed") locationChanged: Int,
    ): ResultData<WeatherBean>
}
