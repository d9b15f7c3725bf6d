package hi

import android.app.Activity
import app.fontnav.FontNavigator
import com.bralerix.app.track.TrackSpec

/** The handwriting font maker as the Mine font page opens it: new fonts and edits of saved ones. */
object FontEditorNavigator {
    fun makeSpec(pageName: String, source: String) = FontNavigator.createTrackSpec(pageName, source)

    fun openCreator(activity: Activity, spec: TrackSpec) = FontNavigator.openCreateFont(activity, spec)

    fun openEditor(activity: Activity, fontKey: String, spec: TrackSpec) =
        FontNavigator.openEdit(activity, fontKey, spec)
}
