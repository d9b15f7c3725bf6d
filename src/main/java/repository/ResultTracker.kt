/*
 * Each method sends one action for the result page with the caller's spec unchanged. The action
 * names differ from the method names: trackPageEnter sends "show" and trackApply sends
 * "apply_click".
 */
package repository

import app.track.TrackReporter
import com.bralerix.app.track.TrackSpec

/** Events of the DIY text art result page. */
object ResultTracker {

    private const val PAGE = "diy_text_art_result_page"

    fun trackPageEnter(spec: TrackSpec) = TrackReporter.report(PAGE, "show", spec)

    fun trackUnlockClick(spec: TrackSpec) = TrackReporter.report(PAGE, "unlock_click", spec)

    fun trackUnlockSuccess(spec: TrackSpec) = TrackReporter.report(PAGE, "unlock_success", spec)

    fun trackApply(spec: TrackSpec) = TrackReporter.report(PAGE, "apply_click", spec)

    fun trackBackClick(spec: TrackSpec) = TrackReporter.report(PAGE, "back_click", spec)
}
