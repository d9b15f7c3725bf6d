/*
 * Builds the intents for the font creation, editor, result and tutorial screens and starts them
 * through ActivityLauncher. Each intent carries a TrackSpec, usually one made by createTrackSpec.
 * The create, editor and result screens also get a font id and a character part type under shared
 * extra keys. A boolean preference tracks whether the tutorial is still due: shouldShowTutorial
 * reads it and markTutorialShown clears it.
 */
package zallerio.nav

import android.content.Context
import android.content.Intent
import app.track.TrackSpecUtils
import com.quaberia.diy.zallerio.create.CreateZalleRioActivity
import com.quaberia.diy.zallerio.editor.CreateZalleRioResultActivity
import com.quaberia.diy.zallerio.editor.EditorZalleRioActivity
import com.quaberia.diy.zallerio.tutorial.CreateZalleRioTutorialActivity
import com.bralerix.app.track.TrackSpec
import navigation.ActivityLauncher
import prefs.PreferenceHelper

object ZalleRioNavigator {
    /**
     * An empty source leaves the source unset, so createTrackSpec("home") records only the page
     * name.
     */
    fun createTrackSpec(pageName: String, source: String = ""): TrackSpec {
        val trackSpec = TrackSpec()
        trackSpec.setPageName(pageName)
        if (source.length > 0) {
            TrackSpecUtils.setSource(trackSpec, source)
        }
        return trackSpec
    }

    /**
     * Defaults to true when the key was never written, so a fresh install reports the tutorial as
     * due until markTutorialShown stores false.
     */
    fun shouldShowTutorial(context: Context): Boolean {
        return PreferenceHelper.getBoolean(context, "pref_has_show_cool_font_tutorial", true)
    }

    fun markTutorialShown(context: Context) {
        PreferenceHelper.putBoolean(context, "pref_has_show_cool_font_tutorial", false)
    }

    fun createCreateIntent(context: Context, track: TrackSpec): Intent {
        val intent = Intent(context, CreateZalleRioActivity::class.java)
        TrackSpecUtils.attach(intent, track)
        // A new font starts with an empty id and part type 0, the same empty id that openEditor
        // sends to this screen.
        intent.putExtra("key_cool_font_id", "")
        intent.putExtra(
            "font_character_part_type",
            0
        )
        return intent
    }

    fun createEditorIntent(context: Context, coolKey: String, partType: Int, track: TrackSpec): Intent {
        val intent = Intent(context, EditorZalleRioActivity::class.java)
        TrackSpecUtils.attach(intent, track)
        intent.putExtra("key_cool_font_id", coolKey)
        intent.putExtra("font_character_part_type", partType)
        return intent
    }

    fun openTutorial(context: Context, track: TrackSpec) {
        val intent = Intent(context, CreateZalleRioTutorialActivity::class.java)
        TrackSpecUtils.attach(intent, track)
        ActivityLauncher.start(context, intent)
    }

    fun openCreateFont(context: Context, track: TrackSpec) {
        ActivityLauncher.start(context, createCreateIntent(context, track))
    }

    fun openEditor(context: Context, coolKey: String, partType: Int = 0, track: TrackSpec) {
        // An empty key means there is no font to edit, so the create screen opens instead and
        // partType is dropped, since createCreateIntent sends 0.
        if (coolKey.isEmpty()) {
            openCreateFont(context, track)
        } else {
            ActivityLauncher.start(context, createEditorIntent(context, coolKey, partType, track))
        }
    }

    /**
     * Unlike openCreateFont, this passes the caller's key and part type through to the create
     * screen.
     */
    fun openCreate(context: Context, coolKey: String, partType: Int, track: TrackSpec) {
        val intent = Intent(context, CreateZalleRioActivity::class.java)
        intent.putExtra("key_cool_font_id", coolKey)
        intent.putExtra("font_character_part_type", partType)
        TrackSpecUtils.attach(intent, track)
        ActivityLauncher.start(context, intent)
    }

    fun openResult(context: Context, coolKey: String, partType: Int, track: TrackSpec) {
        val intent = Intent(context, CreateZalleRioResultActivity::class.java)
        intent.putExtra("key_cool_font_id", coolKey)
        intent.putExtra("font_character_part_type", partType)
        TrackSpecUtils.attach(intent, track)
        ActivityLauncher.start(context, intent)
    }
}
