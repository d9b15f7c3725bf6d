package halloween.ui

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder
import theme.ThemeManager

/*
 * Keyboard theme values by attribute name for the festival panel. The keyboard theme registry has
 * no per-attribute table, so the built-in keyboard's values answer: app colour / drawable resources
 * named after the attribute (values/colors_i10.xml, drawable/suggestionStripBackground.xml).
 */

internal fun ThemeManager.getColor(name: String): Int {
    val context = AppContextHolder.getContext()
    val id = context.resources.getIdentifier(name, "color", context.packageName)
    return if (id != 0) ContextCompat.getColor(context, id) else 0
}

internal fun ThemeManager.getDrawable(name: String): Drawable? {
    val context = AppContextHolder.getContext()
    val id = context.resources.getIdentifier(name, "drawable", context.packageName)
    return if (id != 0) ContextCompat.getDrawable(context, id) else null
}
