package support

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches a root view's visible area to tell when the soft keyboard appears and how tall it is.
 * A hidden area taller than a quarter of the root (after the navigation bar) counts as the keyboard.
 */
class KeyboardStateWatcher(
    private val rootView: View,
    private val navigationBarHeight: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {

    interface Listener {
        fun onKeyboardShown()

        fun onKeyboardHeightChanged(keyboardHeight: Int)
    }

    private val listeners = mutableListOf<Listener>()
    private var keyboardHeight = 0

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        rootView.getWindowVisibleDisplayFrame(visible)
        val hidden = rootView.rootView.height - visible.bottom - navigationBarHeight
        val height = if (hidden > rootView.rootView.height / 4) hidden else 0
        if (height == keyboardHeight) return
        val wasHidden = keyboardHeight == 0
        keyboardHeight = height
        listeners.toList().forEach {
            if (wasHidden && height > 0) it.onKeyboardShown()
            it.onKeyboardHeightChanged(height)
        }
    }

    fun release() {
        listeners.clear()
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
