package com.wallo.util

import android.animation.Animator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs [animator] while its owner is resumed: it starts or resumes on resume, pauses on pause and
 * is cancelled on destroy.
 */
class LifecycleAnimator(private val animator: Animator) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        if (animator.isStarted) animator.resume() else animator.start()
    }

    override fun onPause(owner: LifecycleOwner) {
        animator.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        animator.cancel()
        owner.lifecycle.removeObserver(this)
    }
}
