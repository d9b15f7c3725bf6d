/*
 * Keeps one process-wide list of listeners and passes scroll-state changes to them. Adding a
 * listener that is already in the list is ignored, and each listener is removed when its owner's
 * lifecycle reaches onDestroy.
 */
package com.bralerix.app.main.font

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object HomeFontHelper {
    private val listeners = mutableListOf<ScrollListener>()

    fun addListener(owner: LifecycleOwner, listener: ScrollListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                listeners.remove(listener)
            }
        })
    }

    fun notifyScrollStateChanged(newState: Int) {
        // Listeners are called in the order they were added.
        listeners.forEach { it.onScrollStateChanged(newState) }
    }

    interface ScrollListener {
        fun onScrollStateChanged(newState: Int)
    }
}
