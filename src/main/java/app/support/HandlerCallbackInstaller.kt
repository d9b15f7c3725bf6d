package app.support

import android.annotation.SuppressLint
import android.os.Handler
import java.lang.reflect.InvocationTargetException

object HandlerCallbackInstaller {
    /**
     * Set even when installation fails, so the reflective lookup runs at most once per process.
     */
    private var hooked = false

    @JvmStatic
    @SuppressLint("PrivateApi")
    fun installCallback() {
        if (hooked) return
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread")
            val activityThread = activityThreadMethod.invoke(null)
            val handlerField = activityThreadClass.getDeclaredField("mH")
            handlerField.isAccessible = true
            val handler = handlerField.get(activityThread)
            val callbackField = Handler::class.java.getDeclaredField("mCallback")
            callbackField.isAccessible = true
            // Replaces any callback the handler already had; the previous value is not kept or
            // chained.
            callbackField.set(handler, TryoutThemePackGroupItem())
            hooked = true
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            hooked = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            hooked = true
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            hooked = true
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            hooked = true
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            hooked = true
        } catch (e: Throwable) {
            e.printStackTrace()
            hooked = true
        }
    }
}
