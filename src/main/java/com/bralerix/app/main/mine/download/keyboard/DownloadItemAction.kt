/*
 * Marks a list entry that triggers an action instead of showing a theme.
 */
package com.bralerix.app.main.mine.download.keyboard

data class DownloadItemAction(val type: Int) {
    companion object {
        const val TYPE_CUSTOM_THEME = 1
    }
}
