/*
 * Reports the two reward-flow analytics events, entry click and reward finish, through
 * TrackReporter with the caller's TrackSpec.
 */
package com.bralerix.appluck

import app.track.TrackReporter
import com.bralerix.app.track.TrackSpec

object AppluckTracker {

    fun trackEnter(trackSpec: TrackSpec) {
        TrackReporter.reportEvent("appluck_enter", "click", trackSpec)
    }

    fun trackRewardFinish(trackSpec: TrackSpec) {
        TrackReporter.reportEvent("appluck_reward", "finish", trackSpec)
    }
}
