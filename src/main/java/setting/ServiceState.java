package setting;

import com.bralerix.inputmethod.keyboard.ui.data.StateData;

import java.util.HashMap;
import java.util.Map;

/**
 * The keyboard's shared state: modules ask for the same data by owner and name, so one module can
 * leave flags for another (e.g. "reset_size_pipeline" after the keyboard was resized).
 */
public class ServiceState {
    private final Map<String, StateData> data = new HashMap<>();

    public synchronized StateData getStateData(String owner, String name) {
        String key = owner + "/" + name;
        StateData d = data.get(key);
        if (d == null) {
            d = new StateData(key, () -> remove(key));
            data.put(key, d);
        }
        return d;
    }

    private synchronized void remove(String key) {
        data.remove(key);
    }
}
