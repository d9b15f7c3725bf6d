package logging

import android.util.Log

/** Logs a caught exception that the caller goes on without. */
fun Throwable.logEx() {
    Log.w("logEx", this)
}
