package app.support

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import com.gyf.immersionbar.ImmersionBar
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

object StatusBarHelper {
    /**
     * Darkens baseColor towards black by alpha/255 and forces full opacity. Example: 0xFF8040 with
     * alpha 51 gives factor 0.8, channels 204, 102, 51, so the result is 0xFFCC6633.
     */
    private fun blendAlpha(@ColorInt baseColor: Int, alpha: Int): Int {
        // Zero alpha returns the input unchanged, including its own alpha byte, unlike the other
        // path.
        if (alpha == 0) {
            return baseColor
        }
        val f2 = 1 - alpha / 255.0f
        val red = ((baseColor shr 16 and 255) * f2 + 0.5).toInt()
        val green = ((baseColor shr 8 and 255) * f2 + 0.5).toInt()
        val blue = ((baseColor and 255) * f2 + 0.5).toInt()
        // -0x1000000 is 0xFF000000 as a signed Int, making the result fully opaque.
        return -0x1000000 or (red shl 16) or (green shl 8) or blue
    }

    @JvmStatic
    fun setStatusBarColor2(activity: Activity, @ColorInt color: Int) {
        // Any exception from ImmersionBar is swallowed, leaving the bars as they were.
        try {
            ImmersionBar.with(activity)
                    .barColorInt(color)
                    .statusBarColorInt(color)
                    .navigationBarColorInt(color)
                    .statusBarDarkFont(true, 0.2f)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .autoDarkModeEnable(true)
                    .navigationBarEnable(true)
                    .init()
        } catch (ignore: Exception) {
        }
    }

    @JvmStatic
    fun setStatusBarColorAlpha(activity: Activity, @ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int) {
        // statusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.statusBarColor = blendAlpha(color, alpha)
    }

    @JvmStatic
    fun setDefaultBarColor(activity: Activity) {
        try {
            ImmersionBar.with(activity)
                    .barColor(R.color.status_bar_color)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .autoDarkModeEnable(true)
                    .navigationBarEnable(true)
                    .init()
        } catch (ignore: Exception) {
        }
    }

    private fun fitContentToWindow(activity: Activity) {
        // The cast throws if the content view is absent or not a ViewGroup.
        val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val contentCount = contentView.childCount
        for (i in 0 until contentCount) {
            val content = contentView.getChildAt(i)
            // Only direct ViewGroup children are made to fit system windows; other views are
            // skipped.
            if (content !is ViewGroup) {
                continue
            }
            content.setFitsSystemWindows(true)
            // Keeps the children's drawing inside the padding that fitsSystemWindows adds.
            content.clipToPadding = true
        }
    }

    @JvmStatic
    fun setTransparentBar(activity: Activity) {
        try {
            ImmersionBar.with(activity)
                    .transparentStatusBar()  //透明状态栏
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .autoDarkModeEnable(true)
                    .navigationBarEnable(true)
                    .init()
        } catch (ignore: Exception) {
        }
    }

    @JvmStatic
    fun setTransparentBarNoFit(activity: Activity) {
        try {
            // Identical to setTransparentBar except for fitsSystemWindows(false), so content may
            // draw under the status bar.
            ImmersionBar.with(activity)
                    .transparentStatusBar()  //透明状态栏
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .autoDarkModeEnable(true)
                    .fitsSystemWindows(false)
                    .navigationBarEnable(true)
                    .init()
        } catch (ignore: Exception) {
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun setWindowFlags(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Makes the status bar transparent, then pads direct content children by the system insets so
     * they sit below it.
     */
    fun immersive(activity: Activity) {
        setWindowFlags(activity)
        fitContentToWindow(activity)
    }

    // Other names callers use for the methods above.
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) = setStatusBarColor2(activity, color)
    fun setColor(activity: Activity, @ColorInt color: Int) = setStatusBarColor2(activity, color)
    fun setTransparent(activity: Activity) = setTransparentBarNoFit(activity)
    fun resetStatusBar(activity: Activity) = setTransparentBarNoFit(activity)
    fun setup(activity: Activity) = setTransparentBarNoFit(activity)
    fun setupStatusBar(activity: Activity) = setTransparentBarNoFit(activity)
}

fun Activity.setTransparentBarNoFit() = StatusBarHelper.setTransparentBarNoFit(this)
