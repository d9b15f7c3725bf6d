/*
 * Shows an exit confirmation dialog. The leave button and a released back key both finish the
 * hosting activity, while see more only dismisses the dialog.
 */
package com.bralerix.app.ui.exit

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingDialogFragment
import com.synovik.inputmethod.databinding.ExitAppDialogFragmentBinding

class ExitAppDialogFragment : BindingDialogFragment<ExitAppDialogFragmentBinding>() {

    override fun initObservers() {
        binding.leaveNow.setOnClickListener {
            requireActivity().finish()
        }
        binding.seeMore.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Key events arrive for both key-down and key-up, so checking ACTION_UP acts once per
            // press. Returning true consumes the back key, so the default dialog cancel does not
            // also run.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    requireActivity().finish()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ExitAppDialogFragmentBinding.inflate(inflater, container, false)
}
