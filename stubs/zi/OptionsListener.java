// Stand-in for the keyboard engine's input-state listener (options menu, cursor, languages).
package zi;

import android.view.inputmethod.EditorInfo;

import b0.InputState;

public interface OptionsListener {
    void onKeyboardOpened(InputState state, boolean reused);

    void onStartInput(EditorInfo editorInfo, String subtypeId);

    void onEditorFinish(EditorInfo editorInfo, String subtypeId);

    void onLanguageChanged(InputState state);

    void onCursorMove(int direction, int distance);

    void showOptions();

    void onTextChanged(String text);

    void openSystemSettings();

    boolean switchLanguage(int direction);

    boolean switchSubtypeById(String uuid);
}
