// Stand-in for the keyboard engine's clipboard helper over the system clipboard: the clip offered
// above the keys is held back once the user types.
package tk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import appcontext.AppContextHolder;

public class ClipboardManager2 {
    private static final ClipboardManager2 INSTANCE = new ClipboardManager2();
    private boolean suppressed;

    public static ClipboardManager2 getInstance() {
        return INSTANCE;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    /** The text on the system clipboard, or null. */
    public CharSequence getClipText() {
        ClipboardManager cm = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
    }
}
