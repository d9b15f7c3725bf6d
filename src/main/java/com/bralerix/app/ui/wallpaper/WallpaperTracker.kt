package com.bralerix.app.ui.wallpaper

import app.track.TrackReporter
import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.wallpaper.module.Wallpaper

/** Events of the wallpaper lists (a list shown, a wallpaper clicked) and of a wallpaper's detail page. */
object WallpaperTracker {

    private fun spec(categoryName: String?) = TrackSpec().apply {
        pageName = "wallpaper_page_${categoryName.orEmpty()}"
        type = "wallpaper"
    }

    fun trackPage(categoryName: String?) {
        TrackReporter.reportEvent("wallpaper_page", "show", spec(categoryName))
    }

    fun trackItemClick(categoryName: String?, title: String?) {
        val spec = spec(categoryName).apply { this.title = title.orEmpty() }
        TrackReporter.reportEvent("wallpaper_page", "rs_click", spec)
    }

    /** A wallpaper's detail-page spec; [unlockType] is how it was unlocked ("ad", or "0"). */
    private fun detailSpec(wallpaper: Wallpaper?, unlockType: String) = TrackSpec().apply {
        type = "wallpaper"
        title = wallpaper?.title.orEmpty()
        key = wallpaper?.key.orEmpty()
        unlockList = TrackSpecUtils.getUnlockList(wallpaper?.lock)
        putExtra("unlock_type", unlockType)
    }

    fun onDownload(wallpaper: Wallpaper?) {
        TrackReporter.reportEvent("rs_detail_page", "download_click", detailSpec(wallpaper, "0"))
    }

    fun reportUnlock(wallpaper: Wallpaper?, unlockType: String) {
        TrackReporter.reportEvent("rs_detail_page", "unlock", detailSpec(wallpaper, unlockType))
    }

    fun reportApplyClick(wallpaper: Wallpaper?, unlockType: String) {
        TrackReporter.reportEvent("rs_detail_page", "apply_click", detailSpec(wallpaper, unlockType))
    }

    /** [target] is where it was set (home, lock screen or both). */
    fun reportApply(wallpaper: Wallpaper?, unlockType: String, target: String?) {
        val spec = detailSpec(wallpaper, unlockType).apply { this.target = target ?: "0" }
        TrackReporter.reportEvent("rs_detail_page", "apply", spec)
    }
}
