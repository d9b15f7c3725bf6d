package extensions

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder

/** A drawable of the app's resources, for code that has no Context at hand. */
fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(AppContextHolder.get().context, id)
