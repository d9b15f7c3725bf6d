package launcher

import action.ActionSource
import android.content.Intent
import feature.FeatureManager

/** Opens a keyboard page by its source: the emoji board on the tab the source names. */
object PageLauncher {
    @JvmStatic
    fun open(source: String) {
        FeatureManager.openWithIntent(ActionSource.BOARD_EMOJI, Intent().putExtra("source", source))
    }
}
