/*
 * Base class for tab fragments that can be asked to open a child tab later. A request stored by
 * setSwitchPendingChildTab is delivered to onSwitchChildTab on the next onResume, or when the
 * fragment becomes user-visible, provided it is added. setSwitchPendingChildTabNowCheck also tries
 * delivery immediately. Both pending values are one-shot, because reading either one clears it.
 */
package com.bralerix.app.main

import android.os.Bundle
import android.util.Log
import androidx.viewbinding.ViewBinding
import base.BindingFragment
import config.DevFlags

abstract class MainTabFragment<Binding : ViewBinding> : BindingFragment<Binding>() {

    companion object {
        private const val TAG = "MainTabFragment"
    }

    /**
     * Reading consumes the value, so a stored request is delivered at most once.
     */
    protected var pendingChildTab: Int? = null
        get() {
            val value = field
            field = null
            return value
        }

    protected var pendingExtra: Bundle? = null
        get() {
            val value = field
            field = null
            return value
        }

    fun setSwitchPendingChildTab(childTab: Int, extra: Bundle? = null) {
        pendingChildTab = childTab
        pendingExtra = extra
    }

    fun setSwitchPendingChildTabNowCheck(childTab: Int, extra: Bundle? = null) {
        pendingChildTab = childTab
        pendingExtra = extra
        checkPendingExtra()
    }

    private fun checkPendingExtra() {
        // Returning before any pending value is read keeps the request stored for a later resume
        // or visibility change.
        if (!isAdded) return
        // A tab of -1 is consumed but not delivered, and its extra stays stored until the next
        // read.
        pendingChildTab?.takeIf { it != -1 }?.run {
            onSwitchChildTab(this, pendingExtra)
        }
    }

    override fun onResume() {
        super.onResume()
        checkPendingExtra()
    }

    open fun onSwitchChildTab(childTab: Int, extra: Bundle?) {
        if (DevFlags.isDebug) Log.i(TAG, "onSwitchChildTab: tab: $childTab, extra: $extra")
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (visible) {
            checkPendingExtra()
        }
    }

}
