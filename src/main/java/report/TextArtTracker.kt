/*
 * Sends text art editor events under three page names: the editor itself and its two popups. Only
 * reportOptionSelect reads the shared tabName. reportTabSelect sets it and reportPageInit clears
 * it, so a page should call reportPageInit on entry and reportTabSelect on each tab change for
 * option clicks to carry the current tab. All other specs are reported exactly as the caller
 * passes them.
 */
package report

import app.track.TrackReporter
import com.bralerix.app.track.TrackSpec
import com.quaberia.diy.talletor.model.template.TalleTorTemplateItem

/** Events of the text art editor ("diy_text_art_page") and its dialogs. */
object TextArtTracker {

    private const val PAGE = "diy_text_art_page"
    private const val NOT_FINISH_POPUP = "diy_text_art_not_finish_popup"
    private const val TEMPLATE_POPUP = "diy_text_art_template_popup"

    /**
     * This value is object-wide, so it outlives any one editor page until reportPageInit resets it
     * to empty.
     */
    private var tabName = ""

    fun reportPageInit() {
        tabName = ""
    }

    fun reportTabSelect(name: String) {
        tabName = name
    }

    fun reportPageShow(spec: TrackSpec) = TrackReporter.report(PAGE, "show", spec)

    fun reportOptionSelect(spec: TrackSpec, option: String) {
        // The extras are written into the caller's own spec, so a spec that is reused keeps them
        // in later reports.
        spec.putExtra("tab", tabName)
        spec.putExtra("element", option)
        TrackReporter.report(PAGE, "element_click", spec)
    }

    fun reportTemplateSelect(spec: TrackSpec, item: TalleTorTemplateItem) {
        // This also adds an extra to the caller's spec, here the template's key.
        spec.putExtra("template", item.key)
        TrackReporter.report(PAGE, "template_click", spec)
    }

    fun reportCloseClick(spec: TrackSpec) = TrackReporter.report(PAGE, "close_click", spec)

    fun reportSaveClick(spec: TrackSpec) = TrackReporter.report(PAGE, "save_click", spec)

    fun reportPreviousClick(spec: TrackSpec) = TrackReporter.report(PAGE, "previous_click", spec)

    fun reportEraserClick(spec: TrackSpec) = TrackReporter.report(PAGE, "eraser_click", spec)

    fun reportDialogShow(spec: TrackSpec) = TrackReporter.report(PAGE, "dialog_show", spec)

    fun reportNotFinishCancel(spec: TrackSpec) = TrackReporter.report(NOT_FINISH_POPUP, "cancel_click", spec)

    fun reportNotFinishConfirm(spec: TrackSpec) = TrackReporter.report(NOT_FINISH_POPUP, "yes_click", spec)

    fun reportNotFinishYes(spec: TrackSpec) = TrackReporter.report(NOT_FINISH_POPUP, "dismiss", spec)

    /**
     * Sends the template popup's "cancel_click" action; that popup's "dismiss" comes from
     * reportTemplateCancel.
     */
    fun reportTemplateTrack(spec: TrackSpec) = TrackReporter.report(TEMPLATE_POPUP, "cancel_click", spec)

    fun reportTemplateReplace(spec: TrackSpec) = TrackReporter.report(TEMPLATE_POPUP, "replace_click", spec)

    fun reportTemplateCancel(spec: TrackSpec) = TrackReporter.report(TEMPLATE_POPUP, "dismiss", spec)
}
