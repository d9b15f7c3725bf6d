package consent

import android.app.Activity
import gdpr.GdprManager

/** The ad-consent flow as the app's settings page calls it (over [GdprManager]). */
object Gdpr {

    /** A screen told the end of the consent flow. */
    interface GdprView : GdprManager.GdprView

    /** Runs the consent flow for [activity] (a [GdprView]); [mode] names the screen (3 settings). */
    fun init(activity: Activity, mode: Int) = GdprManager.requestConsent(activity, mode)
}
