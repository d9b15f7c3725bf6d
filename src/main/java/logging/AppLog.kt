package logging

import app.support.Logger

/** Log lines of the widget module, under the app's own tag (development builds only). */
object AppLog {
    fun log(message: String) = Logger.log(message)
}
