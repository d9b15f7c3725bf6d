/*
 * Activity and Context helpers: live wallpaper info lookup, running a block only while the
 * activity is visible, and toasts.
 */
package app.core.log

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

/**
 * Null for a non-live wallpaper; any exception from the lookup is printed and also gives null.
 */
fun Context.getCurrentWallpaperInfo(): WallpaperInfo? {
    return try {
        val wm = this.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
        wm.wallpaperInfo
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The JVM name keeps this from clashing with the extension above, which compiles to the same
 * static signature.
 */
@JvmName("currentWallpaperInfoOf")
fun getCurrentWallpaperInfo(context: Context): WallpaperInfo? = context.getCurrentWallpaperInfo()


/**
 * Runs black only in STARTED or RESUMED, and never once the activity is finishing.
 */
fun AppCompatActivity.runIfStarted(black: () -> Unit) {
    if (isFinishing) return

    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return

    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        black()
    }

}

fun AppCompatActivity.showToastRes(resId: Int, importance: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(applicationContext, resId, importance).show()
}

fun AppCompatActivity.showToastText(text: CharSequence, importance: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(applicationContext, text, importance).show()
}
