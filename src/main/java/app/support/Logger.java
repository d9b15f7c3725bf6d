package app.support;

import android.util.Log;

import config.DevFlags;

/** Log helpers: tags made under one prefix, and messages logged only in development builds. */
public final class Logger {
    private static final String PREFIX = "App/";

    private Logger() {
    }

    /** The tag for a module. */
    public static String create(String module) {
        return PREFIX + module;
    }

    /** True in development builds, or when the tag's level is set to VERBOSE. */
    public static boolean isLoggable(String tag) {
        return DevFlags.DEV || Log.isLoggable(tag.length() > 23 ? tag.substring(0, 23) : tag, Log.VERBOSE);
    }

    public static void debug(String tag, String message) {
        if (isLoggable(tag)) {
            Log.d(tag, message);
        }
    }

    /** A message under the app's own tag. */
    public static void log(String message) {
        log(PREFIX + "App", message);
    }

    public static void log(String tag, String message) {
        if (isLoggable(tag)) {
            Log.i(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
