package navigator

import android.app.Activity
import app.insnav.InsNavigator

/**
 * The Instagram-style banner in the cool-font list opens the DIY Ins page, reported as coming from
 * the list's page.
 */
object InsGroupNavigator {
    fun open(activity: Activity, pageName: String) {
        InsNavigator.openIns(activity, pageName)
    }
}
