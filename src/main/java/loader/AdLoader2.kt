package loader

import android.app.Activity
import com.kk.adpack.config.AdUnit

/** Loads one ad of one unit and reports it to the unit listener it was made with. */
interface AdLoader2 {
    val adUnit: AdUnit

    fun load(activity: Activity)
}
