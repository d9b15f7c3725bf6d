package app.utils

import android.content.res.Resources

/** 按 densityDpi（限制在 300~400 之间）相对 300 计算的缩放倍率，首次使用时计算 */
private var densityScale = 0f
    get() {
        // A value of 0f means "not computed yet". The result always lies in 1.0..1.333; for
        // example, 480 dpi is clamped to 400 and gives 400 / 300 = 1.333.
        if (field == 0f) {
            var denDpi = Resources.getSystem().displayMetrics.densityDpi
            if (denDpi < 300) denDpi = 300
            if (denDpi > 400) denDpi = 400
            field = denDpi / 300f
        }
        return field
    }

/**
 * Read once, on first access. unitsToPx divides this by 360 with integer division: 1080 px gives
 * 3, 1000 px gives 2, and under 360 px gives 0.
 */
private val screenWidthPx = Resources.getSystem().displayMetrics.widthPixels

/**
 * 将 [factor] 乘以按屏幕密度计算的缩放倍率
 */
fun scaleByFactor(factor: Float): Float = factor * densityScale

/**
 * 将 [Float] 类型 dp 值转化为 px
 * [dp] 要转化的 dp 值
 */
fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

/**
 * 将 [Int] 类型 dp 值转化为 px
 * [dp] 要转化的 dp 值
 */
fun intDpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

fun getScreenWidth() = screenWidthPx

/**
 * 将 [px] 乘以屏幕宽度相对 360 的整数倍率
 */
fun unitsToPx(px: Int): Float = px.toFloat() * (screenWidthPx / 360)

/** Object form of the functions above, as most callers write them (`DimensionUtils.dpToPx(8F)`). */
object DimensionUtils {
    fun scaleByFactor(factor: Float): Float = app.utils.scaleByFactor(factor)
    fun dpToPx(dp: Float): Float = app.utils.dpToPx(dp)
    fun intDpToPx(dp: Int): Float = app.utils.intDpToPx(dp)
    fun unitsToPx(px: Int): Float = app.utils.unitsToPx(px)
}
