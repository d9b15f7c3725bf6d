/*
 * A dialog with two buttons that both dismiss it. The negative button also closes the host when it
 * is a PartnerWebPageActivity, calling onClose before finish. A listener given to newInstance is
 * told of each dismiss until the view is destroyed, when the reference is dropped.
 */
package com.bralerix.appluck

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup

import base.BindingDialogFragment

import com.synovik.inputmethod.databinding.DialogAppluckExitBinding

class AppLuckDialogFragment : BindingDialogFragment<DialogAppluckExitBinding>() {

    private var mListener: DialogInterface.OnDismissListener? = null

    fun addListener(listener: DialogInterface.OnDismissListener?) {
        mListener = listener
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogAppluckExitBinding {
        return DialogAppluckExitBinding.inflate(layoutInflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        binding.tvPositive.setOnClickListener {
            // dismissAllowingStateLoss lets the dismiss go ahead even after the host's state has
            // been saved.
            this.dismissAllowingStateLoss()
        }
        binding.tvNegative.setOnClickListener {
            this.dismissAllowingStateLoss()
            // Any other host activity is left open; only the dialog closes.
            requireActivity().let {
                if (it is PartnerWebPageActivity) {
                    it.onClose()
                    it.finish()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The base dismiss handling runs first, then the caller's listener, if one is still held.
        mListener?.onDismiss(dialog)
    }

    companion object {
        fun newInstance(dismissListener: DialogInterface.OnDismissListener?): AppLuckDialogFragment {
            val fragment = AppLuckDialogFragment()
            fragment.addListener(dismissListener)
            return fragment
        }
    }
}
