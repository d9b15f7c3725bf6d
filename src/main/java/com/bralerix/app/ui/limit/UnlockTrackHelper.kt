/*
 * Prepares and reports analytics for the unlock popup. The fill methods blank selected TrackSpec
 * fields and add a source, a fixed category string and the current LimitManager count. Each track
 * method then copies data from the page Intent into the spec through TrackSpecUtils and reports it
 * under "ca_unlock_popup" with its own action name: show, unlock, unlock_click or close_click.
 */
package com.bralerix.app.ui.limit

import android.content.Intent
import app.track.ResourceType
import app.track.TrackReporter
import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec

object UnlockTrackHelper {

    /**
     * Mutates the given spec in place and returns the same instance, so calls can be chained.
     */
    fun fillSourceTrack(trackSpec: TrackSpec, source: String): TrackSpec {
        trackSpec.target = ""
        trackSpec.tp = ""
        trackSpec.unlockList = ""
        trackSpec.putExtra("source", source)
        trackSpec.putExtra("category", buildCategory())
        trackSpec.putExtra("cnt", LimitManager.getCount().toString())
        return trackSpec
    }

    fun fillSubscriptionTrack(trackSpec: TrackSpec): TrackSpec {
        // Unlike fillSourceTrack, this also clears type, title and key, uses the fixed source
        // "subscription_page", and leaves unlockList as it was.
        trackSpec.type = ""
        trackSpec.title = ""
        trackSpec.key = ""
        trackSpec.target = ""
        trackSpec.tp = ""
        trackSpec.putExtra("source", "subscription_page")
        trackSpec.putExtra("category", buildCategory())
        trackSpec.putExtra("cnt", LimitManager.getCount().toString())
        return trackSpec
    }

    fun putUnlockCount(trackSpec: TrackSpec) {
        trackSpec.putExtra("unlock_cnt", LimitManager.getWatchRecord().watchCount.toString())
    }

    fun trackUnlock(pageIntent: Intent, spec: TrackSpec) {
        TrackSpecUtils.fillFromIntent(spec, pageIntent)
        TrackReporter.reportEvent("ca_unlock_popup", "unlock", spec)
    }

    fun trackUnlockClick(pageIntent: Intent, spec: TrackSpec) {
        TrackSpecUtils.fillFromIntent(spec, pageIntent)
        TrackReporter.reportEvent("ca_unlock_popup", "unlock_click", spec)
    }

    fun trackCloseClick(pageIntent: Intent, spec: TrackSpec) {
        TrackSpecUtils.fillFromIntent(spec, pageIntent)
        TrackReporter.reportEvent("ca_unlock_popup", "close_click", spec)
    }

    fun trackShow(pageIntent: Intent, spec: TrackSpec) {
        TrackSpecUtils.fillFromIntent(spec, pageIntent)
        TrackReporter.reportEvent("ca_unlock_popup", "show", spec)
    }

    /**
     * Joins four resource type names with underscores in a fixed order, giving the form "a_b_c_d".
     */
    private fun buildCategory(): String {
        return  "${ResourceType.COOL_FONT.getTypeName()}_" +
                "${ResourceType.TEXT_ART.getTypeName()}_" +
                "${ResourceType.QUOTE.getTypeName()}_" +
                ResourceType.BRITENIX.getTypeName()
    }
}
