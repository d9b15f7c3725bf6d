// Stand-in for the keyboard engine's input pipeline: turns input events into edits of the editor
// the input method is bound to (through LatinIME's current InputConnection), and tells the
// options listeners about the special keys.
package zi;

import android.icu.text.BreakIterator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.subtype.SubtypeManager;
import com.bralerix.zallerio.ZalleRioManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import b0.InputState;
import gb.Suggestion;

public class InputManager {

    public static class Session {
        private int stateId;

        public int getStateId() {
            return stateId;
        }

        void next() {
            stateId++;
        }
    }

    private static final InputManager INSTANCE = new InputManager();
    private final List<OptionsListener> listeners = new CopyOnWriteArrayList<>();
    private final Session session = new Session();
    private Suggestion candidate;
    private Suggestion suggestion;

    public static InputManager getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return session;
    }

    public InputState getCurrentState() {
        return new InputState(session.getStateId(), SubtypeManager.getInstance().getCurrentSubtype().getId());
    }

    public void addListener(OptionsListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(OptionsListener listener) {
        listeners.remove(listener);
    }

    private InputConnection connection() {
        LatinIME ime = LatinIME.getInstance();
        return ime == null ? null : ime.getCurrentInputConnection();
    }

    public void submitEvent(InputEvent event) {
        InputConnection ic = connection();
        if (!TextUtils.isEmpty(event.text)) {
            commitRaw(event.text, true);
        } else if (event.code == Key.CODE_ENTER) {
            enter(ic);
        } else if (event.code > 0) {
            commitRaw(new String(Character.toChars(event.code)), true);
        } else {
            special(event.flag, ic);
        }
        session.next();
    }

    private void special(int flag, InputConnection ic) {
        switch (flag) {
            case Key.CODE_DELETE:
                if (ic == null) return;
                CharSequence selected = ic.getSelectedText(0);
                if (TextUtils.isEmpty(selected)) {
                    ic.deleteSurroundingText(lastCharLength(ic), 0);
                } else {
                    ic.commitText("", 1);
                }
                break;
            case Key.CODE_SETTINGS:
                for (OptionsListener l : listeners) l.showOptions();
                break;
            case Key.CODE_LANGUAGE_SWITCH:
                for (OptionsListener l : listeners) l.switchLanguage(1);
                break;
            case Key.CODE_EMOJI:
                LatinIME ime = LatinIME.getInstance();
                if (ime != null) ime.onEmojiKey();
                break;
            default:
                break;
        }
    }

    /** The length in UTF-16 units of the character (grapheme: an emoji with its joiners too) before the cursor. */
    private static int lastCharLength(InputConnection ic) {
        CharSequence before = ic.getTextBeforeCursor(32, 0);
        if (TextUtils.isEmpty(before)) return 1;
        BreakIterator it = BreakIterator.getCharacterInstance();
        it.setText(before.toString());
        int start = it.preceding(before.length());
        return before.length() - Math.max(start, 0);
    }

    /** The editor's action (send, search, go...) when it has one; otherwise a new line. */
    private void enter(InputConnection ic) {
        if (ic == null) return;
        LatinIME ime = LatinIME.getInstance();
        EditorInfo info = ime == null ? null : ime.getCurrentInputEditorInfo();
        int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
        boolean noEnterAction = info != null && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0;
        if (action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED && !noEnterAction) {
            ic.performEditorAction(action);
        } else {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
    }

    /** Commits text as typed; with coolFont, in the cool font the user applied, if any. */
    public void commitRaw(String text, boolean coolFont) {
        InputConnection ic = connection();
        if (ic == null) return;
        String out = text;
        if (coolFont && ZalleRioManager.getInstance().getCurrentResource() != null) {
            out = ZalleRioManager.getInstance().getZalleRioString(text, ZalleRioManager.getInstance().getCurrentResource());
        }
        ic.commitText(out, 1);
        for (OptionsListener l : listeners) l.onTextChanged(out);
    }

    /** The language list's choice: the listeners switch the keyboard to that subtype. */
    public void switchSubtypeById(String id) {
        for (OptionsListener l : listeners) l.switchSubtypeById(id);
    }

    public void setCandidate(Suggestion candidate) {
        this.candidate = candidate;
    }

    public void setSuggestion(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    /** Drops the candidate and ends any composing text. */
    public void reset() {
        candidate = null;
        suggestion = null;
        InputConnection ic = connection();
        if (ic != null) ic.finishComposingText();
    }
}
