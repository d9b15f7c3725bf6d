package app.track

import com.bralerix.app.track.TrackSpec
import com.bralerix.zallerio.model.ins.HighlightGuide

/** Events of the Instagram story and highlight entries ("ins_story"). */
object InsStoryTracker {
    private const val PAGE = "ins_story"

    /** The spec of a story resource's unlock, by its key and title. */
    fun createSpec(key: String, title: String?): TrackSpec = TrackSpec().apply {
        pageName = PAGE
        type = "ins_story"
        this.key = key
        this.title = title ?: ""
    }

    /** A story was started from [source] (e.g. "gallery"). */
    fun trackSource(source: String) {
        TrackReporter.report(PAGE, "create_click", TrackSpec().apply { pageName = source })
    }

    /** A highlight guide ([guide]) of a cool-font list was tapped. */
    fun trackGuideClick(@Suppress("UNUSED_PARAMETER") guide: HighlightGuide, pageName: String) {
        TrackReporter.report(pageName, "highlight_guide_click", TrackSpec().apply {
            this.pageName = pageName
            type = "highlight"
        })
    }

    fun trackGroupClick(pageName: String) {
        TrackReporter.report(pageName, "highlight_group_click", TrackSpec().apply { this.pageName = pageName })
    }

    fun trackInsGroupOpen(pageName: String) {
        TrackReporter.report(pageName, "ins_group_open", TrackSpec().apply { this.pageName = pageName })
    }

    /** The unlock sheet's events for a story resource. */
    object Events {
        fun trackUnlockAd(spec: TrackSpec) = TrackReporter.report(PAGE, "unlock_ad_click", spec)

        fun trackApplyUnlock(spec: TrackSpec) = TrackReporter.report(PAGE, "apply_click", spec)
    }
}
