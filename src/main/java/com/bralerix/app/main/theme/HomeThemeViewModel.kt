/*
 * Builds the tracking record for opening the subscription screen from the theme home; it tags the
 * record as a theme pack with source "icon" and fixed "0" key, title and tp.
 */
package com.bralerix.app.main.theme

import androidx.lifecycle.ViewModel
import com.bralerix.app.track.TrackSpec
import app.track.PageNames
import app.track.ResourceType

class HomeThemeViewModel : ViewModel() {
    fun buildSubscribeTrackSpec(tab: String): TrackSpec {
        return TrackSpec().apply {
            this.pageName = PageNames.themePageName(tab)
            this.type = ResourceType.THEME_PACK.typeName
            this.putExtra("source", "icon")
            this.key = "0"
            this.title = "0"
            this.tp = "0"
        }
    }
}
