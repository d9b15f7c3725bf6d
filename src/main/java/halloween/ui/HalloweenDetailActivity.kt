/*
 * Shows one festival item and lets a user unlock it through a rewarded ad, falling back to an
 * Appluck reward page when the ad is slow to load. onCreate hands the launch intent to
 * HalloweenViewModel, whose resItem and status LiveData drive the name text, the unlock button and
 * the loading overlay. An unlock tap either opens the tryout screen, shows a ready ad, or starts a
 * load plus a timeout job. The ad listener, the Appluck result callback and the timeout job
 * coordinate through the adShowPending and adClosePending flags. The resume, pause and destroy
 * callbacks preload ads and manage a sticky REMOVE_AD_EVENT.
 */
package halloween.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import base.BindingActivity
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ActivityHalloweenDetailBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.support.StatusBarHelper
import keyboard.KeyboardChecker
import event.EmojiEvent
import halloween.data.module.FestivalViewItem
import halloween.viewmodel.HalloweenViewModel
import appcontext.AppContextHolder
import ads.DetailInterstitialAd
import je.DetailNativeAd
import ads.EmbeddedNativeAd
import adunit.OnMixClickListener
import ads.UnlockRewardAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import navigation.ActivityLauncher

class HalloweenDetailActivity : BindingActivity<ActivityHalloweenDetailBinding>(),
    View.OnClickListener {

    companion object {
        @JvmStatic
        fun newIntent(context: Context, resource: FestivalViewItem, source: String?): Intent {
            // Delegates to the same builder as every overload, with triggerBy left null.
            return newIntent2(context, resource, source)
        }

        @JvmStatic
        fun newIntent(
            context: Context,
            resource: FestivalViewItem,
            source: String?,
            triggerBy: String?
        ): Intent {
            return newIntentWithSource(context, resource, source, triggerBy)
        }

        fun newIntent2(context: Context, resource: FestivalViewItem, source: String?): Intent {
            return newIntentWithSource(context, resource, source, null)
        }

        fun newIntentWithSource(
            context: Context,
            resource: FestivalViewItem,
            source: String?,
            triggerBy: String?
        ): Intent {
            val intent = Intent(context, HalloweenDetailActivity::class.java)
            // Extra names differ from the parameter names: source is stored under "key", and
            // triggerBy is stored under "key_source".
            intent.putExtra("key_resource", resource)
            intent.putExtra("key", source)
            intent.putExtra("key_source", triggerBy)
            return intent
        }
    }

    private val mViewModel: HalloweenViewModel by viewModels()
    private val unlockAd = UnlockRewardAd
    /**
     * Set only when an unlock tap starts a load, so that the next onAdLoaded shows the ad; cleared
     * on load, on load error and when the timeout opens the Appluck page.
     */
    private var adShowPending = false
    /**
     * Timeout job for the Appluck fallback; startTimeoutAppluck keeps at most one of these active.
     */
    private var timeOutTask: Job? = null
    /**
     * Set once a reward is granted, so that the next onAdClosed can tell a rewarded close from an
     * early close.
     */
    private var adClosePending = false
    /**
     * Result of the Appluck reward page: only RESULT_OK with appluck_reward_result set to true
     * unlocks the item and reports the reward. Any other outcome, including a null intent, just
     * hides the loading overlay.
     */
    private val requestLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                if (data.getBooleanExtra("appluck_reward_result", false)
                ) {
                    onUnlockTaskLoaded()
                    reportAppluckReward()
                } else {
                    onRewardedAdFailedToLoad()
                }
            } else {
                onRewardedAdFailedToLoad()
            }
        } else {
            onRewardedAdFailedToLoad()
        }
    }

    private val adListener: TrackedRewardAd = object : TrackedRewardAd() {
        override fun onRewardEarned(oid: String) {
            super.onRewardEarned(oid)
            onUnlockTaskLoaded()
        }

        override fun onAdLoaded(oid: String) {
            // Loads started by preloadAds in onResume leave the flag false, so they never pop the
            // ad by themselves.
            if (adShowPending) {
                adShowPending = false
                timeOutTask?.cancel()
                // Cancelling the timer first keeps the Appluck page from opening after the ad has
                // already been shown.
                unlockAd.canShow(this@HalloweenDetailActivity)
            }
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            adShowPending = false
            onRewardedAdFailedToLoad()
        }

        // After a reward, the overlay is hidden only if isRewardEarned reports false. A close with
        // no reward always hides it, so the user can tap again.
        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            if (adClosePending) {
                adClosePending = false
                if (!isRewardEarned()) {
                    onRewardedAdFailedToLoad()
                }
            } else {
                onRewardedAdFailedToLoad()
            }
        }
    }

    override fun getViewBinding(): ActivityHalloweenDetailBinding {
        return ActivityHalloweenDetailBinding.inflate(layoutInflater)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The portrait lock is applied only below Android 8.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mViewModel.attach(intent)
    }

    override fun initObservers() {
        super.initObservers()
        // UnlockRewardAd is a shared object, so the listener is removed again in onDestroy;
        // otherwise the object would keep a reference to this activity.
        unlockAd.addListener(adListener)
        mViewModel.resItem.observe(this) { item: FestivalViewItem ->
            setContent(
                item
            )
        }
        mViewModel.status.observe(this) { status: Int -> updateStatus(status) }

        // Back goes through finishActivity, the same path the close icon uses.
        onBackPressedDispatcher.addCallback { finishActivity() }
    }

    override fun initStatusBar() {
        StatusBarHelper.setTransparentBarNoFit(this)
    }

    override fun initViews() {
        super.initViews()
        arrayOf(binding.closeIV, binding.btnUnlock, binding.llVip).forEach {
            it.setOnClickListener(this)
        }
        // Runs in lifecycleScope, so the fetch is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeIV -> finishActivity()

            R.id.btnUnlock -> onActionUnlock()

            R.id.ll_vip -> onActionVipClick()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause posts a plain event with false, while resume posts a sticky event with true, so
        // late subscribers only see the resumed state.
        EventBus.getDefault().post(
            EmojiEvent(
                EmojiEvent.EventType.REMOVE_AD_EVENT, false
            )
        )
    }

    override fun onResume() {
        super.onResume()
        EmbeddedNativeAd.show(binding.adContainer, this, true)
        updateSubscribeView()
        preloadAds()
        // Stays sticky until onDestroy removes it.
        EventBus.getDefault().postSticky(
            EmojiEvent(
                EmojiEvent.EventType.REMOVE_AD_EVENT, true
            )
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        unlockAd.removeListener(adListener)
        // Removes whichever EmojiEvent is currently sticky, which after onResume is the true
        // event.
        EventBus.getDefault().getStickyEvent(EmojiEvent::class.java)?.let {
            EventBus.getDefault().removeStickyEvent(it)
        }
    }

    private fun finishActivity() {
        finish()
    }

    private fun preloadAds() {
        // VIP users load no ads at all. Non-VIP users reload all four ad units on every resume.
        if (!mViewModel.isVipUser) {
            UnlockRewardAd.loadAd2(this)
            DetailInterstitialAd.loadAd2(this)
            OnMixClickListener.loadAd2(this)
            DetailNativeAd.loadAd2(this)
        }
    }

    private fun setContent(item: FestivalViewItem) {
        binding.nameTV.text = item.content
    }

    private fun updateSubscribeView() {
        mViewModel.refreshSubscribeStatus()
        // Status is refreshed first, so returning from SubscribeActivity hides the VIP row right
        // away.
        if (mViewModel.isVipUser) {
            binding.llVip.visibility = View.GONE
        } else {
            binding.llVip.visibility = View.VISIBLE
        }
    }

    // 1: unlock task loading, 2: unlocked, anything else: locked
    private fun updateStatus(status: Int) {
        // For example, status 2 changes the button label to "apply", hides its drawable, shows the
        // success tip and hides the overlay.
        when (status) {
            1 -> showUnlockTaskLoading()
            2 -> {
                binding.btnUnlock.content =
                    binding.root.context.getString(R.string.apply)
                binding.btnUnlock.setDrawableVisible(false)
                binding.tvTips.text = binding.root.context.getString(
                    R.string.festival_detail_unlock_success_tips
                )
                hideUnlockTaskLoading()
            }

            else -> {
                binding.btnUnlock.content =
                    binding.root.context.getString(R.string.unlock_for_free)
                binding.btnUnlock.setDrawableVisible(true)
                binding.tvTips.text = binding.root.context.getString(
                    R.string.festival_detail_tips
                )
                hideUnlockTaskLoading()
            }
        }
    }

    private fun hideUnlockTaskLoading() {
        ViewVisibilityUtils.hide(binding.progressBar.root)
    }

    private fun showUnlockTaskLoading() {
        binding.progressBar.progressText.text = getString(R.string.loading)
        ViewVisibilityUtils.show(binding.progressBar.root)
    }

    private fun onActionUnlock() {
        // Users the view model treats as enabled skip the ad and go straight to the tryout screen.
        if (mViewModel.isEnableUser()) {
            goToSuccessAct()
        } else {
            // A visible overlay means an unlock load is already in flight, so repeated taps are
            // ignored and not reported again.
            if (binding.progressBar.root.visibility == View.VISIBLE) {
                return
            }
            mViewModel.reportUnlockClick()
            // A preloaded ad is shown at once, with no overlay and no timer.
            if (unlockAd.isReady()) {
                unlockAd.canShow(this)
            } else {
                // Otherwise the overlay, the pending flag, a fresh load and the fallback timer are
                // started together. onAdLoaded or onAdLoadError later clears the flag.
                showUnlockTaskLoading()
                adShowPending = true
                unlockAd.loadAd2(this)
                startTimeoutAppluck()
            }
        }
    }

    // Falls back to the Appluck reward page when the rewarded ad does not load in time.
    private fun startTimeoutAppluck() {
        if (AppluckRewardManager.isRewardEnabled()) {
            // A tap while a timer is still running does not restart the countdown.
            timeOutTask?.let { if (it.isActive) return }
            timeOutTask = lifecycleScope.launch {
                delay(AppluckRewardManager.getRewardTimeout())
                // The page opens only when KeyboardChecker reports foreground. Clearing
                // adShowPending stops a late ad load from showing on top of the Appluck page.
                if (KeyboardChecker.isForeground(AppContextHolder.getInstance().getContext())) {
                    adShowPending = false
                    AppluckRewardManager.openRewardPage(
                        this@HalloweenDetailActivity,
                        requestLauncher,
                        unlockAd.getOid(),
                        getAppluckTrackSpec()
                    )
                }
            }
        }
    }

    private fun reportAppluckReward() {
        val trackSpec = getAppluckTrackSpec()
        AppluckTracker.trackRewardFinish(trackSpec)
    }

    private fun getAppluckTrackSpec(): TrackSpec {
        return TrackSpec().apply {
            pageName = mViewModel.pageName
            // Every Appluck report from this screen is tagged as a rewarded-video timeout together
            // with the current ad oid.
            putExtra("enter_type", "reward_video_timeout")
            putExtra(
                "oid",
                unlockAd.getOid()
            )
        }
    }

    /**
     * Used by every failure or cancel path; it only hides the overlay and leaves the status
     * unchanged.
     */
    private fun onRewardedAdFailedToLoad() {
        hideUnlockTaskLoading()
    }

    private fun onActionVipClick() {
        ActivityLauncher.start(
            this, SubscribeActivity.newIntent(
                this,
                mViewModel.lockTrackSpec, 0
            )
        )
    }

    private fun onUnlockTaskLoaded() {
        mViewModel.unlockedResource()
        // Set on both reward paths, the rewarded ad and the Appluck page, and it stays set until
        // the next onAdClosed clears it.
        adClosePending = true
        mViewModel.reportUnlocked()

    }

    private fun goToSuccessAct() {
        mViewModel.reportApplyClick()
        // finish() only schedules teardown, so startActivity and the reports below still run on
        // this instance.
        finish()
        startActivity(
            TryoutKeyboardActivity.newIntent(
                this,
                21,
                mViewModel.pageName,
                mViewModel.lockTrackSpec
            )
        )
        mViewModel.reportApplied()
    }
}
