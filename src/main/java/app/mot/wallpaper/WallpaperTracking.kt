/*
 * Sends analytics events for the wallpaper list, the detail page, the unlock and apply popups, and
 * theme-pack traffic through TrackReporter.reportEvent, each as a page event name plus an action.
 * The list and theme-pack functions build their own TrackSpec with type "asmr_wallpaper" and a
 * derived page name. The detail and popup functions pass on a spec the caller built, unchanged.
 * logWallpaperShow also takes Mot3DRepository's pending page, so it has to run after
 * setPendingPage.
 */
package app.mot.wallpaper

import com.garnera.wallpaper.model.MotWallpaperItem
import com.bralerix.app.track.TrackSpec
import app.track.PageNames
import app.track.TrackReporter
import tracking.applyPendingPage

// 3D 墙纸相关埋点。

fun logWallpaperShow(categoryName: String) {
    val trackSpec = TrackSpec().apply {
        type = "asmr_wallpaper"
        // For category "anime" this gives "wallpaper_page_anime".
        pageName = "wallpaper_page_$categoryName"
    }
    // Reading clears the stored value, so only the first show event after setPendingPage carries
    // it; later shows carry none.
    val lastPage = Mot3DRepository.getPendingPage()
    if (lastPage.isNotEmpty()) {
        trackSpec.applyPendingPage(lastPage)
    }
    TrackReporter.reportEvent("wallpaper_page", "show", trackSpec)
}

fun logWallpaperClick(item: MotWallpaperItem, categoryName: String) {
    val trackSpec = TrackSpec().apply {
        type = "asmr_wallpaper"
        pageName = "wallpaper_page_$categoryName"
        title = item.title
    }
    TrackReporter.reportEvent("wallpaper_page", "rs_click", trackSpec)
}

fun logDetailShow(trackSpec: TrackSpec) {
    TrackReporter.reportEvent("rs_detail_page", "show", trackSpec)
}

fun logDetailUnlock(trackSpec: TrackSpec) {
    TrackReporter.reportEvent("rs_detail_page", "unlock", trackSpec)
}

fun logDetailUnlockClick(trackSpec: TrackSpec) {
    TrackReporter.reportEvent("rs_detail_page", "unlock_click", trackSpec)
}

fun logDetailApply(trackSpec: TrackSpec) {
    TrackReporter.reportEvent("rs_detail_page", "apply", trackSpec)
}

fun logDetailApplyClick(trackSpec: TrackSpec) {
    TrackReporter.reportEvent("rs_detail_page", "apply_click", trackSpec)
}

fun logUnlockPopupShow(trackSpec: TrackSpec) {
    TrackReporter.reportEvent("rs_unlock_popup", "show", trackSpec)
}

fun logUnlockPopupUnlockClick(trackSpec: TrackSpec) {
    TrackReporter.reportEvent("rs_unlock_popup", "unlock_click", trackSpec)
}

fun logUnlockPopupApplyClick(trackSpec: TrackSpec) {
    TrackReporter.reportEvent("rs_unlock_popup", "apply_click", trackSpec)
}

/**
 * A null spec means no event is sent; the helpers above this one all require a non-null spec.
 */
fun logApplyPopupShow(trackSpec: TrackSpec?) {
    trackSpec ?: return
    TrackReporter.reportEvent("rs_apply_popup", "show", trackSpec)
}

fun logApplyPopupSetClick(trackSpec: TrackSpec?) {
    trackSpec ?: return
    TrackReporter.reportEvent("rs_apply_popup", "set_click", trackSpec)
}

fun logThemepackTraffic(themeName: String?) {
    val trackSpec = TrackSpec().apply {
        type = "asmr_wallpaper"
        // themeName may be null; PageNames.themePageName decides what page name results in that
        // case.
        pageName = PageNames.themePageName(themeName)
    }
    TrackReporter.reportEvent("themepack_page", "traffic_rs", trackSpec)
}

fun logThemepackTrafficClick(themeName: String?) {
    val trackSpec = TrackSpec().apply {
        type = "asmr_wallpaper"
        pageName = PageNames.themePageName(themeName)
    }
    TrackReporter.reportEvent("themepack_page", "traffic_rs_click", trackSpec)
}
