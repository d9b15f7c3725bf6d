/*
 * Toolbar entry whose click opens the emoji board through FeatureManager, passing an intent whose
 * "source" extra names the keyboard toolbar entry.
 */
package keyboard.entry

import action.ActionSource
import android.content.Intent
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel
import feature.FeatureManager

/**
 * Emoji Entry (Kaomji)
 */
class EmojiEntry : BaseEntryPresenter() {

    private fun openEmojiBoard() {
        val intent = Intent()
        intent.putExtra("source", "keyboard_toolbar_kaoMji")
        FeatureManager.openWithIntent(ActionSource.BOARD_EMOJI, intent)
    }

    override fun bindModel(model: EntryModel?) {
        aQuery.clicked { openEmojiBoard() }
    }
}
