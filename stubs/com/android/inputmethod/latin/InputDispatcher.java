// Stand-in for the keyboard engine's key feedback: a key press gives a haptic tap on the keyboard.
package com.android.inputmethod.latin;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.bralerix.inputmethod.keyboard.Key;

public class InputDispatcher {
    private static final InputDispatcher INSTANCE = new InputDispatcher();
    private View keyboardView;

    public static InputDispatcher getInstance() {
        return INSTANCE;
    }

    public void setKeyboardView(View view) {
        keyboardView = view;
    }

    public void dispatchKey(int code, Key key) {
        if (keyboardView != null) {
            keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
    }
}
