/*
 * Routes keyboard input to the input manager and to the optional input callback. Codes from the
 * view or from EventBus messages enter through sendKeyEvent and onCodeInput2. There the Korean
 * composer may consume them first; otherwise touch coordinates are mapped and adjusted, and a
 * non-positive code without text is turned into code -1 with the old code as the flag.
 * processCodeInput then records timing, clears search and submits the event. Key press and release
 * go to the callback, and a press is also dispatched to InputDispatcher. bind must run before any
 * input arrives because it sets both fields.
 */
package app.keyboard.presenter;

import android.text.TextUtils;

import bj.InputCallback;

import com.android.inputmethod.latin.CoordUtils;
import com.android.inputmethod.latin.InputDispatcher;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.KeyDetector;
import com.bralerix.inputmethod.keyboard.KeyboardActionListener;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import app.support.Logger;

import e0.KoreanComposer;

import event.EmojiEvent;

import gb.Suggestion;

import kj.SearchManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import feature.FeatureManager;

import action.ActionSource;

import tk.ClipboardManager2;

import zi.InputEvent;
import zi.InputManager;

import aj.InputTracker;

/**
 * Presenter that forwards key presses, key releases and text input from the keyboard view
 * to the input manager and the input callback.
 * Also handles the keyboard code events posted on the EventBus.
 */
public class InputActionPresenter extends BasePresenter implements KeyboardActionListener {
    /**
     * Assigned in bind from the base presenter's view; every input path dereferences it, so input
     * before bind hits a null field.
     */
    private KeyboardView keyboardView;
    private InputManager inputManager;

    /**
     * Maps an unspecified code (-1) to -3 when no usable keyboard is attached.
     */
    private int sanitizeCode(int code) {
        // Only -1 is remapped: -1 with a null keyboard or invalid params becomes -3, -1 with a
        // valid keyboard stays -1, and any other code is returned unchanged.
        if (-1 == code) {
            Keyboard keyboard = keyboardView.getKeyboard();
            if (keyboard == null || !keyboard.params.isValid()) {
                code = -3;
            }
        }
        return code;
    }

    // Feeds the code to the Korean composer; returns true when the code was consumed.
    private boolean handleKoreanComposition(int code, int x, int y) {
        // These codes are never handed to the composer and always continue down the normal path in
        // onCodeInput2.
        if (code == -6 || code == -21 || code == -22 || code == -23 || code == -24 ||
                code == -8 || code == -9) {
            return false;
        }
        // Composition applies only while Korean is enabled in FeatureManager; otherwise every code
        // goes straight to the normal path.
        if (!FeatureManager.isLanguageEnabled(Locale.KOREAN.getLanguage())) {
            return false;
        }
        if (code == '\n') {
            return false;
        }
        boolean isSymbol = Character.getType(code) == Character.OTHER_SYMBOL;
        // A coordinate of -1, as sent by handleSpecialKey and the EventBus input message, or -5
        // with nothing pending, lets compose decide with the session's state id.
        if (x == -1 || y == -1 || code == -5 && KoreanComposer.instance().pendingCount() <= 0) {
            return KoreanComposer.instance().compose(InputManager.getInstance().getSession().getStateId());
        }
        // Symbols in the OTHER_SYMBOL category that come with real coordinates skip the composer
        // and are typed normally.
        if (isSymbol) {
            return false;
        }
        KoreanComposer.instance().append(code);
        // -18 and -19 are appended but still return false, so they also travel the normal path.
        return code != -18 && code != -19;
    }

    @Override
    public void onCodeInput2(InputEvent event) {
        if (event == null) return;
        Logger.debug("xthkb", "InputActionPresenter onCodeInput()");
        // Posted and clipboard suppressed before composition, so both happen even when the
        // composer consumes the code.
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.KEYBOARD_INPUT_PRESS));
        ClipboardManager2.getInstance().setSuppressed(true);
        int code = event.code;
        int x = event.x;
        int y = event.y;
        // Composition handling ...
        if (handleKoreanComposition(code, x, y)) {
            return;
        }

        // Coordinates are mapped into view space first; the detector adjustment runs only when
        // both mapped values are valid.
        x = keyboardView.mapX(x);
        y = keyboardView.mapY(y);
        if (CoordUtils.isValid(x) && CoordUtils.isValid(y)) {
            KeyDetector keyDetector = keyboardView.getKeyDetector();
            x = keyDetector.adjustX(x);
            y = keyDetector.adjustY(y);
        }
        code = sanitizeCode(code);
        int inputFlag = 0;
        // E.g. code -5 with empty text leaves as code -1 with flag -5, and code 0 as code -1 with
        // flag 0; a positive code keeps flag 0.
        if (code <= 0 && TextUtils.isEmpty(event.text)) {
            inputFlag = code;
            code = -1;
        }
        // The caller's event object is mutated in place and then passed on.
        event.x = x;
        event.y = y;
        event.code = code;
        event.flag = inputFlag;

        processCodeInput(event);
    }

    /**
     * With no callback installed nothing happens, not even the dispatch to InputDispatcher.
     */
    @Override
    public void onKeyPress(int code, Key key, int repeat, boolean longPressFlag) {
        InputCallback callback = FeatureManager.getInputCallback();
        if (callback != null) {
            callback.onKeyDown(code, longPressFlag, inputManager.getCurrentState());
            dispatchToLatinIme(code, key, repeat);
            onKeyHold(code);
        }
    }

    @Override
    public void onKeyRelease(int code, boolean fromSource) {
        InputCallback callback = FeatureManager.getInputCallback();
        if (callback != null) {
            callback.onKeyUp(code, fromSource);
        }
    }

    private void dispatchToLatinIme(int code, Key key, int repeat) {
        // Skipped while the view is hidden; repeat 0 also installs the view, odd repeats dispatch,
        // and even positive repeats (2, 4) are dropped.
        if (keyboardView.isHidden()) return;
        if (repeat > 0 && repeat % 2 == 0) return;
        InputDispatcher ime = InputDispatcher.getInstance();
        if (repeat == 0) {
            ime.setKeyboardView(keyboardView);
        }
        ime.dispatchKey(code, key);
    }

    @Override
    public void onInputFinish() {
        InputCallback callback = FeatureManager.getInputCallback();
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public boolean handleSpecialKey(int key) {
        // Key 1 replays a full press, input and release of -5; repeat 1 dispatches without
        // reinstalling the view. The result is false for every key.
        if (key == 1) {
            onKeyPress(-5, null, 1, true);
            sendKeyCode(-5, -1, -1, false);
            onKeyRelease(-5, false);
        }
        return false;
    }

    @Override
    public void sendKeyCode(int code, int x, int y, boolean isPress) {
        sendKeyEvent(code, null, x, y, isPress);
    }

    @Override
    public void onInputIdle() {
    }

    @Override
    public void sendKeyEvent(int code, String text, int x, int y, boolean isPress) {
        // Every code input, including handleSpecialKey and EventBus input, is built here and
        // funneled through onCodeInput2.
        onCodeInput2(InputEvent.create(code, 0, text, x, y, isPress));
    }

    @Override
    public void setCandidate(Suggestion text) {
        InputManager.getInstance().setCandidate(text);
    }

    @Override
    public void setSuggestion(Suggestion suggestion) {
        InputManager.getInstance().setSuggestion(suggestion);
    }

    private void onKeyHold(int code) {

    }

    @Override
    public void resetInput() {
        InputManager.getInstance().reset();
    }

    @Override
    protected void bind(Object data) {
        Logger.debug("xthkb", "InputActionPresenter bind()");
        // The cast throws ClassCastException if the bound view is not a KeyboardView.
        keyboardView = (KeyboardView) view;
        inputManager = InputManager.getInstance();
        // Registration makes onMessageEvent live; unBind removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unBind() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread; each branch casts event.data to the type its
     * event kind carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmojiEvent event) {
        if (event.type == EmojiEvent.EventType.KEYBOARD_CODE_PRESS) {
            EmojiEvent.Payload payload = (EmojiEvent.Payload) event.data;
            onKeyPress(payload.keyCode, null, payload.index, payload.hold);
        } else if (event.type == EmojiEvent.EventType.KEYBOARD_CODE_INPUT) {
            EmojiEvent.Payload payload = (EmojiEvent.Payload) event.data;
            // Coordinates -1 send the code into the composer's compose branch when Korean is
            // enabled.
            sendKeyEvent(payload.keyCode, payload.text, -1, -1, payload.repeat);
        } else if (event.type == EmojiEvent.EventType.KEYBOARD_CODE_RELEASE) {
            EmojiEvent.Payload payload = (EmojiEvent.Payload) event.data;
            onKeyRelease(payload.keyCode, payload.down);
        } else if (event.type == EmojiEvent.EventType.KEYBOARD_CODE_TEXT) {
            commitText((String) event.data);
        } else if (event.type == EmojiEvent.EventType.KEYBOARD_CODE_TEXT_NO_COOL_FONT) {
            commitStyledText((String) event.data, false);
        } else if (event.type == EmojiEvent.EventType.KEYBOARD_CODE_FEEDBACK) {
            EmojiEvent.Payload payload = (EmojiEvent.Payload) event.data;
            // Feedback goes only to InputDispatcher, using the payload index as the repeat count,
            // and never reaches the callback.
            dispatchToLatinIme(payload.keyCode, null, payload.index);
        }
    }

    /**
     * Public commit text API
     */
    @Override
    public void commitText(String text) {
        commitStyledText(text, true);
    }

    /**
     * General style text commit (with optional cool font conversion)
     */
    private void commitStyledText(String rawText, boolean useZalleRio) {
        // Null text is ignored; text committed through commitText is converted to the styled font,
        // while the no-cool-font event passes false.
        if (rawText == null) return;
        InputManager.getInstance().commitRaw(rawText, useZalleRio);
        InputCallback callback = FeatureManager.getInputCallback();
        if (callback != null) {
            // The callback receives an event built from the text with -4.
            callback.onInput(InputEvent.fromText(rawText, -4), null, inputManager.getCurrentState());
        }
    }

    /**
     * Records the input timing and forwards the event to the input manager and the input callback.
     */
    public void processCodeInput(InputEvent event) {
        Logger.debug("xthkb", "InputActionPresenter onEvent()");
        InputTracker tracker = InputTracker.getInstance();
        tracker.setTimestamp(System.currentTimeMillis());
        // A flag of -11, which onCodeInput2 produces from code -11 without text, never sets the
        // tracker flag; the flag is also left unset while the emoji board is enabled.
        if (event.flag != -11 && !FeatureManager.isBoardEnabled(ActionSource.BOARD_EMOJI)) {
            tracker.setFlag(true);
        }
        tracker.submit();
        SearchManager.getInstance().clear();
        // The tracker is submitted and search cleared before the event reaches the input manager,
        // then the callback sees the resulting state.
        InputManager.getInstance().submitEvent(event);    // transmit event to IMS
        InputCallback callback = FeatureManager.getInputCallback();
        if (callback != null) {
            callback.onInput(event, null, InputManager.getInstance().getCurrentState());
        }
    }
}
