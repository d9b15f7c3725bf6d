/*
 * Maps a fixed set of short font names to bundled font resources and loads them as Typeface
 * objects. Each font that loads is kept in a thread-safe map, so later requests for the same name
 * skip the resource lookup.
 */
package com.kk.widget.manager

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.kk.widget.R
import appcontext.AppContextHolder
import java.util.concurrent.ConcurrentHashMap

object FontManager {
    private val cache = ConcurrentHashMap<String, Typeface>()

    /**
     * Any exception from the resource lookup is printed and turned into a null return, so callers
     * must handle a missing font.
     */
    fun loadFont(resId: Int): Typeface? {
        return try {
            ResourcesCompat.getFont(AppContextHolder.getContext(), resId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    fun getTypeface(fontName: String?): Typeface? {
        if (fontName == null) return null
        var typeface = cache[fontName]
        if (typeface == null) {
            // Unknown names map to -1, which matches no font resource, so null is returned and
            // nothing is cached; that name is looked up again on every call.
            val resId = when (fontName) {
                "bebas" -> R.font.bebas
                "comfortaa" -> R.font.comfortaa
                "damion" -> R.font.damion
                "dm" -> R.font.dm
                "hf_intimate" -> R.font.hf_intimate
                "hf_track" -> R.font.hf_track
                "notable" -> R.font.notable
                "quicksand" -> R.font.quicksand
                "righteous" -> R.font.righteous
                else -> -1
            }
            typeface = loadFont(resId)
            // ConcurrentHashMap does not accept null values
            if (typeface != null) {
                cache[fontName] = typeface
            }
        }
        return typeface
    }
}
