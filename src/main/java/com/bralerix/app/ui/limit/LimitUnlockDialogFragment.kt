/*
 * A dialog that lets the user lift a usage limit by watching a series of rewarded ads. It shows
 * one checkbox per watched ad, and once the target count is reached it switches to a 24-hour
 * countdown. Tapping unlock either shows a ready ad, or starts a load plus, when enabled, a
 * delayed fallback that opens the Appluck reward page. A reward from either path runs through
 * onAdReward, which updates LimitManager and redraws. isShowingAd keeps the dialog open during the
 * final ad, and the listeners added in initViews and initObservers are removed on dismiss and
 * destroy.
 */
package com.bralerix.app.ui.limit

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adunit.AdPlacements
import appcontext.AppContextHolder
import base.BindingDialogFragment
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.track.TrackSpec
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.widget.gone
import com.bralerix.widget.invisibleGone
import com.bralerix.widget.visible
import com.synovik.inputmethod.databinding.DialogLimitUnlockBinding
import app.core.log.runIfFragmentActive
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import analytics.EventTracker
import keyboard.KeyboardChecker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.track.TrackSpecUtils

class LimitUnlockDialogFragment : BindingDialogFragment<DialogLimitUnlockBinding>(),
    View.OnClickListener {

    /**
     * Taken from the spec extra "source"; when it equals "subscription_page", tapping use-now also
     * finishes the host activity.
     */
    private var source: String? = null
    private val mAdapter = LimitUnlockCheckAdapter()
    /**
     * Checkbox states rewritten by refreshData so that the first watchCount entries are true.
     */
    private val mItems = LimitManager.createItems()
    /**
     * The delayed Appluck fallback job; while it is active no second one starts, and onAdLoadError
     * leaves the loading view for it to handle.
     */
    private var timeOutTask: Job? = null

    /**
     * Set only by setStep when the ad about to show is the last one needed; while true, countdown
     * finish and mode 3 status do not dismiss, and onDestroy cancels the pending reward.
     */
    private var isShowingAd = false
    /**
     * True only between an unlock tap that had no ready ad and the next load result or Appluck
     * page opening; onAdLoaded shows an ad only while it is set.
     */
    private var adShowPending = false

    /**
     * Spec for Appluck events: the argument spec, or an empty one, tagged with the enter type and
     * the reward placement oid.
     */
    private fun getAppluckTrackSpec() = (arguments?.let { TrackSpecUtils.getSpec(it) } ?: TrackSpec()).apply {
        putExtra("enter_type", "reward_video_timeout")
        putExtra("oid", AdPlacements.reward.getOid())
    }

    /**
     * Argument spec, or an empty one, with the unlock count added by UnlockTrackHelper.
     */
    private fun getTrackSpec(): TrackSpec {
        val trackSpec = arguments?.let { TrackSpecUtils.getSpec(it) } ?: TrackSpec()
        UnlockTrackHelper.putUnlockCount(trackSpec)
        return trackSpec
    }

    companion object {
        /**
         * A null spec leaves the bundle empty, so every getter here falls back to an empty
         * TrackSpec.
         */
        fun newInstance(spec: TrackSpec?): LimitUnlockDialogFragment {
            val bundle = bundleOf()
            spec?.let { TrackSpecUtils.putSpec(bundle, spec) }
            val fragment = LimitUnlockDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val listener = object : LimitCountDownTimer.BaseTimerListener() {
        override fun onTick2(content: String) {
            // Tick text is written only while the limit status mode is 1.
            if (LimitManager.status.mode == 1) {
                binding.tvCountDown.text =
                    getString(R.string.limit_unlock_dialog_count_down, content)
            }
        }

        override fun onFinish2() {
            if (!isShowingAd) {
                dismissAllowingStateLoss()
            }
        }

        // Reports the limit as unlocked while the final ad is on screen, and for type 2 in that
        // state also sets LimitManager's timeout flag.
        override fun isLimitLocked(type: Int): Boolean {
            if (isShowingAd && type == 2) {
                LimitManager.setTimeoutFlag(true)
            }
            return !isShowingAd
        }
    }

    private val adListener = object : TrackedRewardAd() {
        override fun onRewardEarned(oid: String) {
            // The reward is applied while isShowingAd is still true, so a redraw that starts the
            // countdown cannot lead to a dismiss mid-ad.
            super.onRewardEarned(oid)
            onAdReward()
            isShowingAd = false
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            isShowingAd = false
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            // Without a running Appluck timeout, nothing else clears the loading view.
            if (adShowPending && timeOutTask?.isActive != true && realBinding != null) {
                hideUnlockTaskLoading()
            }
            adShowPending = false
            isShowingAd = false
        }

        // Preloaded ads arrive with adShowPending false and are only cached; a tap-initiated load
        // cancels the Appluck fallback and shows at once.
        override fun onAdLoaded(oid: String) {
            if (adShowPending) {
                adShowPending = false
                setStep()
                timeOutTask?.cancel()
                AdPlacements.reward.canShow(requireActivity())
                // 因为上一次已经加载了，当前展示广告的时候立即加载下一次广告
                if (LimitManager.status.watchCount + 1 < LimitManager.targetCount) {
                    preloadAds()
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogLimitUnlockBinding =
        DialogLimitUnlockBinding.inflate(inflater, container, false)

    override fun initViews() {
        source = arguments?.let { TrackSpecUtils.getSpec(it)?.getExtra("source") }
        binding.rvCheckbox.apply {
            adapter = mAdapter
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
        }
        binding.tvContent.text =
            getString(R.string.limit_unlock_dialog_content, LimitManager.targetCount.toString())
        binding.btnUnlockAd.setOnClickListener(this)
        binding.btnUseNow.setOnClickListener(this)
        binding.progressLoading.root.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)

        // Views are drawn before the mode check, and in mode 3 the dialog dismisses without ever
        // registering the countdown listener.
        refreshViews()
        activity?.intent?.let { UnlockTrackHelper.trackShow(it, getTrackSpec()) }
        if (LimitManager.status.mode == 3) {
            dismissAllowingStateLoss()
        } else {
            LimitManager.addCountDownListener(listener)
        }

        // Fetches the Appluck reward config in the fragment's lifecycle scope.
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    override fun initObservers() {
        AdPlacements.reward.addListener(adListener)
        LimitManager.statusLiveData.observe(this) {
            val status = it.peekContent() ?: return@observe
            // Status changes to mode 3 close the dialog unless the final ad is still showing.
            if ((status.mode == 3) && !isShowingAd) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        // The listener is removed here and again in onDestroy, so countdown callbacks stop
        // whichever way the dialog goes.
        LimitManager.removeCountDownListener(listener)
        super.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        AdPlacements.reward.removeListener(adListener)
        LimitManager.removeCountDownListener(listener)
        if (isShowingAd) {
            LimitManager.cancelPendingReward()
        }
        super.onDestroy()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_unlock_ad -> {
                activity?.intent?.let { UnlockTrackHelper.trackUnlockClick(it, getTrackSpec()) }
                // A ready ad shows straight away; otherwise a loading view appears and the ad
                // shows from onAdLoaded or is replaced by the Appluck fallback.
                if (AdPlacements.reward.isReady()) {
                    setStep()
                    AdPlacements.reward.canShow(requireActivity())
                } else {
                    showUnlockTaskLoading()
                    adShowPending = true
                    AdPlacements.reward.loadAdWithCallback(requireActivity())
                    startTimeoutAppluck()
                }
            }

            R.id.btn_use_now -> {
                dismissAllowingStateLoss()
                // The dialog is dismissed first, then the host activity finishes when the dialog
                // was opened from the subscription page.
                if (source == "subscription_page") {
                    requireActivity().finish()
                }
            }

            R.id.iv_close -> {
                dismissAllowingStateLoss()
                activity?.intent?.let { UnlockTrackHelper.trackCloseClick(it, getTrackSpec()) }
            }
        }
    }

    /**
     * Handles the Appluck page result: OK with a true reward flag counts as a reward, OK without
     * it hides the loading view, and any other result changes nothing.
     */
    override fun registerResultLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    if (data.getBooleanExtra("appluck_reward_result", false)) {
                        onAdReward()
                        reportAppluckReward()
                    } else {
                        hideUnlockTaskLoading()
                    }
                }
            }
        }

    private fun preloadAds() {
        // requireActivity throws when the fragment has no activity, so the load runs through
        // runIfFragmentActive.
        runIfFragmentActive {
            AdPlacements.reward.loadAdWithCallback(requireActivity())
        }
    }

    /**
     * Hides loading, records the reward in LimitManager, and redraws, which may switch the dialog
     * to the countdown state.
     */
    private fun onAdReward() {
        hideUnlockTaskLoading()
        LimitManager.applyReward()
        refreshViews()
        // Saving runs in the view lifecycle scope and stops if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            LimitManager.saveRewardProgress()
        }
    }

    /**
     * Example: watchCount 2 with three items gives [true, true, false].
     */
    private fun refreshData() {
        var watchCount = LimitManager.status.watchCount
        for (i in 0 until mItems.size) {
            mItems[i] = watchCount > 0
            watchCount--
        }
    }

    /**
     * Chooses among three states: nothing watched, partly watched with an "n of target" label, or
     * target reached with use-now and countdown shown.
     */
    private fun refreshViews() {
        when {
            LimitManager.status.watchCount == 0 -> {
                mAdapter.setData(mItems)
                binding.btnUnlockAd.setCenterText(getString(R.string.limit_unlock_get_now))
            }

            LimitManager.status.watchCount < LimitManager.targetCount -> {
                refreshData()
                mAdapter.setData(mItems)
                binding.btnUnlockAd.setCenterText(
                    getString(
                        R.string.limit_unlock_percent,
                        LimitManager.status.watchCount,
                        LimitManager.targetCount,
                    ),
                )
            }

            else -> {
                refreshData()
                mAdapter.setData(mItems)
                binding.btnUnlockAd.gone()
                binding.btnUseNow.visible()
                startCountDown()
                binding.tvContent.invisibleGone()
                binding.vShadow.setBackgroundResource(R.drawable.bg_btn_limit_locked_shadow)
                binding.tvCountDown.visible()
            }
        }
    }

    private fun showUnlockTaskLoading() {
        binding.vShadow.gone()
        binding.progressLoading.progressText.text = getString(R.string.loading)
        binding.progressLoading.root.visible()
    }

    private fun hideUnlockTaskLoading() {
        binding.vShadow.visible()
        binding.progressLoading.root.gone()
    }

    private fun startCountDown() {
        // Starts a type 1 countdown of 86400000 ms, which is 24 hours, reported to the same
        // listener.
        LimitManager.startCountDown(
            1,
            86400000L,
            listener
        )
        activity?.intent?.let { UnlockTrackHelper.trackUnlock(it, getTrackSpec()) }
        // The unlock event is tracked and then flushed at once.
        EventTracker.flush()
    }

    private fun setStep() {
        // Example: targetCount 3 and watchCount 2 give 2 + 1 == 3, so the coming ad is the last
        // and isShowingAd becomes true.
        if (LimitManager.status.watchCount + 1 == LimitManager.targetCount) {
            isShowingAd = true
        }
    }

    private fun startTimeoutAppluck() {
        // Skipped when Appluck rewards are disabled or a fallback is already waiting.
        if (!AppluckRewardManager.isRewardEnabled()) return
        if (timeOutTask?.isActive == true) return
        timeOutTask = lifecycleScope.launch {
            delay(AppluckRewardManager.getRewardTimeout())
            // If the fragment lost its activity during the delay, the fallback does nothing.
            val activity = activity ?: return@launch
            // After the timeout the Appluck page opens only while the app is in the foreground. Otherwise
            // the loading view stays up and a late ad can still show.
            if (KeyboardChecker.isForeground(AppContextHolder.get().context)) {
                // Cleared so that an ad finishing its load later does not also show over the
                // Appluck page.
                adShowPending = false
                AppluckRewardManager.openRewardPage(
                    activity,
                    requestLauncher,
                    AdPlacements.reward.getOid(),
                    getAppluckTrackSpec()
                )
            }
        }
    }

    private fun reportAppluckReward() {
        // Reports a finished Appluck reward with the Appluck spec.
        AppluckTracker.trackRewardFinish(getAppluckTrackSpec())
    }

}
