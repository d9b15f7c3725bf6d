/*
 * Each public method reports one action under PAGE with a TrackSpec that spec builds fresh for
 * each call. A null group still reports, with key and title left null.
 */
package report

import app.track.TrackReporter
import com.bralerix.app.track.TrackSpec
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup

/** Events of the hashtag group detail page ("hashtag_detail_page"). */
object HashTagTracker {

    private const val PAGE = "hashtag_detail_page"

    /**
     * The type is fixed to "hashtag". The pageName argument goes into the spec, separately from
     * the PAGE constant that names the report's page.
     */
    private fun spec(group: HashTagItemGroup?, pageName: String?) = TrackSpec().apply {
        type = "hashtag"
        key = group?.key
        title = group?.title
        this.pageName = pageName
    }

    fun trackItemGroupShown(group: HashTagItemGroup?, pageName: String?) =
        TrackReporter.report(PAGE, "show", spec(group, pageName))

    /**
     * Sends "unlocked_click", which is distinct from the "unlock_click" that trackStartUnlock
     * sends and the "unlocked" that trackUnlockEnd sends.
     */
    fun trackUnlockedClick(group: HashTagItemGroup?, pageName: String?) =
        TrackReporter.report(PAGE, "unlocked_click", spec(group, pageName))

    fun trackApply(group: HashTagItemGroup?, pageName: String?) =
        TrackReporter.report(PAGE, "apply", spec(group, pageName))

    fun trackStartUnlock(group: HashTagItemGroup?, pageName: String?) =
        TrackReporter.report(PAGE, "unlock_click", spec(group, pageName))

    fun trackUnlockEnd(group: HashTagItemGroup?, pageName: String?) =
        TrackReporter.report(PAGE, "unlocked", spec(group, pageName))
}
