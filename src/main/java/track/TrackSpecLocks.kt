package track

import android.os.Bundle
import app.track.TrackSpecUtils
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec

/** The unlock list of a lock ("free", "vip_ad" or "vip"); no lock counts as free. */
fun unlockListOf(lock: Lock?): String = TrackSpecUtils.toUnlockList(lock)

/** The spec with the unlock list of the lock set on it. */
fun withLock(spec: TrackSpec, lock: Lock): TrackSpec = TrackSpecUtils.fill(spec, lock)

/** Puts the spec into these arguments, for the screen they open. */
fun Bundle.addTrackSpec(spec: TrackSpec) {
    TrackSpecUtils.putTrackSpec(this, spec)
}
