// Stand-in for the keyboard engine's input callback: told of key downs/ups and inputs.
package bj;

import b0.InputState;
import gb.Suggestion;
import zi.InputEvent;

public interface InputCallback {
    void onKeyDown(int code, boolean longPress, InputState state);

    void onKeyUp(int code, boolean fromSource);

    void onFinish();

    void onInput(InputEvent event, Suggestion suggestion, InputState state);
}
