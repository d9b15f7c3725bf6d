package json

import com.google.gson.Gson

/** The app's one Gson, so parsing and serializing follow one configuration. */
object JsonHolder {
    @JvmField
    val gson: Gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson
}
