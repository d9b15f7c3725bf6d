package app.track

import android.content.Intent
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec

/** A new spec holding what the page's starter intent carries (empty without one). */
fun createSpec(intent: Intent?): TrackSpec = TrackSpecUtils.fromIntent(intent)

/** How the lock can be opened ("free", "vip_ad", "vip"); a null lock counts as Lock.DEFAULT. */
fun Lock?.toUnlockList(): String = TrackSpecUtils.toUnlockList(this)

/** Sets the unlock list from the lock and returns the spec. */
fun TrackSpec.fillTrackSpec(lock: Lock): TrackSpec = TrackSpecUtils.fill(this, lock)

/**
 * As fillTrackSpec; a limited lock adds "_ca" to the unlock list, and unlock_cnt is the number of
 * items already unlocked.
 */
fun TrackSpec.fillTrackSpecWithCount(lock: Lock, limited: Boolean, unlockedCount: Int): TrackSpec {
    TrackSpecUtils.applyLock(this, lock, limited)
    putExtra("unlock_cnt", unlockedCount.toString())
    return this
}

fun TrackSpec.attachLock(lock: Lock) = TrackSpecUtils.applyLock(this, lock)
