package app.fontnav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec

/**
 * Opens the handwriting font maker (CreateFontActivity), for a new font or to edit a saved one.
 * When no activity answers its class name, the request is logged and dropped.
 */
object FontNavigator {
    private const val TAG = "FontNavigator"
    private const val CREATOR = "com.bralerix.handwriting.create.CreateFontActivity"

    /** An empty source leaves the source unset, so only the page name is tracked. */
    fun createTrackSpec(pageName: String, source: String = ""): TrackSpec {
        val spec = TrackSpec()
        spec.setPageName(pageName)
        if (source.isNotEmpty()) TrackSpecUtils.setSource(spec, source)
        return spec
    }

    /** An empty key makes a new font. */
    fun openEdit(activity: Context, fontKey: String?, spec: TrackSpec) {
        val intent = Intent().setClassName(activity, CREATOR).putExtra("key_font_id", fontKey.orEmpty())
        // From the keyboard (a service) the maker opens in a task of its own.
        if (activity !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        TrackSpecUtils.attach(intent, spec)
        if (intent.resolveActivity(activity.packageManager) == null) {
            Log.w(TAG, "no font maker screen for $intent")
            return
        }
        activity.startActivity(intent)
    }

    fun openCreateFont(activity: Context, spec: TrackSpec) = openEdit(activity, "", spec)

    fun openFontDetail(activity: Activity, spec: TrackSpec) = openCreateFont(activity, spec)
}
