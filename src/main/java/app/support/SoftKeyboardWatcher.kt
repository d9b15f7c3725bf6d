// Tells its listeners when the soft
// keyboard shows or hides over a view, judged by how much of the root view the window hides.
package app.support

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class SoftKeyboardWatcher(private val rootView: View, keyboardHeight: Int) {

    interface Listener {
        fun onShown(height: Int)
        fun onHidden()
    }

    /** A covered height above this counts as the keyboard; half the stored keyboard height. */
    private val threshold = if (keyboardHeight > 0) keyboardHeight / 2 else MIN_HEIGHT
    private val listeners = ArrayList<Listener>()
    private var shown = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect()
        rootView.getWindowVisibleDisplayFrame(visible)
        val covered = rootView.rootView.height - visible.bottom
        if (covered > threshold && !shown) {
            shown = true
            listeners.toList().forEach { it.onShown(covered) }
        } else if (covered <= threshold && shown) {
            shown = false
            listeners.toList().forEach { it.onHidden() }
        }
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun release() {
        listeners.clear()
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    private companion object {
        const val MIN_HEIGHT = 200
    }
}
