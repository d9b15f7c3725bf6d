/*
 * Toolbar entry that opens a font board, either when the user taps it or automatically when the
 * keyboard window is shown. A tap runs a coroutine on the main scope: it reads the first stored
 * font on the IO dispatcher, picks which item to show, records it in SelectedFontHolder and
 * EntryState, opens the extra board with the item in an intent, then posts an EmojiEvent so
 * listeners learn the new selection. bindModel registers the presenter on EventBus, and unBind
 * unregisters it and removes the popup. On KEYBOARD_WINDOW_SHOW, the entry acts once for each new
 * editor: it either reopens the remembered font or shows a short ripple popup over the entry.
 */
package keyboard.entry

import action.ActionSource
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.bralerix.app.sticker.SelectedFontHolder
import com.bralerix.handwriting.model.BaseFontItem
import com.bralerix.handwriting.model.ContentFontItem
import com.bralerix.handwriting.model.EmptyMyFont
import com.bralerix.handwriting.model.other.FontOtherItem
import com.bralerix.handwriting.model.path.FontInfo
import com.bralerix.handwriting.other.OtherFontManager
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel
import com.bralerix.widget.RippleView
import com.synovik.inputmethod.databinding.OwnFontIconAnimateEffectBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import event.EmojiEvent
import feature.FeatureManager
import editor.EditorInfoHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.log.LogUtil
import fontdata.FontRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import state.EntryState
import theme.ThemeManager
import toolbar.ToolbarConfig
import toolbar.ToolbarManager
import track.FontEntryType
import app.track.ThemeTracker

/**
 * Own Font Entry (Sticker Font)
 */
class OwnFontEntry : BaseEntryPresenter(), CoroutineScope by MainScope() {

    /**
     * Kept while the ripple popup exists so that onRippleEnd and dismissPopup can stop and close
     * it.
     */
    private var rippleView: RippleView? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Starts empty, so a refresh with no EditorInfo gives "" as well, matches this value and does
     * nothing.
     */
    private var editorKey: String = ""

    private fun openStickerFont() {
        // When toolbar config is disabled the click always goes ahead; when it is enabled but
        // inactive, EntryState must allow it or the click is ignored with no tracking.
        if (ToolbarConfig.isEnabled() && !ToolbarConfig.isActive() && !EntryState.isAllowed()) {
            return
        }

        ToolbarManager.getInstance().onEntryOpen()

        ThemeTracker.reportClick(FontEntryType.STICKER_FONT)

        launch {
            // Only the first stored font is used; an empty list gives null, which falls through to
            // the other branches below.
            val fontItem: FontInfo? = withContext(Dispatchers.IO) {
                FontRepository.getFontList().firstOrNull()
            }

            OtherFontManager.loadFonts()

            // The group check comes first: with config enabled and group 20, the other-font item
            // is used even when a stored font exists. With no stored font the EmptyMyFont
            // placeholder is used.
            val targetItem: BaseFontItem = if (ToolbarConfig.isEnabled() && ToolbarConfig.getGroup() == 20) {
                OtherFontManager.getOtherFontItem()
            } else if (fontItem != null) {
                ContentFontItem(fontItem.key, fontItem)
            } else {
                EmptyMyFont()
            }

            val intent = Intent()
            // Every branch assigns the key, with "" for unknown item types. Only content and
            // other-font items are put in the intent, so EmptyMyFont opens the board with a bare
            // intent.
            val key: String
            when (targetItem) {
                is ContentFontItem -> {
                    intent.putExtra("extra_own_font_item", targetItem)
                    key = targetItem.fontKey
                }
                is FontOtherItem -> {
                    intent.putExtra("extra_own_font_item", targetItem)
                    key = targetItem.fontKey
                }
                is EmptyMyFont -> {
                    key = targetItem.key
                }
                else -> key = ""
            }

            // Stored before the board opens, because refreshOwnFont later reads this selection to
            // decide whether to reopen a font or show the popup.
            SelectedFontHolder.setSelectedItem(targetItem)
            EntryState.setFontKey(key)
            FeatureManager.openWithIntent(ActionSource.BOARD_OWN_FONT_EXTRA, intent)

            // Notify UI logic
            if (targetItem is FontOtherItem) {
                // Other fonts are announced with the item; content fonts post a null selection,
                // and the empty case opens a separate board instead of posting.
                OtherFontManager.setSelectedFont(targetItem)
                val event = EmojiEvent(EmojiEvent.EventType.DIY_FONT_SELECT_CHANGE, targetItem)
                EventBus.getDefault().post(event)
            } else if (targetItem is EmptyMyFont) {
                // The isShowing check avoids opening the empty-font board a second time if it is
                // already up.
                if (!FeatureManager.isShowing(ActionSource.BOARD_OWN_FONT_EMPTY)) {
                    FeatureManager.open(ActionSource.BOARD_OWN_FONT_EMPTY)
                }
            } else {
                OtherFontManager.setSelectedFont(null)
                val event = EmojiEvent(EmojiEvent.EventType.DIY_FONT_SELECT_CHANGE, null)
                EventBus.getDefault().post(event)
            }
        }
    }
    
    /**
     * Reopens a known item without the permission gate or click tracking, keying EntryState by the
     * item's key rather than its fontKey.
     */
    private fun openFontItem(targetItem: BaseFontItem) {
        launch {
            ToolbarManager.getInstance().onEntryOpen()
            val intent = Intent()
            if (targetItem is FontOtherItem) {
                 intent.putExtra("extra_own_font_item", targetItem)
            } else if (targetItem is ContentFontItem) {
                 intent.putExtra("extra_own_font_item", targetItem)
            }
            EntryState.setFontKey(targetItem.key)
            FeatureManager.openWithIntent(ActionSource.BOARD_OWN_FONT_EXTRA, intent)
            
             // Notify
             if (targetItem is FontOtherItem) {
                OtherFontManager.setSelectedFont(targetItem)
                val event = EmojiEvent(EmojiEvent.EventType.DIY_FONT_SELECT_CHANGE, targetItem)
                EventBus.getDefault().post(event)
            } else {
                OtherFontManager.setSelectedFont(null)
                val event = EmojiEvent(EmojiEvent.EventType.DIY_FONT_SELECT_CHANGE, null)
                EventBus.getDefault().post(event)
            }
        }
    }

    private fun showPopup(view: View) {
         // The popup is a square 1.5 times the suggestion strip height; for a 40 px strip it is 60
         // px.
         val size = (view.resources.getDimensionPixelSize(R.dimen.suggestions_strip_height) * 1.5f).toInt()
         // Inflate the binding
         val binding = OwnFontIconAnimateEffectBinding.inflate(LayoutInflater.from(view.context))
         // Tapping the popup takes the same path as tapping the entry itself.
         binding.root.setOnClickListener { openStickerFont() }
         rippleView = binding.rippleView

         popupWindow = PopupWindow(binding.root, size, size)
         popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
         
         try {
             // The offsets center the popup on the anchor. For a 100×40 view and size 60, x = 20
             // and y = −50, so the popup's top sits 10 px above the view and its center lines up
             // with the view's center.
             popupWindow?.showAsDropDown(view, (view.width - size) / 2, (-view.height - size) / 2)
             val colorPrimary = ThemeManager.getInstance().getThemeColor("colorTypedWord", 0)
             // The radius is half the popup size, so the ripples fill the square; the finish
             // listener closes the popup when the animation ends.
             binding.rippleView.builder
                     .setDuration(200).setStartDelay(0).setRippleCount(2).setRepeatCount(2).setRadius(size / 2).setColor(colorPrimary).setOnFinishListener { onRippleEnd(it) }.start()
         } catch (e: Exception) {
             // Errors from showing the popup or starting the ripple are logged and swallowed, so
             // handling the event still completes.
             LogUtil.logCurrentException(e)
         }
    }

    private fun onRippleEnd(view: RippleView) {
        // The references are cleared only if the popup is still showing at the end of the
        // animation.
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
            popupWindow = null
            rippleView = null
        }
    }
    
    private fun dismissPopup() {
        rippleView?.stopRipple()
        popupWindow?.dismiss()
    }
    
    private fun currentEditorKey(): String {
        val ei = EditorInfoHolder.getInstance().getEditorInfo()
        // The editor identity is reduced to the EditorInfo hash code as a string, or "" when no
        // info is held.
        return ei?.hashCode()?.toString() ?: ""
    }

    private fun refreshOwnFont() {
        val editorKey = currentEditorKey()
        // Repeated window-show events for the same editor stop here, so the popup or the reopen
        // happens once per editor.
        if (this.editorKey == editorKey) return
        this.editorKey = editorKey
        
        if (ToolbarConfig.isEnabled() && ToolbarConfig.isActive()) {
            // A missing selection, or one that is not a BaseFontItem, becomes null and leads to
            // the popup.
            val fontItem = SelectedFontHolder.getSelectedItem() as? BaseFontItem
            val view = aQuery?.getView()
            // Nothing is scheduled if the entry has no view; otherwise the choice runs 100 ms
            // later on the view's handler.
            view?.postDelayed({
                if (fontItem == null) {
                    showPopup(view)
                } else {
                    openFontItem(fontItem)
                }
            }, 100)
        }
    }

    override fun bindModel(model: EntryModel?) {
        aQuery?.clicked { openStickerFont() }
        // This registration pairs with the unregister in unBind, which lets onMessageEvent receive
        // events.
        EventBus.getDefault().register(this)
    }
    
    /**
     * MAIN delivery keeps the popup and view work on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMsg: EmojiEvent) {
        when (eventMsg.type) {
            EmojiEvent.EventType.KEYBOARD_WINDOW_SHOW -> {
                refreshOwnFont()
            }
            EmojiEvent.EventType.KILL_POPUP_ANIM -> {
                dismissPopup()
            }
            else -> {
            }
        }
    }

    override fun unBind() {
        super.unBind()
        EventBus.getDefault().unregister(this)
        dismissPopup()
    }
}
