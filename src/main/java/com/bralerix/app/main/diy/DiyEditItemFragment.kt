/*
 * Base class for DIY editing fragments that report their edit state to a host callback. While
 * resumed, the fragment registers itself with the host as its change listener, and it unregisters
 * on pause. If an editor opened through onOpenEditor is still open at onPause, it is closed then
 * and the host is told whether the edit is complete. Until registerChangedListener supplies a
 * host, every notify call does nothing.
 */
package com.bralerix.app.main.diy

import android.util.Log
import androidx.viewbinding.ViewBinding
import base.BindingFragment
import config.DevFlags

abstract class DiyEditItemFragment<Binding : ViewBinding> : BindingFragment<Binding>(),
    DiyChangedListener {

    private var onChangedListener: DiyHostCallback? = null

    protected var hasOpenEditor = false

    abstract fun getName(): String

    abstract override fun getHasEmpty(): Boolean

    fun notifyCloseAppBarLayout() {
        onChangedListener?.onCloseAppBarLayout()
        if (DevFlags.isDebug) Log.i(
            TAG, "notifyShowEmptyAd: " +
                    "onChangedListener = $onChangedListener"
        )
    }

    /**
     * 将用户是否编辑完整通知给监听者
     */
    fun notifyCompleteEdit() {
        // Passes the subclass's getHasEmpty result so the host learns whether any part is still
        // empty.
        onChangedListener?.onCompleteEdit(getHasEmpty())
        if (DevFlags.isDebug) Log.i(
            TAG, "notifyCompleteEdit: " +
                    "onChangedListener = $onChangedListener"
        )
    }

    /**
     * 通知用户是否展示空态广告
     */
    fun notifyEmptyAd(hasShow: Boolean) {
        onChangedListener?.onShowOrHideBannerAd(hasShow)
        if (DevFlags.isDebug) Log.i(
            TAG, "notifyShowEmptyAd: " +
                    "onChangedListener = $onChangedListener , hasShow = $hasShow"
        )
    }

    companion object {
        private const val TAG = "DiyEditItemFragment"
    }

    override fun onOpenEditor() {
        hasOpenEditor = true

    }

    override fun onCloseEditor() {
        hasOpenEditor = false
    }

    override fun onPause() {
        super.onPause()
        if (hasOpenEditor) {
            // Closing first clears hasOpenEditor before the host hears about completion.
            onCloseEditor()
            // 如果用户开启编辑模式而不保存，则在页面切换的时候进行回调
            notifyCompleteEdit()
        }
        // Unregistering on every pause pairs with the registration in onResume.
        onChangedListener?.unRegisterChangedListener()
    }

    override fun onResume() {
        super.onResume()
        onChangedListener?.onRegisterChangedListener(this)
    }

    fun registerChangedListener(listener: DiyHostCallback) {
        this.onChangedListener = listener
    }

}
