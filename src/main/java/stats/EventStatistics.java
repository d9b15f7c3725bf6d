/*
 * Counts, per fun panel tab type, how often it was recorded, and logs the new total each time. The
 * counts are kept in one shared instance, and recording and reading go through synchronized
 * methods.
 */
package stats;

import android.util.Log;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;

import java.util.EnumMap;
import java.util.Map;

/** How often each fun panel tab was shown; logged as it changes. */
public final class EventStatistics {
    private static final EventStatistics INSTANCE = new EventStatistics();
    private final Map<FunModel.FunType, Integer> counts = new EnumMap<>(FunModel.FunType.class);

    public static EventStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void recordFunType(FunModel.FunType type) {
        // A null type is ignored and is not counted.
        if (type == null) return;
        Integer n = counts.get(type);
        // The first record of a type stores 1, and the next stores 2.
        counts.put(type, n == null ? 1 : n + 1);
        Log.d("EventStatistics", type + " shown " + counts.get(type) + " times");
    }

    public synchronized int getCount(FunModel.FunType type) {
        Integer n = counts.get(type);
        return n == null ? 0 : n;
    }
}
