package themes;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Tells the screens that list keyboard themes that the set of themes has changed. */
public final class ThemeChangeNotifier {

    public interface ThemeChangeListener {
        void onThemeChange();
    }

    private final List<ThemeChangeListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public synchronized void addListener(ThemeChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    /** Calls every listener on the main thread; one removed before then is not called. */
    public void notifyChanged() {
        mainHandler.post(() -> {
            List<ThemeChangeListener> copy;
            synchronized (this) {
                copy = new ArrayList<>(listeners);
            }
            for (ThemeChangeListener listener : copy) {
                synchronized (this) {
                    if (!listeners.contains(listener)) continue;
                }
                listener.onThemeChange();
            }
        });
    }
}
