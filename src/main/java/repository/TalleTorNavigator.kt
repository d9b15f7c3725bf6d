package repository

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.track.TrackReporter
import app.track.TrackSpecUtils
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.track.TrackSpec
import com.quaberia.diy.talletor.create.CreateTalleTorActivity
import com.quaberia.diy.talletor.result.DiyTalleTorResultActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import prefs.PreferenceHelper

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

    fun buildSpec(pageName: String) = createTrackSpec(pageName)

    /** True until the how-to has been shown once. */
    fun canOpen(activity: Activity): Boolean =
        PreferenceHelper.getBoolean(activity, "pref_has_show_text_art_tutorial", true)

    /** Shows how to draw a text art, and marks it shown. */
    fun openPage(activity: Activity, spec: TrackSpec) {
        PreferenceHelper.putBoolean(activity, "pref_has_show_text_art_tutorial", false)
        val fragmentActivity = activity as? FragmentActivity ?: return
        TrackReporter.report("diy_text_art_tutorial", "show", spec)
        GeneralDialogFragment.title(activity.getString(R.string.diy_text_art_tutorial_title))
            .message(activity.getString(R.string.diy_text_art_tutorial_text))
            .positiveText(activity.getString(R.string.diy_text_art_tutorial_ok))
            .onPositiveClick { true }
            .build()
            .showAllowingStateLoss(fragmentActivity.supportFragmentManager, "TalleTorTutorial")
    }

    /** Opens the result page of a saved text art. */
    fun openEditor(activity: Activity, key: String, spec: TrackSpec) {
        val intent = Intent(activity, DiyTalleTorResultActivity::class.java)
        intent.putExtra("key_text_art_id", key)
        TrackSpecUtils.attach(intent, spec)
        activity.startActivity(intent)
    }
}
