// Stand-in for the keyboard engine's holder of the editor the input method is bound to.
package editor;

import android.view.inputmethod.EditorInfo;

public class EditorInfoHolder {
    private static final EditorInfoHolder INSTANCE = new EditorInfoHolder();
    private EditorInfo editorInfo;

    public static EditorInfoHolder getInstance() {
        return INSTANCE;
    }

    public EditorInfo getEditorInfo() {
        return editorInfo;
    }

    public void setEditorInfo(EditorInfo editorInfo) {
        this.editorInfo = editorInfo;
    }
}
