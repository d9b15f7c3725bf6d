/*
 * A guide dialog that shows the stored energy amount and invites the user to open the voucher
 * screen, tracking show, close and confirm events. Confirm starts VoucherActivity with "popup" as
 * its source and then dismisses; close only dismisses.
 */
package com.bralerix.app.main.voucher

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingDialogFragment
import app.core.log.ViewClickHelper
import com.synovik.inputmethod.databinding.DialogVoucherGuideBinding
import prefs.PrefsUtils

class VoucherGuideDialogFragment : BindingDialogFragment<DialogVoucherGuideBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?):
            DialogVoucherGuideBinding {
        return DialogVoucherGuideBinding.inflate(layoutInflater, container, false)
    }

    override fun initViews() {
        ViewClickHelper.addClickListener(binding.ivClose, 300) {
            VoucherTracker.trackGuideClose()
            dismissAllowingStateLoss()
        }
        ViewClickHelper.addClickListener(binding.ivBtn, 300) {
            VoucherTracker.trackGuideConfirm()
            startActivity(VoucherActivity.newIntent(requireContext(), "popup"))
            dismissAllowingStateLoss()
        }
        // Reads the same "energy_amount" key that the reward video dialog updates, defaulting to 0
        // when nothing is stored yet.
        val energy = PrefsUtils.getInt("energy_amount", 0)
        binding.tvVoucher.text = energy.toString()

        VoucherTracker.trackGuideShow()
    }

    companion object {
        fun newInstance(): VoucherGuideDialogFragment {
            return VoucherGuideDialogFragment()
        }
    }
}
