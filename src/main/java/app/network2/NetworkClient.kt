package app.network2

import com.bralerix.request.RequestManager
import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap

/**
 * Retrofit and a cache of created service interfaces (keyed by interface name) for callers that
 * create their own services. The Retrofit is the app's one client (RequestManager).
 */
object NetworkClient {
    @get:JvmName("retrofitOrNull")
    val retrofit: Retrofit?
        get() = RequestManager.getInstance().retrofit

    val serviceMap: MutableMap<String, Any> = ConcurrentHashMap()

    val cache: MutableMap<String, Any> get() = serviceMap

    fun getRetrofit(): Retrofit? = retrofit

    fun getServiceCache(): MutableMap<String, Any> = serviceMap
}
