package testing

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.ConfigStore
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Lets the app work until [done] holds: each turn moves the main looper's clock by [step] and runs
 * what is then due (Duration.ZERO: only what is due now), then gives background threads [pause] ms.
 * After [turns] turns it fails naming [what], or with [fail] false returns false.
 */
fun waitFor(
    what: String = "",
    step: Duration = Duration.ofMillis(10),
    turns: Int = 2000,
    pause: Long = 5,
    fail: Boolean = true,
    done: () -> Boolean,
): Boolean {
    repeat(turns) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (done()) return true
        Thread.sleep(pause)
    }
    if (fail) throw AssertionError(if (what.isEmpty()) "timed out" else "timed out: $what")
    return false
}

/** Remote config as the server would send it: the shipped defaults with [values] over them. */
fun remoteConfig(vararg values: Pair<String, String>) {
    ConfigStore.getInstance().getString("")
    val context = ApplicationProvider.getApplicationContext<Context>()
    val shipped = JSONObject(context.assets.open("config_defaults.json").bufferedReader().readText())
    val map = HashMap<String, Any>()
    shipped.keys().forEach { map[it] = shipped.getString(it) }
    map.putAll(values)
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(map)
}
