// Stand-in for the keyboard engine's clipboard helper over the system clipboard: the clip offered
// above the keys is held back once the user types; while the clipboard history is on, each new clip
// is kept (newest first, once) until the clipboard panel clears them (EmojiEvent CLIPBOARD_CLEAR).
package tk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;
import event.EmojiEvent;
import prefs.PreferenceHelper;

public class ClipboardManager2 {
    /** Told the number of kept clips whenever it changes. */
    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    private static final String PREF_ENABLED = "clipboard_history_enabled";
    private static final int MAX_ITEMS = 50;
    private static ClipboardManager2 instance;
    private final List<String> items = new ArrayList<>();
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = this::onClipChanged;
    private ClipboardManager watched;
    private OnCountChangedListener countListener;
    private boolean suppressed;

    public static synchronized ClipboardManager2 getInstance() {
        if (instance == null) {
            instance = new ClipboardManager2();
            EventBus.getDefault().register(instance);
        }
        instance.watch();
        return instance;
    }

    /** Listens to the system clipboard of the app's context (again, if that context changed). */
    private void watch() {
        ClipboardManager cm = system();
        if (cm != null && cm != watched) {
            cm.addPrimaryClipChangedListener(clipListener);
            watched = cm;
        }
    }

    private static ClipboardManager system() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /** The text on the system clipboard, or null. */
    public CharSequence getClipText() {
        ClipboardManager cm = system();
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
    }

    public boolean isEnabled() {
        return PreferenceHelper.getBoolean(AppContextHolder.getContext(), PREF_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        PreferenceHelper.putBoolean(AppContextHolder.getContext(), PREF_ENABLED, enabled);
    }

    /** The kept clips, newest first. */
    public List<String> getItems() {
        return new ArrayList<>(items);
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        countListener = listener;
    }

    /** The panel that listened is gone. */
    public void release() {
        countListener = null;
    }

    private void onClipChanged() {
        CharSequence text = getClipText();
        if (!isEnabled() || TextUtils.isEmpty(text)) return;
        items.remove(text.toString());
        items.add(0, text.toString());
        if (items.size() > MAX_ITEMS) items.remove(MAX_ITEMS);
        notifyCount();
    }

    @Subscribe
    public void onEvent(EmojiEvent event) {
        if (event.type == EmojiEvent.EventType.CLIPBOARD_CLEAR && !items.isEmpty()) {
            items.clear();
            notifyCount();
        }
    }

    private void notifyCount() {
        if (countListener != null) countListener.onCountChanged(items.size());
    }
}
