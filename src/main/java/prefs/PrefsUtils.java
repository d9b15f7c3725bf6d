/*
 * The no-Context getters and setters reach the file through AppContextHolder's context. The
 * package-private prefs(Context) lets PreferenceHelper use the same file with a caller's Context.
 * The field and both getters hand out the same Gson instance.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import appcontext.AppContextHolder;

/**
 * App-wide settings in the default SharedPreferences file, read through the application Context,
 * and the shared Gson used to store objects as JSON.
 */
public final class PrefsUtils {

    public static final Gson gson = new Gson();

    private PrefsUtils() {
    }

    public static Gson gson() {
        return gson;
    }

    public static Gson getGson() {
        return gson;
    }

    @SuppressWarnings("deprecation")
    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences prefs() {
        // Looked up on every call rather than cached, through whatever context AppContextHolder
        // holds at that moment.
        return prefs(AppContextHolder.getContext());
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate getInt sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
