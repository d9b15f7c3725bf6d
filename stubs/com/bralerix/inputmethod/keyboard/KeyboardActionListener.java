// Stand-in for the keyboard engine's key listener: what the keyboard view reports to.
package com.bralerix.inputmethod.keyboard;

import gb.Suggestion;
import zi.InputEvent;

public interface KeyboardActionListener {
    void onCodeInput2(InputEvent event);

    void onKeyPress(int code, Key key, int repeat, boolean longPress);

    void onKeyRelease(int code, boolean fromSource);

    void onInputFinish();

    boolean handleSpecialKey(int key);

    void sendKeyCode(int code, int x, int y, boolean isPress);

    void onInputIdle();

    void sendKeyEvent(int code, String text, int x, int y, boolean isPress);

    void setCandidate(Suggestion text);

    void setSuggestion(Suggestion suggestion);

    void resetInput();

    void commitText(String text);
}
