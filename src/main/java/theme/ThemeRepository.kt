/*
 * Sends theme server requests through a ThemeApi service and passes each outcome to a callback
 * supplied by the caller. Every public method builds its request from the service, chains it
 * through c with EmbeddedNativeAd.io(), and passes one of the nested observers to a. The query,
 * search, designer and create observers all forward a to onSubscribe, b to onSuccess and onError
 * to onError, and they ignore onComplete. The delete observer does nothing. The service is looked
 * up by class name in NetworkClient's shared map and created there on first use.
 */
package theme

import com.kika.kikaguide.moduleBussiness.EmptyBean
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import la.Callback
import app.network2.NetworkClient
import va.ApiException
import wa.ApiObserver
import xa.EmbeddedNativeAd

class ThemeRepository {

    /**
     * Each call gets a fresh observer bound to its own callback, so requests share no observer
     * state.
     */
    class ThemeListObserver(private val callBack: Callback<ThemeList>) :
        ApiObserver<ThemeList>() {
        override fun a(d: bo.b) {
            callBack.onSubscribe(d)
        }

        override fun b(t: ThemeList) {
            callBack.onSuccess(t)
        }

        override fun onError(e: Throwable) {
            // Every failure, whatever its kind, is wrapped with the fixed code 0.
            callBack.onError(ApiException(e, 0))
        }

        override fun onComplete() {
        }
    }

    fun queryThemeList(pageJson: String, callBack: Callback<ThemeList>) {
        themeApi().queryThemeList(pageJson)
            .c(EmbeddedNativeAd.io())
            .a(ThemeListObserver(callBack))
    }

    class ThemeSearchObserver(private val callBack: Callback<ThemeList>) :
        ApiObserver<ThemeList>() {
        override fun a(d: bo.b) {
            callBack.onSubscribe(d)
        }

        override fun b(t: ThemeList) {
            callBack.onSuccess(t)
        }

        override fun onError(e: Throwable) {
            callBack.onError(ApiException(e, 0))
        }

        override fun onComplete() {
        }

    }

    fun searchThemes(conditionJson: String, callBack: Callback<ThemeList>) {
        themeApi().searchThemes(conditionJson)
            .c(EmbeddedNativeAd.io())
            .a(ThemeSearchObserver(callBack))
    }

    class DesignerObserver(private val callBack: Callback<Designer>) : ApiObserver<Designer>() {
        override fun a(d: bo.b) {
            callBack.onSubscribe(d)
        }

        override fun b(t: Designer) {
            callBack.onSuccess(t)
        }

        override fun onError(e: Throwable) {
            callBack.onError(ApiException(e, 0))
        }

        override fun onComplete() {
        }

    }

    fun getDesigner(pinyinName: String, callBack: Callback<Designer>) {
        themeApi().getDesigner(pinyinName)
            .c(EmbeddedNativeAd.io())
            .a(DesignerObserver(callBack))
    }

    class CreateThemeObserver(private val callBack: Callback<EmptyBean>) :
        ApiObserver<EmptyBean>() {
        override fun b(t: EmptyBean) {
            callBack.onSuccess(t)
        }

        override fun a(d: bo.b) {
            callBack.onSubscribe(d)
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
            callBack.onError(ApiException(e, 0))
        }
    }

    /**
     * The map is handed to the service unchanged.
     */
    fun createTheme(paramJson: HashMap<String, String>, callBack: Callback<EmptyBean>) {
        themeApi().createTheme(paramJson)
            .c(EmbeddedNativeAd.io())
            .a(CreateThemeObserver(callBack))
    }

    /**
     * Ignores every event, so the result or error of a deletion never reaches the caller of
     * deleteTheme.
     */
    class DeleteThemeObserver : ApiObserver<EmptyBean>() {
        override fun b(t: EmptyBean) {
        }

        override fun a(d: bo.b) {
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
        }
    }

    fun deleteTheme(id: String) {
        themeApi().deleteTheme(id)
            .c(EmbeddedNativeAd.io())
            .a(DeleteThemeObserver())
    }

    // Reuses the cached service instance, creating it through Retrofit on first use.
    private fun themeApi(): ThemeApi {
        val className = ThemeApi::class.java.name
        var service: Any? = NetworkClient.serviceMap?.get(className)
        // A null here covers both a first use and a missing shared map. With no map, a new service
        // is created on every call and never cached.
        if (service == null) {
            try {
                service = NetworkClient.retrofit?.create(ThemeApi::class.java)
                if (service != null) {
                    NetworkClient.serviceMap?.put(className, service)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // If Retrofit gave nothing or create threw, service is still null, and this cast throws
        // instead of returning.
        return service as ThemeApi
    }

}
