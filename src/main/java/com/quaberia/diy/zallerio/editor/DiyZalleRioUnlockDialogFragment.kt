/*
 * A bottom sheet that passes the user's choices to the activity-scoped shared view model. The ad
 * button asks for an unlock. Both subscribe rows report the click and open the subscription
 * screen. Apply reports the choice and closes the sheet. The sheet watches the ad loading state
 * and the reward outcome, and it detects a new subscription in onResume by comparing against the
 * state captured in onCreate.
 */
package com.quaberia.diy.zallerio.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import base.BindingBottomSheetDialogFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.widget.gone
import com.bralerix.widget.visible
import com.synovik.inputmethod.databinding.FragmentMotUnlockBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import qf.launch

/**
 * Unlocks a cool font the user made: watch a reward ad or subscribe; once unlocked it offers to
 * apply the font. The result screen runs the ad through [DiyZalleRioUnlockSharedViewModel].
 */
class DiyZalleRioUnlockDialogFragment : BindingBottomSheetDialogFragment<FragmentMotUnlockBinding>() {

    private val sharedViewModel by activityViewModels<DiyZalleRioUnlockSharedViewModel>()

    /** Whether the user was subscribed when the dialog opened, to notice a new subscription. */
    private var wasSubscribed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
        // This is captured once, in onCreate rather than onResume, so coming back from the
        // subscription screen reveals the change.
        wasSubscribed = SubscribeManager.isSubscribed()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentMotUnlockBinding =
        FragmentMotUnlockBinding.inflate(inflater, parent, false)

    override fun initViews() {
        super.initViews()
        binding.progressLoading.progressText.text = getString(R.string.loading)
        binding.btnUnlockAd.setOnClickListener { sharedViewModel.startUnlock() }
        val subscribe = View.OnClickListener {
            sharedViewModel.clickSubscribe()
            val spec = TrackSpec().apply { pageName = sharedViewModel.getReportPageName() }
            // The page name is read from the shared view model at tap time, so it should be set
            // before the sheet is used.
            launch(SubscribeActivity.createIntentWithExtra(requireActivity(), spec, 0))
        }
        binding.llUnlockVip.setOnClickListener(subscribe)
        binding.llUnlockVip2.setOnClickListener(subscribe)
        binding.tvApply.setOnClickListener {
            sharedViewModel.applyResource()
            // dismissAllowingStateLoss does not throw if the state has already been saved, unlike
            // dismiss.
            dismissAllowingStateLoss()
        }
    }

    override fun initObservers() {
        super.initObservers()
        sharedViewModel.adLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) binding.progressLoading.root.visible() else binding.progressLoading.root.gone()
        }
        // A false outcome changes nothing here; the unlock options stay on screen.
        sharedViewModel.adRewardResult.observe(viewLifecycleOwner, EventObserver { unlocked ->
            if (unlocked) showApply()
        })
    }

    override fun onResume() {
        super.onResume()
        if (!wasSubscribed && SubscribeManager.isSubscribed()) {
            // Set before reporting so that later resumes do not report the same subscription
            // twice.
            wasSubscribed = true
            sharedViewModel.onSubscribeChanged()
            showApply()
        }
    }

    private fun showApply() {
        // When realBinding is null, ?. makes this call do nothing.
        realBinding?.apply {
            progressLoading.root.gone()
            llUnlockContent.gone()
            llApply.visible()
        }
    }

    companion object {
        fun newInstance() = DiyZalleRioUnlockDialogFragment()
    }
}
