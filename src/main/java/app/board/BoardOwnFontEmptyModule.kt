package app.board

import action.ActionSource
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.inputmethod.latin.LatinIME
import app.fontnav.FontNavigator
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import feature.FeatureManager
import module.BaseModule

/**
 * The own-font board while the user has no handwriting font (BOARD_OWN_FONT_EMPTY): it invites
 * them to make one. "Create my font" opens the font maker.
 */
class BoardOwnFontEmptyModule : BaseModule() {

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.board_own_font_empty, parent, false)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FeatureManager.getKeyboardHeight())
        view.requireViewById<View>(R.id.own_font_back).setOnClickListener { close() }
        view.requireViewById<View>(R.id.own_font_create).setOnClickListener { onCreateClick() }
        return view
    }

    private fun onCreateClick() {
        val context = FeatureManager.getContext()
        FontNavigator.openCreateFont(context, FontNavigator.createTrackSpec("kb_own_font", "kb_toolbar"))
        close()
        LatinIME.getInstance()?.requestHideSelf(0)
    }

    private fun close() {
        FeatureManager.close(ActionSource.BOARD_OWN_FONT_EMPTY)
    }

    override fun onBackPressed(): Boolean {
        close()
        return true
    }

    /** The font board the entry opened under this one, with no font, goes with it. */
    override fun onDestroy() {
        FeatureManager.close(ActionSource.BOARD_OWN_FONT_EXTRA)
    }

}
