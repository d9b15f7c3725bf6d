package com.bralerix.app.ui.wallpaper

import app.track.TrackReporter
import com.bralerix.app.track.TrackSpec

/** Events of the wallpaper lists: a list shown, a wallpaper clicked. */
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
}
