package config;

import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import appcontext.AppContextHolder;
import com.bralerix.app.consts.PageStyleConfig;
import common.AppCoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The app's remote settings, served by Firebase Remote Config. Keys the server has not sent fall
 * back to the defaults the app ships in assets/config_defaults.json; a key with neither reads "".
 */
public final class ConfigStore {

    private static final String TAG = "ConfigStore";
    private static final String DEFAULTS_FILE = "config_defaults.json";

    public static final ConfigStore instance = new ConfigStore();

    private boolean defaultsSet;
    private boolean started;

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return instance;
    }

    public static ConfigStore get() {
        return instance;
    }

    /**
     * Fetches and activates the latest values, once until the next stop(); once the fetch is done,
     * the remote page styles are read again.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        remoteConfig().fetchAndActivate().addOnCompleteListener(task ->
                BuildersKt.launch(AppCoroutineScope.INSTANCE.getScope(), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, (scope, continuation) -> PageStyleConfig.Companion.updateConfig(continuation)));
    }

    public synchronized void stop() {
        started = false;
    }

    public String getString(String key) {
        return remoteConfig().getString(key);
    }

    /** Like getString, but null when the key has no value. */
    public String getValue(String key) {
        String value = getString(key);
        return value.isEmpty() ? null : value;
    }

    /** The defaults are set on first use, once a Context is there to read them. */
    private synchronized FirebaseRemoteConfig remoteConfig() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Context context = AppContextHolder.getContext();
        if (!defaultsSet && context != null) {
            defaultsSet = true;
            config.setDefaultsAsync(readDefaults(context));
        }
        return config;
    }

    private static Map<String, Object> readDefaults(Context context) {
        Map<String, Object> defaults = new HashMap<>();
        try (InputStream in = context.getAssets().open(DEFAULTS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                defaults.put(key, json.getString(key));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "readDefaults: " + DEFAULTS_FILE, e);
        }
        return defaults;
    }
}
