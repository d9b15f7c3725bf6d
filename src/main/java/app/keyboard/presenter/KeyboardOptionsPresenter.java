/*
 * Shows a two-item options dialog, language chooser and settings, over the keyboard window, and
 * switches keyboard subtypes. bind registers the presenter as an InputManager listener and
 * EventBus subscriber, and unBind removes both and closes a showing dialog. Each subtype switch
 * sets the subtype, posts FUNCTION_SWITCH_ENTRY, posts KEYBOARD_REFRESH when DevFlags.forceRefresh
 * is set, then refreshes plugins. Because this presenter subscribes to KEYBOARD_REFRESH, such a
 * switch also closes its own open dialog.
 */
package app.keyboard.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.subtype.SubtypeManager;
import com.bralerix.subtype.Subtype;
import com.bralerix.ui.LanguageChooserActivity;
import com.bralerix.ui.SettingsActivity;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import cj.PluginManager;

import b0.InputState;

import event.EmojiEvent;

import h0.TitleResolver;

import config.DevFlags;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import feature.FeatureManager;

import zi.InputManager;
import zi.OptionsListener;

/**
 * Presenter that shows the keyboard options menu (language selection, settings).
 * Handles cursor movement, language switching, and keyboard refresh.
 */
public class KeyboardOptionsPresenter extends BasePresenter implements OptionsListener {
    private KeyboardView keyboardView;
    /**
     * Built on first use and reused, so its title, items and window token come from that first
     * build.
     */
    private AlertDialog optionsDialog;

    private DialogInterface.OnClickListener optionsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog closes first; item 0 targets the language chooser and item 1 the settings
            // screen.
            dialog.dismiss();
            Intent intent = new Intent();
            switch (which) {
                case 0:
                    intent.setClass(view.getContext(), LanguageChooserActivity.class);
                    break;
                case 1:
                    intent.setClass(view.getContext(), SettingsActivity.class);
                    break;
                default:
            }
            // The target opens in a new task and, if already running, activities above it are
            // cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            view.getContext().startActivity(intent);
        }
    };

    private void showOptionsDialog() {
        // Without an attached view there is no window token, and the call does nothing.
        if (keyboardView != null && keyboardView.getWindowToken() != null) {
            // Reuse means strings are not reread; text changed after the first build keeps its old
            // values.
            if (optionsDialog != null) {
                optionsDialog.show();
                return;
            }

            String title = view.getContext().getString(R.string.english_ime_input_options);
            CharSequence[] items = new CharSequence[]{
                    view.getContext().getString(R.string.language_selection_title),
                    view.getContext().getString(TitleResolver.resolve(view.getContext(), SettingsActivity.class))
            };
            // The builder takes the LatinIME instance as its context.
            optionsDialog = new AlertDialog.Builder(LatinIME.getInstance())
                    .setItems(items, optionsClickListener)
                    .setTitle(title)
                    .create();
            optionsDialog.setCancelable(true);
            optionsDialog.setCanceledOnTouchOutside(true);
            Window window = optionsDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Attaching to the keyboard's window token with an attached-dialog type places the
            // dialog over the keyboard window; showing without a token would fail.
            lp.token = keyboardView.getWindowToken();
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            optionsDialog.show();
        }
    }

    @Override
    public void onKeyboardOpened(InputState state, boolean reused) {

    }

    @Override
    public void onStartInput(EditorInfo editorInfo, String subtypeId) {

    }

    @Override
    public void onEditorFinish(EditorInfo editorInfo, String subtypeId) {

    }

    @Override
    public void onLanguageChanged(InputState state) {

    }

    @Override
    public void onCursorMove(int direction, int distance) {
        // Direction and distance are forwarded unchanged.
        FeatureManager.moveCursor(direction, distance);
    }

    @Override
    public void showOptions() {
        showOptionsDialog();
    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void openSystemSettings() {
        LatinIME.getInstance().getSettingsManager().openSettings();
    }

    @Override
    public boolean switchLanguage(int direction) {
        // Any positive direction selects the next subtype; zero or negative selects the previous,
        // e.g. direction 0 moves back.
        if (direction > 0) {
            FeatureManager.setSubtype(SubtypeManager.getInstance().getNextSubtype());
        } else {
            FeatureManager.setSubtype(SubtypeManager.getInstance().getPreviousSubtype());
        }
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUNCTION_SWITCH_ENTRY));
        if (DevFlags.forceRefresh) {
            EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.KEYBOARD_REFRESH));
        }
        PluginManager.getInstance().refresh();
        return true;
    }

    @Override
    public boolean switchSubtypeById(String uuid) {
        Subtype subtype = SubtypeManager.getInstance().getById(uuid);
        // A subtype missing from the enabled list is not applied, yet true is still returned, so
        // the result cannot tell callers whether a switch happened.
        if (!SubtypeManager.getInstance().getEnabledSubtypes().contains(subtype)) {
            return true;
        }
        FeatureManager.setSubtype(subtype);
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUNCTION_SWITCH_ENTRY));
        if (DevFlags.forceRefresh) {
            EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.KEYBOARD_REFRESH));
        }
        PluginManager.getInstance().refresh();
        return true;
    }

    @Override
    protected void bind(Object data) {
        keyboardView = (KeyboardView) view;
        InputManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unBind() {
        InputManager.getInstance().removeListener(this);
        // The dialog is closed before unregistering, so it does not outlive the binding.
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmojiEvent event) {
        if (event.type == EmojiEvent.EventType.KEYBOARD_REFRESH) {
            // The dialog is only dismissed, not dropped, so the next showOptions reuses it.
            if (optionsDialog != null && optionsDialog.isShowing()) {
                optionsDialog.dismiss();
            }
        }
    }
}
