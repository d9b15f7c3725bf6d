/*
 * Shows a saved text-art result, loaded by the id from the intent, and keeps its apply button
 * behind a rewarded-ad unlock. Tapping unlock checks a limit, shows a loading bar, asks
 * LimitUnlockManager for an ad and starts a timeout. If the app is still in the foreground when
 * the timeout ends, an Appluck reward page opens through the activity-result launcher instead. Ad
 * callbacks and the Appluck result both end in onUnlockEnd, which swaps the unlock and apply
 * buttons and tells the view model. The view model's wait-for-ad flag decides whether a late ad
 * load or error still changes the buttons.
 */
package com.quaberia.diy.talletor.result

import ads.EmbeddedNativeAd
import adunit.ExitAdUnit
import ads.LimitUnlockManager
import adunit.OnMixClickListener
import adunit.UnlockAdUnit
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import base.BindingActivity
import com.quaberia.diy.talletor.model.create.DiyTalleTorContent
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ActivityTalleTorResultBinding
import zallerio.ZalleRioStatus
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.runIfStarted
import keyboard.KeyboardChecker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.ActivityLauncher
import repository.ResultTracker
import app.support.StatusBarHelper
import app.track.TrackSpecUtils

class DiyTalleTorResultActivity : BindingActivity<ActivityTalleTorResultBinding>() {

    private val viewModel: DiyTalleTorResultViewModel by viewModels()
    /**
     * Holds the pending Appluck fallback coroutine. While it is active, no second one starts, and
     * a loaded ad cancels it.
     */
    private var timeOutTask: Job? = null

    private val clickListener = View.OnClickListener { onViewClick(it) }
    private val requestLauncher: ActivityResultLauncher<Intent>
    /**
     * Added to LimitUnlockManager in initObservers and removed in onDestroy. Each callback passes
     * into one of the unlock handlers below.
     */
    private val adListener = object : TrackedRewardAd() {

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            // The reward flag decides the outcome: true reveals apply and marks the item unlocked,
            // false brings the unlock button back.
            onUnlockEnd(isRewardEarned())
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            super.onAdLoadError(oid, errorMsg)
            onUnlockError()
        }

        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            onUnlockAdLoaded()
        }
    }
    private val trackSpec = TrackSpec()

    init {
        // Activity-result launchers must be registered before the activity starts, so this runs at
        // construction instead of in initViews.
        requestLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            onRequestResult(it)
        }
    }

    override fun getViewBinding(): ActivityTalleTorResultBinding {
        return ActivityTalleTorResultBinding.inflate(layoutInflater, null, false)
    }

    override fun getHasDefaultStatusBar(): Boolean = false

    override fun initObservers() {
        super.initObservers()
        LimitUnlockManager.addListener(adListener)
        setViewListeners()
        viewModel.status.observe(this) { setActionStatus(it) }
        viewModel.talleTorContent.observe(this) { setTalleTorContent(it) }
        viewModel.deleteResult.observe(this) { finishCurrentActivity() }
        // The system back gesture takes the same confirm-or-finish path as the ivBack icon.
        onBackPressedDispatcher.addCallback(this) { onFinishActivity() }
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    private fun getAppluckTrackSpec(): TrackSpec {
        // Builds a new spec on each call. It copies only the page name and records the oid current
        // at that moment.
        return TrackSpec().apply {
            pageName = trackSpec.pageName
            putExtra("enter_type", "reward_video_timeout")
            putExtra("oid", LimitUnlockManager.getOid())
        }
    }

    private fun onApply() {
        val spec = TrackSpec()
        val intent = TryoutKeyboardActivity.createIntent(this, 23, "", spec)
        ActivityLauncher.start(this, intent)
        ResultTracker.trackApply(trackSpec)
        finish()
    }

    private fun finishCurrentActivity() {
        OnMixClickListener.handleClose(this)
        finish()
    }

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setTransparentBarNoFit(this)
        // A missing extra becomes an empty id, which is passed to attach unchanged.
        val id = intent.getStringExtra("key_text_art_id") ?: ""
        val spec = TrackSpecUtils.fromIntent(intent)
        // Every ResultTracker call on this page reuses trackSpec, so the caller's tracking data
        // from the intent is combined into it here.
        TrackSpecUtils.merge(trackSpec, spec)
        viewModel.attach(id)
        ResultTracker.trackPageEnter(trackSpec)
    }

    // If the unlock ad is still not shown after the timeout, fall back to the Appluck reward page.
    private fun startTimeoutAppluck() {
        val manager = AppluckRewardManager
        // When the reward is disabled, no timeout starts and the page waits on the ad alone.
        if (!manager.isRewardEnabled()) return
        // Repeated unlock taps return here, so timeouts never stack.
        if (timeOutTask?.isActive == true) {
            return
        }
        timeOutTask = lifecycleScope.launch {
            delay(manager.getRewardTimeout())
            // When the app is not in the foreground the timeout ends silently and the loading state
            // stays as it is.
            if (KeyboardChecker.isForeground(AppContextHolder.getInstance().getContext())) {
                // Clearing the wait flag first means an ad that loads after the page opens finds
                // hasWaitAd false and leaves the buttons alone.
                viewModel.closeWaitUnlockAd()
                manager.openRewardPage(
                    this@DiyTalleTorResultActivity,
                    requestLauncher,
                    LimitUnlockManager.getOid(),
                    getAppluckTrackSpec()
                )
            }
        }
    }

    private fun onFinishActivity() {
        // Once unlocked, leaving needs confirmation. Confirming runs deleteItem, and the
        // deleteResult observer then finishes the page.
        if (viewModel.hasUnlock) {
            showQuitDialogFragment { viewModel.deleteItem() }
        } else {
            finishCurrentActivity()
        }
    }

    private fun onStartUnlock() {
        val manager = LimitUnlockManager
        // At the limit, only the dialog shows and no ad is requested. The click is still tracked
        // below.
        if (manager.isLimitReached()) {
            manager.showLimitDialog(this)
        } else {
            ViewVisibilityUtils.hide(binding.tvUnlock)
            ViewVisibilityUtils.show(binding.loadingBar)
            // The wait flag is set before loadAd2, so a load or error callback for this request is
            // recognised as the one the user is waiting on.
            viewModel.waitUnlockAd()
            manager.loadAd2(this)
            startTimeoutAppluck()
        }
        ResultTracker.trackUnlockClick(trackSpec)
    }

    private fun onUnlockAdLoaded() {
        runIfStarted {
            if (viewModel.hasWaitAd) {
                timeOutTask?.cancel()
                // If showLimitDialog returns false, the spinner gives way to the unlock button
                // again. If it returns true, the views stay as they are.
                if (!LimitUnlockManager.showLimitDialog(this)) {
                    ViewVisibilityUtils.hide(binding.loadingBar)
                    ViewVisibilityUtils.show(binding.tvUnlock)
                }
            }
            // The wait flag is cleared whether or not a wait was pending.
            viewModel.closeWaitUnlockAd()
        }
    }

    private fun onUnlockEnd(isSuccess: Boolean) {
        // realBinding may be null when an ad callback arrives. The view-model update and tracking
        // below still run in that case.
        realBinding?.run {
            tvUnlock.visibility = if (isSuccess) View.GONE else View.VISIBLE
            tvApply.visibility = if (isSuccess) View.VISIBLE else View.GONE
            ViewVisibilityUtils.hide(loadingBar)
        }
        viewModel.closeWaitUnlockAd()
        if (isSuccess) {
            viewModel.unlocked()
            ResultTracker.trackUnlockSuccess(trackSpec)
        }
    }

    private fun onUnlockError() {
        // Errors are ignored unless a tap is waiting. A failed load from the onResume loadAd2 call
        // therefore does not reset the buttons.
        if (viewModel.hasWaitAd) {
            realBinding?.run {
                ViewVisibilityUtils.show(tvUnlock)
                ViewVisibilityUtils.hide(tvApply)
                ViewVisibilityUtils.hide(loadingBar)
            }
            viewModel.closeWaitUnlockAd()
        }
    }

    private fun onViewClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                onFinishActivity()
                ResultTracker.trackBackClick(trackSpec)
            }

            R.id.tvUnlock -> onStartUnlock()

            R.id.tvApply -> onApply()
        }
    }

    private fun reportAppluckReward() {
        val spec = getAppluckTrackSpec()
        AppluckTracker.trackRewardFinish(spec)
    }

    private fun onRequestResult(it: ActivityResult) {
        // A cancelled result or an intent with no data changes nothing, so the loading bar stays
        // as the timeout left it.
        if (it.resultCode == RESULT_OK) {
            val data = it.data
            if (data != null) {
                // An absent extra counts as failure, which brings the unlock button back.
                val isSuccess = data.getBooleanExtra("appluck_reward_result", false)
                if (isSuccess) {
                    reportAppluckReward()
                }
                onUnlockEnd(isSuccess)
            }
        }
    }

    private fun setActionStatus(status: ZalleRioStatus) {
        // Every status hides the loading bar. APPLY shows the apply button, and any other status
        // shows unlock.
        ViewVisibilityUtils.hide(binding.loadingBar)
        if (status == ZalleRioStatus.APPLY) {
            ViewVisibilityUtils.hide(binding.tvUnlock)
            ViewVisibilityUtils.show(binding.tvApply)
        } else {
            ViewVisibilityUtils.hide(binding.tvApply)
            ViewVisibilityUtils.show(binding.tvUnlock)
        }
    }

    private fun setTalleTorContent(content: DiyTalleTorContent?) {
        // Null content shows empty text.
        binding.tvContent.text = content?.content ?: ""
    }

    private fun setViewListeners() {
        binding.ivBack.setOnClickListener(clickListener)
        binding.tvUnlock.setOnClickListener(clickListener)
        binding.tvApply.setOnClickListener(clickListener)
    }

    private fun showQuitDialogFragment(action: () -> Unit) {
        GeneralDialogFragment.withMessage(getString(R.string.diy_text_art_result_quit_dialog_text))
            .setPositiveText(getString(R.string.font_result_quit_dialog_exit))
            .setPositiveColor(R.color.font_create_not_finish_text_color)
            .setPositiveAction {
                // The positive button is the exit choice. The negative one only closes the dialog.
                action()
                true
            }
            .setNegativeText(getString(R.string.font_result_quit_dialog_continue))
            .setNegativeColor(R.color.font_create_positive_text_color)
            .setNegativeAction { true }
            .build()
            .showAllowingStateLoss(supportFragmentManager, "QuitDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        LimitUnlockManager.removeListener(adListener)
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks every ad unit to load again, including the one that onStartUnlock later
        // requests.
        EmbeddedNativeAd.show(binding.adContainer, this)
        UnlockAdUnit.loadAd2(this)
        LimitUnlockManager.loadAd2(this)
        ExitAdUnit.loadAd2(this)
        OnMixClickListener.loadAd2(this)
    }
}
