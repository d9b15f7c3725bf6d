package com.bralerix.app.main.mine.download.keyboard

/**
 * The groups of "my keyboards": pre-installed, downloaded, custom and the online suggestions.
 * Only the downloaded and custom groups hold themes the user can delete.
 */
class MineDownloadKeyboardAdapter {

    companion object {
        const val GROUP_PRE_INSTALLED = 1L
        const val GROUP_DOWNLOADED = 2L
        const val GROUP_CUSTOM = 3L

        /** Titled by the online page (MineDownloadKeyboardViewModel.onlineGroupTitle). */
        const val GROUP_ONLINE = 4L

        fun getGroupName(group: Long): String = when (group) {
            GROUP_PRE_INSTALLED -> "Pre-installed"
            GROUP_DOWNLOADED -> "Downloaded"
            GROUP_CUSTOM -> "Custom"
            else -> ""
        }

        fun isDeletable(groupId: Long): Boolean =
            groupId == GROUP_DOWNLOADED || groupId == GROUP_CUSTOM
    }
}
