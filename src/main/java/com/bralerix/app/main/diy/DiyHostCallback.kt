package com.bralerix.app.main.diy

/**
 * Interface methods to be implemented by Diy hosts
 */
interface DiyHostCallback {

    /**
     * Register the listener of the currently selected tab page
     */
    fun onRegisterChangedListener(listener: DiyChangedListener)

    /**
     * Unregister the listener of the currently selected tab page
     */
    fun unRegisterChangedListener()

    /**
     * Complete editing
     * @param hasEmpty whether the edited items are empty
     */
    fun onCompleteEdit(hasEmpty: Boolean)

    /**
     * Close the app bar layout
     */
    fun onCloseAppBarLayout()

    /**
     * Show or hide the banner ad
     */
    fun onShowOrHideBannerAd(isShow: Boolean)
}
