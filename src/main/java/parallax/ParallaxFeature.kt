package parallax

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

/** Parallax wallpapers move their layers with the device's tilt, read from the gyroscope. */
object ParallaxFeature {

    /** True when the device has a gyroscope; without one a parallax wallpaper shows as a still image. */
    @JvmStatic
    fun isSupported(context: Context): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return false
        return sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
    }

    @JvmStatic
    fun isAvailable(context: Context): Boolean = isSupported(context)
}
