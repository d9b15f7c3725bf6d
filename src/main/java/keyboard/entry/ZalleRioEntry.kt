/*
 * Toolbar entry whose click first tracks it, then closes the cool-font banner feature and opens
 * the ZalleRio board.
 */
package keyboard.entry

import action.ActionSource
import android.view.View
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel
import feature.FeatureManager
import state.EntryState
import toolbar.ToolbarConfig
import toolbar.ToolbarManager
import track.FontEntryType
import app.track.ThemeTracker

/**
 * Cool font icon entry logic
 */
class ZalleRioEntry : BaseEntryPresenter() {

    private fun onZalleRioClicked(view: View) {
        if (ToolbarConfig.isEnabled() && !ToolbarConfig.isActive() && !EntryState.isAllowed()) {
            return
        }

        ThemeTracker.reportClick(FontEntryType.COOL_FONT)

        ToolbarManager.getInstance().onEntryOpen()

        // The banner is closed before the board opens, so the two are not shown together.
        FeatureManager.close(ActionSource.EXTRA_COOL_FONT_BANNER)

        FeatureManager.open(ActionSource.BOARD_ZALLERIO)
    }

    override fun bindModel(model: EntryModel?) {
        aQuery.clicked { v -> onZalleRioClicked(v) }
    }
}
