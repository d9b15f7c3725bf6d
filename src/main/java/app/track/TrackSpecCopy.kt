package app.track

import com.bralerix.app.track.TrackSpec

/** Makes this spec an exact copy of [source]; a null source leaves it as it is. */
fun TrackSpec.copyFrom(source: TrackSpec?) {
    source ?: return
    TrackSpecUtils.copyFrom(this, source)
}
