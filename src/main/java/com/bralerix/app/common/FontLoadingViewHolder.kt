/*
 * Builds the spinner footer row in code rather than from a layout. create sizes the frame and a
 * centred spinner from the screen density, and bind shows or hides the spinner. Each new holder
 * starts with the spinner hidden, so a list must call bind(true) to show it. The row keeps its
 * height either way, because only the spinner is hidden.
 */
package com.bralerix.app.common

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/** The footer row of a list that loads its next page: a spinner, shown while hasShow. */
class FontLoadingViewHolder private constructor(
    root: FrameLayout,
    private val progressBar: ProgressBar
) : RecyclerView.ViewHolder(root) {

    fun bind(hasShow: Boolean) {
        progressBar.isVisible = hasShow
    }

    companion object {
        fun create(parent: ViewGroup): FontLoadingViewHolder {
            val context = parent.context
            // This is 40dp in pixels: at density 2.0 it is 80, so the row is 160 tall and the
            // spinner is an 80 by 80 square.
            val size = (40 * context.resources.displayMetrics.density).toInt()
            val root = FrameLayout(context)
            root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size * 2)
            val progressBar = ProgressBar(context)
            root.addView(progressBar, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            return FontLoadingViewHolder(root, progressBar).apply { bind(false) }
        }

        fun create(inflater: LayoutInflater, parent: ViewGroup): FontLoadingViewHolder = create(parent)
    }
}
