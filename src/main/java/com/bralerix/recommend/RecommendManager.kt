package com.bralerix.recommend

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.log.ConsumableEvent

/**
 * After the user unlocks a resource, the home screen recommends more content once per app run:
 * the first unlock raises the recommend event, MainActivity then shows the recommend page, or
 * marks it pending and shows it when it is next resumed.
 */
object RecommendManager {

    private const val SOURCE_UNLOCK = "unlock"

    private val recommendEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    private var recommended = false
    private var pending = false

    val instance: RecommendManager
        get() = this

    fun getRecommendEvent(): LiveData<ConsumableEvent<Boolean>> = recommendEvent

    /** A resource was unlocked: the first time in this run, the recommend page is asked for. */
    fun refresh() {
        if (recommended) {
            return
        }
        recommended = true
        recommendEvent.postValue(ConsumableEvent(true))
    }

    fun onUnlockSuccess() = refresh()

    fun updateRecommend() = refresh()

    fun refreshUnlockState() = refresh()

    fun onResourceUnlocked() = refresh()

    fun onUnlocked() = refresh()

    fun onContentUnlocked() = refresh()

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    fun hasPending(): Boolean = pending

    fun show(activity: Activity) {
        pending = false
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val intent = RecommendActivity.newIntent(activity, source = SOURCE_UNLOCK)
        intent.putExtra("KEY_SHOW_BUZZWORD", true)
        activity.startActivity(intent)
    }
}
