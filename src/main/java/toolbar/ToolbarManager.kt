package toolbar

import action.ActionSource
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel
import com.bralerix.inputmethod.keyboard.ui.presenter.base.PresenterGroup
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import feature.FeatureManager
import keyboard.entry.BaseEntryPresenter
import keyboard.entry.EmojiEntry
import keyboard.entry.OwnFontEntry
import keyboard.entry.StickerIconEntry
import keyboard.entry.ZalleRioEntry

/**
 * The toolbar over the keys: it puts one button per entry (kaomoji, sticker, cool font, own font,
 * clipboard, menu) in the function strip and binds each entry's presenter to its button.
 */
class ToolbarManager private constructor() {
    private val groups = ArrayList<PresenterGroup>()
    private var opened = false
    private var entryOpens = 0

    fun isOpened() = opened

    fun getEntryOpens() = entryOpens

    /** An entry opened its board: the toolbar counts as opened from now on. */
    fun onEntryOpen() {
        opened = true
        entryOpens++
    }

    fun attach(strip: ViewGroup) {
        detach()
        strip.removeAllViews()
        add(strip, EmojiEntry(), EntryModel("kaomoji", android.R.drawable.ic_menu_agenda))
        add(strip, StickerIconEntry(), EntryModel("sticker", android.R.drawable.ic_menu_gallery))
        add(strip, ZalleRioEntry(), EntryModel("cool_font", android.R.drawable.ic_menu_edit))
        add(strip, OwnFontEntry(), EntryModel("own_font", android.R.drawable.ic_menu_sort_alphabetically))
        add(strip, ClipboardEntry(), EntryModel("clipboard", android.R.drawable.ic_menu_save))
        add(strip, MenuEntry(), EntryModel("menu", android.R.drawable.ic_menu_more))
    }

    private fun add(strip: ViewGroup, entry: BaseEntryPresenter, model: EntryModel) {
        val frame = FrameLayout(strip.context)
        val button = ImageButton(strip.context)
        button.id = R.id.entry_image_button
        button.setImageResource(model.icon)
        frame.addView(button)
        strip.addView(frame, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        groups.add(PresenterGroup(frame).addChild(R.id.entry_image_button, entry).bind(model))
    }

    fun detach() {
        groups.forEach { it.unbind() }
        groups.clear()
    }

    companion object {
        private val INSTANCE = ToolbarManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

/** The clipboard button opens the clipboard panel over the keys, or closes it when it shows. */
private class ClipboardEntry : BaseEntryPresenter() {
    override fun bindModel(model: EntryModel?) {
        aQuery.clicked {
            if (FeatureManager.isModuleAdded(ActionSource.EXTRA_CLIPBOARD)) {
                FeatureManager.close(ActionSource.EXTRA_CLIPBOARD)
            } else {
                FeatureManager.open(ActionSource.EXTRA_CLIPBOARD)
            }
        }
    }
}

/** The menu button opens the keyboard menu (themes, layout, keyboard settings) in place of the keys. */
private class MenuEntry : BaseEntryPresenter() {
    override fun bindModel(model: EntryModel?) {
        aQuery.clicked { FeatureManager.openBoard(ActionSource.BOARD_MENU) }
    }
}
