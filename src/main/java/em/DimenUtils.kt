/*
 * Converts dp to whole pixels as dp times the display density, rounded; all three names do the
 * same conversion.
 */
package em

import android.content.Context
import kotlin.math.roundToInt

/** Converts density-independent pixels to whole screen pixels. */
object DimenUtils {
    /**
     * For example, 10dp at density 2.75 gives 27.5, which rounds to 28.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp(context: Context, dp: Float): Int = dpToPx(context, dp)
}
