package com.bralerix.inputmethod.keyboard.ui.data;

import java.util.HashMap;
import java.util.Map;

/** Named values a module keeps in the keyboard's state service (see setting.ServiceState). */
public class StateData {
    private final String key;
    private final Map<String, Object> values = new HashMap<>();
    private final Runnable onRelease;

    public StateData(String key, Runnable onRelease) {
        this.key = key;
        this.onRelease = onRelease;
    }

    public String getKey() {
        return key;
    }

    public Object get(String name) {
        return values.get(name);
    }

    /** A null value removes the name. */
    public void put(String name, Object value) {
        if (value == null) values.remove(name);
        else values.put(name, value);
    }

    /** Drops the values and takes the data out of the state service. */
    public void release() {
        values.clear();
        if (onRelease != null) onRelease.run();
    }
}
