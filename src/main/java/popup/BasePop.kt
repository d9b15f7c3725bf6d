package popup

import android.content.Context
import android.view.View

/** A pop shown in the keyboard menu's pop area: it builds its view, and is told when it goes. */
abstract class BasePop {
    abstract fun onCreateView(context: Context): View

    open fun onDestroy() {}
}
