// Stand-in for the keyboard engine's Korean composer: keeps the pending jamo and commits them,
// composed to syllables by Unicode normalization, when compose() is called.
package e0;

import java.text.Normalizer;

import zi.InputManager;

public class KoreanComposer {
    private static final KoreanComposer INSTANCE = new KoreanComposer();
    private final StringBuilder pending = new StringBuilder();

    public static KoreanComposer instance() {
        return INSTANCE;
    }

    public int pendingCount() {
        return pending.length();
    }

    public void append(int code) {
        pending.appendCodePoint(code);
    }

    /** Commits what is pending; false when nothing was. */
    public boolean compose(int stateId) {
        if (pending.length() == 0) return false;
        String text = Normalizer.normalize(pending, Normalizer.Form.NFC);
        pending.setLength(0);
        InputManager.getInstance().commitRaw(text, false);
        return true;
    }
}
