package tracking

import android.content.Intent
import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec

/** The track spec this intent carries, or null when it carries none. */
fun Intent?.getTrackSpec(): TrackSpec? = TrackSpecUtils.getTrackSpec(this)

/** The track spec [intent] carries, or null when it carries none. */
@JvmName("trackSpecOf")
fun getTrackSpec(intent: Intent?): TrackSpec? = TrackSpecUtils.getTrackSpec(intent)

/** Attaches [spec] to this intent, for the started screen to read with getTrackSpec. */
fun Intent.trackSpec(spec: TrackSpec) {
    TrackSpecUtils.putTrackSpec(this, spec)
}
