package app.board

import action.ActionSource
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.sticker.SelectedFontHolder
import com.bralerix.handwriting.model.BaseFontItem
import com.bralerix.handwriting.model.ContentFontItem
import com.bralerix.handwriting.model.other.FontOtherItem
import com.bralerix.handwriting.other.FontOtherActivity
import com.bralerix.handwriting.other.OtherFontManager
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import event.EmojiEvent
import extensions.startActivitySafely
import feature.FeatureManager
import fontdata.FontRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import module.BaseModule
import org.greenrobot.eventbus.EventBus
import state.EntryState

/**
 * The own-font board (BOARD_OWN_FONT_EXTRA), opened by the toolbar's own-font entry with the font
 * it chose in "extra_own_font_item". It lists the user's handwriting fonts and the "other" font,
 * each row written in its font. Tapping a row makes that font the one to type with and goes back
 * to the letters; the other font, while not unlocked, opens its unlock page instead.
 */
class BoardOwnFontModule : BaseModule(), CoroutineScope by MainScope() {

    private var current: BaseFontItem? = null
    private var list: LinearLayout? = null

    override fun onIntentReceived(intent: Intent?) {
        current = intent?.getSerializableExtra(EXTRA_ITEM) as? BaseFontItem
    }

    override fun onNewIntent(intent: Intent?) {
        onIntentReceived(intent)
        refresh()
    }

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.board_own_font, parent, false)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FeatureManager.getKeyboardHeight())
        list = view.findViewById(R.id.own_font_list)
        view.requireViewById<View>(R.id.own_font_back).setOnClickListener { close() }
        return view
    }

    override fun onShow() {
        refresh()
    }

    /** Rows: the saved handwriting fonts (newest first), then the other font. */
    private fun refresh() {
        val list = list ?: return
        launch {
            val fonts: List<BaseFontItem> = FontRepository.getFontList().map { ContentFontItem(it.key, it) } +
                OtherFontManager.getOtherFontItem()
            list.removeAllViews()
            fonts.forEach { list.addView(createRow(list.context, it)) }
        }
    }

    private fun createRow(context: Context, item: BaseFontItem): View {
        val name = when (item) {
            is ContentFontItem -> item.info.name
            is FontOtherItem -> item.fontInfo?.fontName.orEmpty()
            else -> item.key
        }
        val state = when {
            item is FontOtherItem && !item.canApply() -> R.string.own_font_unlock
            item.key == current?.key -> R.string.own_font_in_use
            else -> R.string.own_font_use
        }
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            text = context.getString(R.string.own_font_row, name) + "    " + context.getString(state)
            typeface = item.getTypeface()
            textSize = 18f
            setTextColor(0xFF222222.toInt())
            setPadding(pad, pad, pad, pad)
            setOnClickListener { onFontClick(item) }
        }
    }

    private fun onFontClick(item: BaseFontItem) {
        if (item is FontOtherItem && !item.canApply()) {
            // The unlock page is an app screen: the keyboard goes down while it shows.
            val context = FeatureManager.getContext()
            val intent = FontOtherActivity.createIntent(context, item, SOURCE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivitySafely(intent)
            LatinIME.getInstance()?.requestHideSelf(0)
            return
        }
        current = item
        SelectedFontHolder.setSelectedItem(item)
        EntryState.setFontKey(item.key)
        OtherFontManager.setSelectedFont(item as? FontOtherItem)
        // The letters come back first, so the typing board hears of the new font.
        close()
        EventBus.getDefault().post(EmojiEvent(EmojiEvent.EventType.DIY_FONT_SELECT_CHANGE, item as? FontOtherItem))
    }

    private fun close() {
        FeatureManager.close(ActionSource.BOARD_OWN_FONT_EXTRA)
    }

    override fun onBackPressed(): Boolean {
        close()
        return true
    }

    override fun onDestroy() {
        cancel()
    }

    companion object {
        const val EXTRA_ITEM = "extra_own_font_item"
        private const val SOURCE = "keyboard_own_font"
    }
}
