/*
 * Screen metric helpers: dp and sp to pixel conversion from the system display metrics, plus a
 * screen height and aspect ratio that are computed once and cached in file-level fields shared by
 * every Context.
 */
package app.core.log

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

@get:JvmName("getScreenWidth") val screenWidth = Resources.getSystem().displayMetrics.widthPixels

private val supportsNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
/**
 * Zero means not yet computed, so a height that comes back as zero is looked up again on the next
 * call.
 */
private var screenHeight = 0
private var aspectRatio = 0f


/**
 * Extension method to convert dp to pixel.
 */
fun Float.dpToPx(): Float {
    // With density 2.75, 16f becomes 44f pixels.
    return this * Resources.getSystem().displayMetrics.density
}

/**
 * Extension method to convert sp to pixel.
 */
fun Int.spToPx(): Float {
    return this * Resources.getSystem().displayMetrics.scaledDensity
}

/**
 * Extension method to convert dp to pixel.
 */
fun Int.dpToPx(): Float {
    return this * Resources.getSystem().displayMetrics.density
}

fun Context.getScreenHeight(): Int {
    if (screenHeight == 0) {
        val windowManager =
            applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // API 30 and up use the current window's bounds; older versions ask the default display
        // for its real size.
        screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            val display = windowManager.defaultDisplay
            val point = Point()
            display.getRealSize(point)

            point.y
        }
    }

    return screenHeight
}

fun Context.getAspectRatio(): Float {
    if (aspectRatio == 0f) {
        // For example, 1080 wide and 2400 high gives 0.45.
        aspectRatio = screenWidth.toFloat()/getScreenHeight().toFloat()
    }

    return aspectRatio
}
