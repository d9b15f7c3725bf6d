package track

import android.content.Intent
import app.track.TrackSpecUtils
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec

/** Carries the spec to the page this intent opens (read back with TrackSpecUtils.getTrackSpec). */
fun Intent.putTrackSpec(spec: TrackSpec): Intent = apply { TrackSpecUtils.putTrackSpec(this, spec) }

@JvmName("putTrackSpecOf")
fun putTrackSpec(intent: Intent, spec: TrackSpec): Intent = intent.putTrackSpec(spec)

/** Sets the unlock list from the lock; a null lock counts as Lock.DEFAULT. */
fun TrackSpec.setLockInfo(lock: Lock?) = TrackSpecUtils.applyLock(this, lock ?: Lock.DEFAULT)

/** How many items the page lists, reported as "cnt". */
fun TrackSpec.setItemCount(count: Int) = TrackSpecUtils.setItemCount(this, count)
