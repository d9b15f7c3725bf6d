package app.track

import com.bralerix.app.track.TrackSpec
import tk.Analytics

/**
 * 埋点上报
 *
 * Sends an event named "<page>_<action>" with the spec's parameters (see
 * TrackSpecUtils.toBundle) through Analytics. The forms without a page use the spec's pageName.
 */
object TrackReporter {

    /** How the app was opened, e.g. "push". Set once at launch. */
    private var entry = ""

    fun setEntrance(entrance: String?) {
        entry = entrance.orEmpty()
    }

    fun openType(): String = entry

    fun getOpenType(): String = entry

    fun report(page: String, action: String, spec: TrackSpec?) {
        // A page key that already ends in "_" gets no second separator.
        val name = when {
            page.isEmpty() -> action
            page.endsWith("_") -> page + action
            else -> "${page}_$action"
        }
        val params = TrackSpecUtils.toBundle(spec ?: TrackSpec())
        Analytics.get().logEvent(name, params, Analytics.CHANNEL_FIREBASE)
    }

    fun reportEvent(page: String, action: String, spec: TrackSpec?) = report(page, action, spec)

    fun track(page: String, action: String, spec: TrackSpec?) = report(page, action, spec)

    fun reportClick(page: String, action: String, spec: TrackSpec?) = report(page, action, spec)

    /** A resource click on the spec's page. */
    fun report(spec: TrackSpec) = report(spec.pageName, "rs_click", spec)

    fun reportClick(spec: TrackSpec) = report(spec.pageName, "click", spec)

    fun reportShow(spec: TrackSpec) = report(spec.pageName, "show", spec)

    fun reportPageShow(spec: TrackSpec) = report(spec.pageName, "show", spec)

    fun reportRsClick(spec: TrackSpec) = report(spec.pageName, "rs_click", spec)

    fun reportRsDownloadClick(spec: TrackSpec) = report(spec.pageName, "rs_download_click", spec)

    fun reportDownloadClick(spec: TrackSpec) = report(spec.pageName, "download_click", spec)

    fun reportNextClick(spec: TrackSpec) = report(spec.pageName, "next_click", spec)

    fun reportLayerClick(spec: TrackSpec) = report(spec.pageName, "layer_click", spec)

    fun reportSave(spec: TrackSpec) = report(spec.pageName, "save", spec)

    fun reportSaveClick(spec: TrackSpec) = report(spec.pageName, "save_click", spec)

    fun reportUnlock(spec: TrackSpec) = report(spec.pageName, "unlock", spec)

    fun reportUnlockClick(spec: TrackSpec) = report(spec.pageName, "unlock_click", spec)

    fun reportApply(spec: TrackSpec) = report(spec.pageName, "apply", spec)

    fun reportApplyClick(spec: TrackSpec) = report(spec.pageName, "apply_click", spec)
}
