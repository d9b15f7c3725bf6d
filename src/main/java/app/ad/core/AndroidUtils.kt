package app.ad.core

import android.app.Activity
import android.content.Context

/**
 * 将 dp 值转换为 px
 */
fun Context.dpToPx(dp: Float): Int {
    val density = resources.displayMetrics.density
    // Adding 0.5 rounds to nearest. For example, 10dp at density 2.625 is 26.25, which gives 26.
    return (dp * density + 0.5f).toInt()
}

/**
 * 判断 Activity 是否已结束（为 null、finishing 或 destroyed 任一成立即认为不可用）
 */
fun isActivityGone(activity: Activity?): Boolean {
    return activity == null || activity.isFinishing || activity.isDestroyed
}

/** The two helpers under the object name some callers use. */
object AndroidUtils {
    fun isActivityGone(activity: Activity?): Boolean = app.ad.core.isActivityGone(activity)

    fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)
}
