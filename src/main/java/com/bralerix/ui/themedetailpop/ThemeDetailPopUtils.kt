package com.bralerix.ui.themedetailpop

import config.ConfigStore

/** The theme detail shown as a pop-up (remote config "theme_detail_pop" = "1"). */
object ThemeDetailPopUtils {
    val isPopEnabled: Boolean
        get() = ConfigStore.getInstance().getString("theme_detail_pop") == "1"
}
