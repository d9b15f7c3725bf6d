/*
 * A bottom-sheet dialog that offers to unlock an item by watching an ad or subscribing, then shows
 * download and apply panels. It shares MotDetailViewModel with its host activity, so every status
 * value posted there, including those caused by this dialog's own buttons, reaches setViewStatus
 * and picks the visible panel. Clicks either call the view model or open SubscribeActivity.
 * onResume posts status 10 whenever a subscription is active, so a user who returns to this screen
 * already subscribed lands on the apply panel.
 */
package com.garnera.wallpaper.unlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import base.BindingBottomSheetDialogFragment
import com.bralerix.app.ad.BannerAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.widget.gone
import com.bralerix.widget.setVisible
import com.bralerix.widget.visible
import com.synovik.inputmethod.databinding.FragmentMotUnlockBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import ff.FeatureToggle
import qf.launch

class MotUnlockDialogFragment :
    BindingBottomSheetDialogFragment<FragmentMotUnlockBinding>(),
    View.OnClickListener {
    /**
     * Scoped to the activity, so this dialog and its host read and write the same status.
     */
    private val viewModel: MotDetailViewModel by activityViewModels<MotDetailViewModel>()

    companion object {
        // Keys passed to FeatureToggle.isEnabled in initViews; when a toggle is off, the layout's
        // own visibility for those views stays as inflated.
        const val REMOTE_POPUP_CONFIG = "popup_config"
        const val REMOTE_BUTTON_CONFIG = "button_config"

        // The arguments bundle is empty; the dialog takes all its data from the shared view model.
        fun newInstance(): MotUnlockDialogFragment {
            val args = Bundle()
            val fragment = MotUnlockDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }

    override fun initObservers() {
        super.initObservers()
        asmr.AsmrDownload.show(binding.adContainer, requireActivity())
        arrayOf(
            binding.llUnlockVip,
            binding.llUnlockVip2,
            binding.btnUnlockAd,
            binding.tvApply,
        ).forEach { it.setOnClickListener(this) }
        // Observing with viewLifecycleOwner ties the callback to the view, so it stops when the
        // view is destroyed.
        viewModel.status.observe(viewLifecycleOwner) { status -> setViewStatus(status) }
    }

    /**
     * Uses realBinding with ?. calls, so a status that arrives while the binding is null changes
     * nothing. Example: status 20 shows the downloading panel and hides the content, apply and ad
     * views.
     */
    private fun setViewStatus(status: Int) {
        // The loading spinner belongs to status 30 only; every other status hides it again.
        if (status != 30) realBinding?.progressLoading?.root?.gone()
        when (status) {
            // Ready to apply
            10 -> {
                realBinding?.apply {
                    llUnlockContent.gone()
                    llDownloading.gone()
                    llApply.visible()
                    adContainer.setVisible(!SubscribeManager.isSubscribed())
                    unlockProgressView.showActiveProgress()
                }
            }
            // Downloading
            20 -> {
                realBinding?.apply {
                    llUnlockContent.gone()
                    llDownloading.visible()
                    llApply.gone()
                    adContainer.gone()
                    unlockProgressView.showActiveProgress()
                }
            }
            // Loading
            30 -> {
                // Shows only the spinner over whatever panel is already visible.
                realBinding?.progressLoading?.root?.visible()
            }
            else -> {
                realBinding?.apply {
                    llUnlockContent.visible()
                    llDownloading.gone()
                    llApply.gone()
                    unlockProgressView.resetProgress()
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        binding.progressLoading.progressText.text = getString(R.string.loading)
        if (FeatureToggle.isEnabled(REMOTE_POPUP_CONFIG)) {
            binding.unlockProgressView.visible()
        }
        if (FeatureToggle.isEnabled(REMOTE_BUTTON_CONFIG)) {
            // The toggle shows the first VIP button and hides the second, so only one is on
            // screen.
            binding.llUnlockVip.visible()
            binding.llUnlockVip2.gone()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): FragmentMotUnlockBinding {
        return FragmentMotUnlockBinding.inflate(inflater, parent, false)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.tvApply -> {
                viewModel.startApply()
            }
            R.id.btnUnlockAd -> {
                viewModel.startUnlock()
            }
            R.id.llUnlockVip,
            R.id.llUnlockVip2,
            -> {
                // Opens the subscribe screen with a default TrackSpec and 0 as the extra value.
                val trackSpec = TrackSpec()
                val intent = SubscribeActivity.createIntentWithExtra(
                    requireActivity(),
                    trackSpec,
                    0,
                )
                this@MotUnlockDialogFragment.launch(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (SubscribeManager.isSubscribed()) {
            viewModel.notifyStatus(10)
            // Hidden here directly as well as through status 10.
            binding.adContainer.gone()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = false
        }
    }
}
