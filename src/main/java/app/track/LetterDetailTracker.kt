/*
 * Reports letter detail page events to TrackReporter, passing the caller's TrackSpec unchanged.
 * Page and event names are fixed except in showInLayout.
 */
package app.track

import com.bralerix.app.track.TrackSpec

object LetterDetailTracker {

    /**
     * <p>应用</p>
     */
    fun applyClick(track: TrackSpec) {
        TrackReporter.report("letter_detail_page", "apply", track)
    }

    /**
     * <p>应用点击</p>
     */
    fun applyButtonClick(track: TrackSpec) {
        // A separate event from applyClick's "apply", just as "unlock_click" is separate from
        // "unlock"; both pairs share the same page.
        TrackReporter.report("letter_detail_page", "apply_click", track)
    }


    /**
     * <p>关闭点击</p>
     */
    fun closeClick(track: TrackSpec) {
        TrackReporter.report("letter_detail_page", "close_click", track)
    }

    /**
     * <p>分享点击</p>
     */
    fun shareClick(track: TrackSpec) {
        TrackReporter.report("letter_detail_page", "share_click", track)
    }

    /**
     * <p>详情展示</p>
     */
    fun show(track: TrackSpec) {
        TrackReporter.report("letter_detail_page", "show", track)
    }

    /**
     * <p>解锁点击</p>
     */
    fun unlockClick(track: TrackSpec) {
        TrackReporter.report("letter_detail_page", "unlock_click", track)
    }

    /**
     * <p>解锁</p>
     */
    fun unlock(track: TrackSpec) {
        TrackReporter.report("letter_detail_page", "unlock", track)
    }

    /**
     * <p>指定布局展示</p>
     */
    fun showInLayout(layout: String, track: TrackSpec) {
        // The caller's layout string becomes the page name, so one "show" event can be filed under
        // any page.
        TrackReporter.report(layout, "show", track)
    }
}
