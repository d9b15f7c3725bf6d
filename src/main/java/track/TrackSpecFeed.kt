package track

import android.content.Intent
import app.track.TrackSpecUtils
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.zallerio.model.ZalleRioResouce

/** Sets the unlock list of [lock] (null: free), noting whether a time-limited unlock covers it. */
fun TrackSpec.addLockInfo(lock: Lock?, limited: Boolean) = TrackSpecUtils.applyLock(this, lock ?: Lock.DEFAULT, limited)

/** The spec the intent carries, or a new one. */
fun createSpec(intent: Intent?): TrackSpec = TrackSpecUtils.fromIntent(intent)

/** The unlock list of a cool font ("free", "vip_ad" or "vip"). */
fun unlockList(resource: ZalleRioResouce?): String = TrackSpecUtils.unlockListOf(resource)
