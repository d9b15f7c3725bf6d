package tracking

import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec

/** Makes target an exact copy of source; a missing source leaves target as it is. */
fun copyTrackSpec(target: TrackSpec, source: TrackSpec?) {
    source ?: return
    TrackSpecUtils.copyFrom(target, source)
}

/** Marks the page the user came from as the source of this spec. */
fun TrackSpec.applyPendingPage(page: String) {
    TrackSpecUtils.setSource(this, page)
}
