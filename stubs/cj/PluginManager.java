// Stand-in for the keyboard engine's plugin manager: plugins re-read the keyboard's language
// after a switch; the stand-in counts the refreshes.
package cj;

import android.util.Log;

public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private int refreshes;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    private final java.util.Set<Class<?>> running = new java.util.HashSet<>();

    public void start(Class<?> type) {
        running.add(type);
    }

    public boolean isEnabled(Class<?> type) {
        return running.contains(type);
    }

    public void stopAll() {
        running.clear();
    }

    public void refresh() {
        refreshes++;
        Log.d("PluginManager", "refresh " + refreshes);
    }
}
