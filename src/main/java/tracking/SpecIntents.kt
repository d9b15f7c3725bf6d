package tracking

import android.content.Intent
import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec

/** The track spec [intent] carries, or null when it carries none. */
fun extractSpec(intent: Intent): TrackSpec? = TrackSpecUtils.getTrackSpec(intent)

/** Takes what [source] has into [target]; a null source changes nothing. */
fun bindSpec(target: TrackSpec, source: TrackSpec?) = TrackSpecUtils.merge(target, source)
