/*
 * Thin wrappers that report the stay popup's show and more-click events and the themes list show
 * event through TrackReporter, each with an empty TrackSpec.
 */
package com.bralerix.app.ui.exit

import com.bralerix.app.track.TrackSpec
import app.track.TrackReporter

fun trackStayShow() {
    TrackReporter.reportEvent("stay_popup",
        "show",
        TrackSpec())
}

fun trackStayMoreClick() {
    TrackReporter.reportEvent("stay_popup",
        "more_click",
        TrackSpec())
}

fun trackThemesListMixShow() {
    TrackReporter.reportEvent("themes_list_mix",
        "show",
        TrackSpec())
}
