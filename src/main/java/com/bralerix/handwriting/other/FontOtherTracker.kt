package com.bralerix.handwriting.other

import app.track.TrackReporter
import app.track.UnlockType
import com.bralerix.app.track.TrackSpec

/** Events of the page that turns a handwriting font into a keyboard theme ("font_other_page"). */
object FontOtherTracker {
    private const val PAGE = "font_other_page"

    fun createTrackSpec(): TrackSpec = TrackSpec().apply {
        pageName = PAGE
        type = "font"
    }

    fun trackShow(spec: TrackSpec) = TrackReporter.report(PAGE, "show", spec)

    fun trackUnlockShow(spec: TrackSpec) = TrackReporter.report(PAGE, "unlock_show", spec)

    /** An unlock button was tapped; [cost] is what it costs in ads (0 for VIP). */
    fun trackUnlock(spec: TrackSpec, cost: Int, unlockType: UnlockType) {
        TrackReporter.report(PAGE, "unlock", withUnlock(spec, unlockType).putExtra("cost_cnt", cost))
    }

    fun trackUnlockSuccess(spec: TrackSpec, unlockType: UnlockType) {
        TrackReporter.report(PAGE, "unlock_success", withUnlock(spec, unlockType))
    }

    /** Apply was tapped on [source]. */
    fun trackApply(spec: TrackSpec, source: String, unlockType: UnlockType) {
        TrackReporter.report(PAGE, "apply", withUnlock(spec, unlockType).putExtra("source", source))
    }

    fun trackApplySuccess(spec: TrackSpec, unlockType: UnlockType) {
        TrackReporter.report(PAGE, "apply_success", withUnlock(spec, unlockType))
    }

    /** A copy of [spec] naming the unlock, so the page's own spec is left as it is. */
    private fun withUnlock(spec: TrackSpec, unlockType: UnlockType): TrackSpec {
        val copy = TrackSpec()
        app.track.TrackSpecUtils.copyFrom(copy, spec)
        copy.unlockType = unlockType.typeName
        return copy
    }
}
