package repository

import android.app.Activity
import android.content.Intent
import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec
import com.quaberia.diy.talletor.create.CreateTalleTorActivity

/** Opens the text art maker, for a new text art or to edit a saved one. */
object TalleTorNavigator {

    /** An empty source leaves the source unset, so only the page name is tracked. */
    fun createTrackSpec(pageName: String, source: String = ""): TrackSpec {
        val spec = TrackSpec()
        spec.setPageName(pageName)
        if (source.isNotEmpty()) {
            TrackSpecUtils.setSource(spec, source)
        }
        return spec
    }

    fun createSpec(pageName: String, source: String = "") = createTrackSpec(pageName, source)

    /** An empty key makes a new text art. */
    fun openEdit(activity: Activity, key: String?, spec: TrackSpec) {
        val intent = Intent(activity, CreateTalleTorActivity::class.java)
        intent.putExtra("key_text_art_id", key.orEmpty())
        TrackSpecUtils.attach(intent, spec)
        activity.startActivity(intent)
    }

    fun openCreate(activity: Activity, spec: TrackSpec) = openEdit(activity, "", spec)

    fun openTalleTorCreate(activity: Activity, spec: TrackSpec) = openCreate(activity, spec)

    fun openCreateTalleTor(activity: Activity, spec: TrackSpec) = openCreate(activity, spec)
}
