/*
 * A dialog that lets the user watch a rewarded video for energy, turning each 100 stored energy
 * into one voucher in prefs. Tapping the get button shows the ad at once if it is ready; otherwise
 * it shows a loading view, marks a show as pending, loads the ad and starts a timeout. The shared
 * adListener shows the ad once it loads while a show is pending, and credits the reward when it is
 * earned. If the timeout ends first and the fallback reward is enabled and allowed, an external
 * reward page opens through the result launcher, and a successful result credits the same reward.
 */
package com.bralerix.app.main.voucher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bralerix.app.ad.AdRegistry
import appcontext.AppContextHolder
import base.BindingDialogFragment
import app.core.log.ViewClickHelper
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.track.TrackSpec
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.DialogRewardVideoBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import navigation.IntentExtras
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prefs.PrefsUtils
import rewardad.AdManager

/**
 * Get energy dialog
 */
class RewardVideoDialogFragment : BindingDialogFragment<DialogRewardVideoBinding>() {
    private val viewModel: VoucherViewModel by activityViewModels()
    /**
     * Energy given per credit: starts at 20 and rises by 10 after each credit, capped at 50 (20,
     * 30, 40, 50, 50).
     */
    private var watchReward = 20
    /**
     * True while a tap waits for the ad to load; it is cleared by either the load or the timeout
     * fallback, so only one of them acts on that tap.
     */
    private var adShowPending = false
    /**
     * Timeout started on tap; it is canceled when the pending ad loads, so the fallback page is
     * not opened as well.
     */
    private var timeOutTask: Job? = null

    private val adListener = object : TrackedRewardAd() {
        override fun onRewardEarned(oid: String) {
            super.onRewardEarned(oid)
            onUnlockedSuccessfully()
            updateLoadingView(false)
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            updateLoadingView(false)
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            updateLoadingView(false)
        }

        // Loads started only by onResume do not show the ad; it is shown only when a tap is
        // waiting.
        override fun onAdLoaded(oid: String) {
            if (adShowPending) {
                adShowPending = false
                timeOutTask?.cancel()
                activity?.let { AdManager.showAd(it) }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRewardVideoBinding {
        return DialogRewardVideoBinding.inflate(layoutInflater, container, false)
    }

    override fun initObservers() {
        // Paired with removeListener in onDestroy, so the app-wide ad manager stops calling this
        // fragment once it is destroyed.
        AdManager.addListener(adListener)
    }

    private fun onUnlockedSuccessfully() {
        // Example: stored energy 90 plus a reward of 20 gives 110, which is at least 100, so
        // energy is saved as 10 and the voucher count rises by one.
        var energy = PrefsUtils.getInt("energy_amount", 0) + watchReward
        var voucher = PrefsUtils.getInt("voucher_amount", 0)
        if (energy >= 100) {
            energy -= 100
            ++voucher
            PrefsUtils.putInt("energy_amount", energy)
            PrefsUtils.putInt("voucher_amount", voucher)
        } else {
            PrefsUtils.putInt("energy_amount", energy)
        }

        VoucherTracker.trackRewardSuccess(TrackSpec().apply {
            pageName = getPageName()
            putExtra("energy", watchReward.toString())
        })

        realBinding?.apply {
            ViewVisibilityUtils.hide(topContainer)
            tvTop1.text = getString(R.string.collected_amount, watchReward)
            ivWatch.setImageResource(R.drawable.img_watch_video_2)
            // The collected text above uses the amount just given; the button below shows the
            // next, larger amount.
            watchReward += 10
            if (watchReward > 50) {
                watchReward = 50
            }
            tvGet.text = getString(R.string.get_energy, watchReward)
            ViewVisibilityUtils.show(progressContainer)
        }

        // Lets observers of the activity-scoped view model refresh their voucher and energy
        // counts.
        viewModel.notifyVoucherChanged()
    }

    override fun initViews() {
        ViewClickHelper.addClickListener(binding.ivClose, 300) {
            dismissAllowingStateLoss()
        }
        ViewClickHelper.addClickListener(binding.tvNo, 300) {
            dismissAllowingStateLoss()
        }
        ViewClickHelper.addClickListener(binding.tvGet, 300) {
            // Does nothing if the fragment is no longer attached to an activity.
            activity?.let {
                if (AdManager.isReady()) {
                    AdManager.showAd(it)
                } else {
                    updateLoadingView(true)
                    adShowPending = true
                    AdManager.loadAd(it)
                    startTimeoutAppluck()
                }
            }
        }
        binding.tvGet.text = getString(R.string.get_energy, watchReward)

        VoucherTracker.trackRewardShow(TrackSpec().apply {
            pageName = getPageName()
        })

        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.removeListener(adListener)
    }

    override fun onResume() {
        super.onResume()
        // Preloads on every resume so the ad is more likely ready by the time the user taps.
        AdManager.loadAd(requireActivity())
    }

    private fun reportAppluckReward() {
        val trackSpec = getAppluckTrackSpec()
        AppluckTracker.trackRewardFinish(trackSpec)
    }


    private fun startTimeoutAppluck() {
        // No timer when the fallback reward is disabled, and repeated taps do not start a second
        // timer while one is still running.
        if (!AppluckRewardManager.isRewardEnabled()) return
        if (timeOutTask?.isActive == true) return
        timeOutTask = lifecycleScope.launch {
            delay(AppluckRewardManager.getRewardTimeout())
            // The fragment may have been detached by the time the delay ends; then nothing
            // happens.
            val act = activity ?: return@launch
            // If the check fails, adShowPending stays true, so a later load can still show the ad.
            if (AdRegistry.isAllowed(AppContextHolder.getInstance().getContext())) {
                adShowPending = false
                AppluckRewardManager.openRewardPage(
                    act, requestLauncher, AdManager.getOid(), getAppluckTrackSpec())
            }
        }
    }


    private fun getAppluckTrackSpec(): TrackSpec {
        return TrackSpec().apply {
            pageName = getPageName()
            putExtra("enter_type", "reward_video_timeout")
            putExtra("oid", AdManager.getOid())
        }
    }

    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data ?: return@registerForActivityResult
                // Credits only on RESULT_OK with this flag set to true, then hides the loading
                // view.
                val success = data.getBooleanExtra("appluck_reward_result", false)
                if (success) {
                    onUnlockedSuccessfully()
                    reportAppluckReward()
                }
                updateLoadingView(false)
            }
        }
    }

    private fun updateLoadingView(isVisible: Boolean) {
        // realBinding can be null once the view is gone while ad callbacks still arrive; the
        // update is then skipped.
        realBinding?.progressContainer?.let { ViewVisibilityUtils.setVisible(it, isVisible) }
    }

    fun getPageName(): String {
        // Falls back to an empty string when there are no arguments or no page name is found.
        return arguments?.let { IntentExtras.getPageName(it) } ?: ""
    }

    companion object {
        /**
         * The page name is kept in the arguments Bundle so getPageName can read it for tracking
         * after the fragment is recreated.
         */
        fun newInstance(pageName: String): RewardVideoDialogFragment {
            return RewardVideoDialogFragment().apply {
                arguments = Bundle().apply {
                    IntentExtras.putPageName(this, pageName)
                }
            }
        }
    }
}
