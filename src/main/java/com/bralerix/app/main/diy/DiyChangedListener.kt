package com.bralerix.app.main.diy

/**
 * Listener for edit-state changes of the currently selected tab page
 */
interface DiyChangedListener {

    /**
     * Open edit mode
     */
    fun onOpenEditor()

    /**
     * Close edit mode
     */
    fun onCloseEditor()

    /**
     * Whether there are no items under the tab page.
     */
    fun getHasEmpty(): Boolean
}
