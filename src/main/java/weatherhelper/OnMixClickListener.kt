package weatherhelper

import androidx.annotation.DrawableRes
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The battery picture a battery widget shows for a charge level. */
object OnMixClickListener {

    /**
     * The picture for level (0–100): low below 20, full from 80, the middle one between. Every
     * widget style (status) uses the same set of pictures.
     */
    @DrawableRes
    fun getStatusIcon(status: Int, level: Int): Int = when {
        level < 20 -> R.drawable.ic_battery_low
        level < 80 -> R.drawable.ic_battery_mid
        else -> R.drawable.ic_battery_full
    }
}
