package com.bralerix.widget

import android.view.View

/** Visibility helpers. "Hide" means GONE; INVISIBLE is asked for by name. */
object ViewVisibilityUtils {
    fun show(view: View?) = view?.show()

    fun visible(view: View?) = view?.show()

    fun hide(view: View?) = view?.hide()

    fun gone(view: View?) = view?.hide()

    /** Keeps the view's space: INVISIBLE, not GONE. */
    fun hideView(view: View?) = view?.invisible()

    fun setVisible(view: View?, visible: Boolean) = view?.setVisible(visible)

    /** Fades the view out, then makes it GONE and restores its alpha for the next show. */
    fun hideAnimated(view: View?) {
        view ?: return
        view.animate().alpha(0f).setDuration(200L).withEndAction {
            view.hide()
            view.alpha = 1f
        }.start()
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** VISIBLE when [visible], else GONE. */
fun View.setVisible(visible: Boolean) = if (visible) show() else hide()

fun View.visible() = show()
fun View.gone() = hide()
fun View.invisibleGone() = hide()
fun View.toVisible() = show()
fun View.toGone() = hide()
fun View.toInvisible() = invisible()
fun View.showOrGone(visible: Boolean) = setVisible(visible)
fun View.visibleIf(visible: Boolean) = setVisible(visible)
