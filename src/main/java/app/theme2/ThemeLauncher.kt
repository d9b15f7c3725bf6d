/*
 * Builds the intent for CreateThemeActivity3 with the caller's tracking spec attached, and starts
 * it from an activity; openThemeDetail takes the same path.
 */
package app.theme2

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec
import com.quaberia.diy.theme.create.CreateThemeActivity3

/** Opens the DIY keyboard theme maker. */
object ThemeLauncher {

    fun createIntent(context: Context, spec: TrackSpec): Intent {
        val intent = Intent(context, CreateThemeActivity3::class.java)
        // launch goes through this method, so every start carries the spec.
        TrackSpecUtils.attach(intent, spec)
        return intent
    }

    fun launch(activity: Activity, spec: TrackSpec) {
        activity.startActivity(createIntent(activity, spec))
    }

    fun openThemeDetail(activity: Activity, spec: TrackSpec) = launch(activity, spec)
}
