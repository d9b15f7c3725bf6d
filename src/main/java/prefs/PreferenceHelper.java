package prefs;

import android.content.Context;

/**
 * The same settings file as {@link PrefsUtils}, through a Context the caller passes. A null
 * Context reads the default and writes nothing. A flag is a boolean that is either set or absent.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context == null ? defValue : PrefsUtils.prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            PrefsUtils.prefs(context).edit().putBoolean(key, value).apply();
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        return context == null ? defValue : PrefsUtils.prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        if (context != null) {
            PrefsUtils.prefs(context).edit().putLong(key, value).apply();
        }
    }

    public static void putFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /** True once the key has been written, whatever its value. */
    public static boolean hasFlag(Context context, String key) {
        return context != null && PrefsUtils.prefs(context).contains(key);
    }
}
