package ext

import androidx.annotation.StringRes
import appcontext.AppContextHolder

/** A string resource of the app, for code that has no Context at hand (view models). */
fun getResString(@StringRes id: Int): String = AppContextHolder.getContext().getString(id)
