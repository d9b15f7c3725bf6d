package tracking

import app.track.TrackSpecUtils
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.zallerio.model.ZalleRioResouce

/** The unlock list of a lock ("free", "vip_ad" or "vip"); no lock counts as free. */
fun unlockList(lock: Lock?): String = TrackSpecUtils.toUnlockList(lock)

/** The unlock list of a cool font: a VIP font opens by video, any other is free. */
fun unlockListOf(resource: ZalleRioResouce?): String = TrackSpecUtils.unlockListOf(resource)

/** Sets the unlock list of the lock on this spec ("_ca" added when limited) and returns it. */
fun TrackSpec.addLockInfo(lock: Lock, limited: Boolean): TrackSpec = TrackSpecUtils.fill(this, lock, limited)

fun TrackSpec.applyLockState(lock: Lock) = TrackSpecUtils.applyLock(this, lock)
