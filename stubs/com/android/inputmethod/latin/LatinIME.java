// Stand-in for the keyboard engine's input method service (LatinIME): it hosts the app's board
// modules through feature.FeatureManager, keeps the editor it is bound to, and hands the typed
// input to the engine's input pipeline (zi.InputManager) through the current InputConnection.
package com.android.inputmethod.latin;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;

import action.ActionSource;
import app.board.BoardInputModule;
import b0.InputState;
import bj.InputCallback;
import editor.EditorInfoHolder;
import event.EmojiEvent;
import feature.FeatureManager;
import gb.Suggestion;
import org.greenrobot.eventbus.EventBus;
import session.KeyboardSession;
import setting.SettingManager;
import toolbar.ToolbarManager;
import zi.InputEvent;

public class LatinIME extends android.inputmethodservice.InputMethodService implements InputCallback {

    private static final String TAG = "LatinIME";
    /** Set once the theme guide has shown. */
    public static final String KEY_THEME_GUIDE_SHOWN = "theme_guide_shown";

    @Nullable
    private static LatinIME instance;

    /** The engine's settings entry: opens the system's input-method settings. */
    public class SettingsManager {
        public void openSettings() {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The engine's keyboard switcher. */
    public class KeyboardSwitcher {
        /** Leaving one-hand mode drops the height the one-hand sizer chose. */
        public void resetOneHand() {
            android.preference.PreferenceManager.getDefaultSharedPreferences(LatinIME.this)
                    .edit().remove(SettingManager.KEY_HEIGHT_DP).apply();
        }
    }

    private final SettingsManager settingsManager = new SettingsManager();
    private final KeyboardSwitcher keyboardSwitcher = new KeyboardSwitcher();
    private View inputView;

    /** The running keyboard service, or null while the app's keyboard is not running. */
    public static LatinIME getInstance() {
        return instance;
    }

    /** getInstance() under its shortened name; callers use it only while the keyboard runs. */
    public static LatinIME q() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        FeatureManager.release();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        inputView = FeatureManager.createRootView(this);
        FeatureManager.openBoard(ActionSource.BOARD_INPUT);
        Object board = FeatureManager.getBoard(ActionSource.BOARD_INPUT);
        if (board instanceof BoardInputModule) {
            ToolbarManager.getInstance().attach(((BoardInputModule) board).getFunctionStripView());
        }
        return inputView;
    }

    public View getInputView() {
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        EditorInfoHolder.getInstance().setEditorInfo(info);
        KeyboardSession.getInstance().setDetached(false);
        Object board = FeatureManager.getBoard(ActionSource.BOARD_INPUT);
        if (board instanceof BoardInputModule) {
            ((BoardInputModule) board).loadKeyboard2(info, restarting);
        }
    }

    /**
     * The toolbar's entries hear that the keyboard came up (the own-font entry's hint). The first
     * time it comes up, the theme guide offers the keyboard's themes in place of the keys.
     */
    @Override
    public void onWindowShown() {
        super.onWindowShown();
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.KEYBOARD_WINDOW_SHOW));
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean(KEY_THEME_GUIDE_SHOWN, false)) {
            prefs.edit().putBoolean(KEY_THEME_GUIDE_SHOWN, true).apply();
            FeatureManager.dispatchAction(ActionSource.BOARD_THEME_GUIDE);
        }
    }

    /** Popups over the keyboard go down with it. */
    @Override
    public void onWindowHidden() {
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.KILL_POPUP_ANIM));
        super.onWindowHidden();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        KeyboardSession.getInstance().setDetached(true);
        super.onFinishInputView(finishingInput);
    }

    /** The emoji key opens the emoji board. */
    public void onEmojiKey() {
        FeatureManager.openBoard(ActionSource.BOARD_EMOJI);
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public KeyboardSwitcher getKeyboardSwitcher() {
        return keyboardSwitcher;
    }

    @Override
    public void onKeyDown(int code, boolean longPress, InputState state) {
        Log.d(TAG, "key down " + code + (longPress ? " (long)" : ""));
        // A long press on the language key lists the languages.
        if (longPress && code == com.bralerix.inputmethod.keyboard.Key.CODE_LANGUAGE_SWITCH) {
            FeatureManager.open(ActionSource.BOARD_LANGUAGE);
        }
    }

    @Override
    public void onKeyUp(int code, boolean fromSource) {
        Log.d(TAG, "key up " + code);
    }

    @Override
    public void onFinish() {
        Log.d(TAG, "input finished");
    }

    @Override
    public void onInput(InputEvent event, Suggestion suggestion, InputState state) {
        Log.d(TAG, "input " + event.code + " flag " + event.flag + " in state " + state.id);
    }
}
