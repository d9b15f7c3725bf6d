/*
 * Toolbar entry that shows its image button and, on click, opens a page through PageLauncher and
 * reports a click event. Like the other entries, the click is ignored when the toolbar is enabled
 * but inactive and EntryState does not allow it.
 */
package keyboard.entry

import android.view.View
import android.widget.ImageButton
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import launcher.PageLauncher
import state.EntryState
import toolbar.ToolbarConfig
import toolbar.ToolbarManager
import app.track.TrackReporter

class StickerIconEntry : BaseEntryPresenter() {

    private var stickerButton: ImageButton? = null
    private val clickListener = View.OnClickListener { v ->
        onStickerIconClicked(v)
    }

    private fun onStickerIconClicked(v: View) {
        if (ToolbarConfig.isEnabled() && !ToolbarConfig.isActive() && !EntryState.isAllowed()) {
            return
        }

        ToolbarManager.getInstance().onEntryOpen()

        PageLauncher.open("keyboard_toolbar_halloween")

        trackStickerIconClick()
    }

    private fun trackStickerIconClick() {
        TrackReporter.report("kb_toolbar_sticker_icon_", "click", null)
    }

    override fun bindModel(model: EntryModel?) {
        // The button is looked up by id and kept in stickerButton; it is made visible only if the
        // lookup finds one.
        val currentView = aQuery.id(R.id.entry_image_button)

        val gif = currentView.getImageButton()
        stickerButton = gif
        if (gif != null) {
            gif.visibility = android.view.View.VISIBLE
        }

        // The listener is created once as a field, so each bind attaches the same instance.
        aQuery.clicked(clickListener)
    }

    override fun unBind() {
        super.unBind()
    }
}
