package com.bralerix.app.detail.theme2

import android.content.Context
import androidx.viewbinding.ViewBinding
import base.BindingFragment

/** A tab of the super theme page: it reaches its host page through onChangedListener. */
abstract class ThemePackTabFragment<B : ViewBinding> : BindingFragment<B>() {

    /** The host page while the tab is attached to one that listens, else null. */
    var onChangedListener: TabStateListener? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onChangedListener = context as? TabStateListener
    }

    override fun onDetach() {
        onChangedListener = null
        super.onDetach()
    }

    /** Opens the host's unlock dialog at this tab's part. */
    fun showUnlockDialog(resType: String) {
        onChangedListener?.showUnlockDialog(resType)
    }
}
