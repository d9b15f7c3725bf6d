/*
 * Keeps a count of stacked covers and tells observers when a cover appears or disappears at the
 * depth they care about. pushCover notifies using the count before it increments, and popCover
 * decrements before it notifies. As a result, an observer at level n gets onCoverShow as the count
 * moves from n to n+1 and onCoverHide as it returns to n. Observers are dropped when their
 * lifecycle owner is destroyed, and the count resets once none remain. The list and count are
 * unsynchronized and meant for the main thread.
 */
package com.bralerix.app.ad

import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object AdCoverManager {
    private var visibleCount = 0
    private val observers = ArrayList<CoverObserver>()

    @MainThread
    fun addObserver(lifecycleOwner: LifecycleOwner, observer: CoverObserver) {
        // A repeated observer is ignored, and no second lifecycle hook is added, so only the first
        // owner's destruction removes it.
        if (observers.contains(observer)) return

        observers.add(observer)

        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                observers.remove(observer)
                // With no observers left, the count is reset so covers pushed and never popped do
                // not shift levels for later observers.
                if (observers.isEmpty()) {
                    visibleCount = 0
                }
                super.onDestroy(owner)
            }
        })
    }

    fun register(lifecycleOwner: LifecycleOwner, observer: CoverObserver) = addObserver(lifecycleOwner, observer)

    fun popCover() {
        // Clamped at zero: at count 0 a pop leaves 0 and still sends onCoverHide to level-0
        // observers.
        visibleCount--
        if (visibleCount < 0) {
            visibleCount = 0
        }
        observers.forEach {
            if (visibleCount == it.getLevel()) {
                it.onCoverHide()
            }
        }
    }

    fun pushCover() {
        // Example: from count 0, a level-0 observer gets onCoverShow and the count becomes 1; a
        // level-1 observer reacts only to the second cover.
        observers.forEach {
            if (visibleCount == it.getLevel()) {
                it.onCoverShow()
            }
        }
        visibleCount++
    }

    interface CoverObserver {
        /**
         * The default level 0 makes an observer react only to the outermost cover.
         */
        fun getLevel(): Int {
            return 0
        }

        fun onCoverShow()
        fun onCoverHide()
    }

    abstract class AbstractCoverObserver : CoverObserver {
        override fun getLevel(): Int {
            return super.getLevel()
        }
    }
}
