/*
 * Shows a lock-screen wallpaper from the activity's theme pack and lets the user unlock it by
 * watching a reward ad, then apply it. Tapping unlock calls onStartUnlock. If the ad is not ready
 * yet, it shows a spinner, marks the view model as waiting, loads the ad and starts a timeout that
 * can open a fallback reward page instead. Ad callbacks from adListener and that page's result
 * both end in onUnlockEnd, which flips the buttons and unlocks through the view model when a
 * reward was earned. Applying opens WallpaperSetAsFragment, whose "wallpaper_set" result is
 * reported back here.
 */
package com.bralerix.app.ui.wallpaper.lock

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.BindingFragment
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.detail.theme.ThemePackDetailViewModel
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.main.mine.rate.RateUsTracker
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.wallpaper.set.WallpaperSetAsFragment
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.recommend.RecommendManager
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.FragmentWallpaperDetailBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nab.lock.LockDetailNab
import nab.lock.LockUnlockRw
import app.core.log.runIfFragmentActive
import app.track.ResourceType
import app.track.TrackSpecUtils
import config.ConfigStore
import keyboard.KeyboardChecker
import appcontext.AppContextHolder
import adslot.WallpaperAdSlot

/**
 * 锁屏壁纸详情并立即应用页面
 */
class WallpaperLockDetailFragment : BindingFragment<FragmentWallpaperDetailBinding>(),
    UnlockResourceController {
    /**
     * Fragment-scoped view model that holds the pack item, the unlocked state and the
     * waiting-for-ad flag the ad callbacks below depend on.
     */
    private val viewModel by viewModels<WallpaperLockDetailViewModel>()
    // 是否允许点击壁纸区域触发解锁或应用
    private val clickZone: Boolean = ConfigStore.getInstance().getString("wallpaper_click_zone") == "1"

    // 激励视频等待超时后跳转 appluck 的任务
    private var timeOutTask: Job? = null
    /**
     * Set through setResourceListener and may stay null. It is told onDownloaded only after
     * unlockResource finds lock content.
     */
    private var onDownloadListener: UnlockDownloadListener? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWallpaperDetailBinding {
        return FragmentWallpaperDetailBinding.inflate(inflater, container, false)
    }

    override fun setResourceListener(onDownloadListener: UnlockDownloadListener?) {
        this.onDownloadListener = onDownloadListener
    }

    override fun getEmbeddedAd(): BannerAd {
        return LockDetailNab
    }

    override fun getUnlockAd(): InterstitialAd2 {
        return LockUnlockRw
    }

    fun getResourcePage(): FragmentActivity {
        return requireActivity()
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_wallpaper_successfully)
    }

    /**
     * adListener is added here and removed in onDestroyView, so the two calls must stay paired.
     * This also wires both buttons and the set-as result.
     */
    override fun initObservers() {
        getUnlockAd().addListener(adListener)
        viewModel.wallpaper.observe(viewLifecycleOwner) { wallpaper ->
            binding.wallpaperLayout.setData(wallpaper)
        }
        // Exactly one of the unlock and apply buttons ends up visible, and any spinner left from a
        // pending ad wait is cleared.
        viewModel.itemUnlocked.observe(viewLifecycleOwner) { isUnlocked ->
            binding.btnUnlock.visibility = if (isUnlocked) View.GONE else View.VISIBLE
            ViewVisibilityUtils.hide(binding.loadingBar)
            binding.applyTV.visibility = if (isUnlocked) View.VISIBLE else View.GONE
        }
        binding.applyTV.setOnClickListener {
            // 执行点击apply按钮的逻辑：设置壁纸
            applyResource()
            viewModel.themePackItem?.lockContent?.let {
                viewModel.reportApplyClick(activity?.intent, it)
            }
        }
        binding.btnUnlock.setOnClickListener {
            onStartUnlock()
            // 执行点击unlock按钮的逻辑：解锁壁纸
            viewModel.themePackItem?.lockContent?.let {
                viewModel.reportUnlockClick(activity?.intent, it)
            }
        }
        // Result sent under "wallpaper_set" once the set-as dialog applies the wallpaper. The
        // "target" string is reported, then the rate prompt opens for the wallpaper type.
        setFragmentResultListener("wallpaper_set") { _, bundle ->
            val target = bundle.getString("target")
            viewModel.reportApplied(activity?.intent, target)
            context?.let { context ->
                RateUsTracker.openRateActivity(context, ResourceType.WALLPAPER.typeName)
            }
        }
        // The banner container is hidden while an ad cover shows. On hide it returns only for
        // non-VIP users. Both paths do nothing when realBinding is null.
        AdCoverManager.register(this, object : AdCoverManager.CoverObserver {
            override fun onCoverShow() {
                realBinding?.adContainer?.let { adContainer ->
                    ViewVisibilityUtils.hide(adContainer)
                }
            }

            override fun onCoverHide() {
                if (!SubscribeManager.isVip() && realBinding?.adContainer != null) {
                    ViewVisibilityUtils.show(realBinding?.adContainer!!)
                }
            }
        })
    }

    override fun initViews() {
        // 获取 activity 的主题包 viewModel
        val themeViewModel by activityViewModels<ThemePackDetailViewModel>()
        // Without a pack from the activity, the view model is never attached, and neither the
        // click zone nor the reward config fetch is set up.
        val pack = themeViewModel.themePackItem ?: return
        viewModel.attach(pack, themeViewModel.packType)

        binding.wallpaperLayout.setViewScale(0.9f)
        // clickZone is read once when the fragment is built. Only the config value "1" turns the
        // whole wallpaper into a tap target that mirrors whichever button is visible.
        if (clickZone) {
            binding.wallpaperLayout.setOnClickListener {
                // 解锁按钮可见时执行解锁，应用按钮可见时执行应用
                if (binding.btnUnlock.visibility == View.VISIBLE) {
                    onStartUnlock()
                    // 执行点击unlock按钮的逻辑：解锁壁纸
                    viewModel.themePackItem?.lockContent?.let {
                        viewModel.reportUnlockClick(activity?.intent, it)
                    }
                } else if (binding.applyTV.visibility == View.VISIBLE) {
                    applyResource()
                    viewModel.themePackItem?.lockContent?.let {
                        viewModel.reportApplyClick(activity?.intent, it)
                    }
                }
            }
        }
        // Runs in the fragment's lifecycle scope, so the fetch is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    override fun applyResource() {
        // 设置锁屏壁纸
        viewModel.themePackItem?.lockContent?.let {
            // The tracking spec gets the item's lock, falling back to Lock.DEFAULT when there is
            // none, before it is handed to the set-as dialog.
            val trackSpec = viewModel.buildWallpaperParams(activity?.intent, it)
            TrackSpecUtils.putLock(trackSpec, viewModel.themePackItem?.lock ?: Lock.DEFAULT)
            val fragment = WallpaperSetAsFragment.newInstance(it, trackSpec)
            fragment.showAllowingStateLoss(parentFragmentManager, "set_as")
        }
    }

    override fun unlockResource() {
        // The view model unlocks first. Reporting and the download listener run only when the pack
        // has lock content.
        viewModel.unlock()
        viewModel.themePackItem?.lockContent?.let {
            viewModel.reportUnlocked(activity?.intent, it)
            onDownloadListener?.onDownloaded()
        }
    }

    private fun onStartUnlock() {
        // A ready ad is shown at once. Otherwise the button is swapped for a spinner, the wait is
        // marked, the ad is loaded and the fallback timer starts; adListener finishes the flow.
        if (getUnlockAd().isReady) {
            getUnlockAd().canShow(requireActivity())
        } else {
            ViewVisibilityUtils.hide(binding.btnUnlock)
            ViewVisibilityUtils.show(binding.loadingBar)
            viewModel.waitUnlockAd()
            getUnlockAd().loadAd2(requireActivity())
            startTimeoutAppluck()
        }
    }

    private fun onUnlockAdLoaded() {
        // Only a pending wait cancels the timer and tries to show the loaded ad, restoring the
        // unlock button if it cannot show. The wait flag is cleared either way, so the preloads
        // from onResume never pop an ad by themselves.
        runIfFragmentActive {
            if (viewModel.hasWaitAd) {
                timeOutTask?.cancel()
                if (!getUnlockAd().canShow(requireActivity())) {
                    ViewVisibilityUtils.hide(binding.loadingBar)
                    ViewVisibilityUtils.show(binding.btnUnlock)
                }
            }
            viewModel.closeWaitUnlockAd()
        }
    }

    /**
     * Shared end point for a closed ad and the reward page result. realBinding may be null when
     * the view is gone; the unlock still runs in that case.
     */
    private fun onUnlockEnd(isEarnReward: Boolean) {
        realBinding?.let { realBinding ->
            realBinding.btnUnlock.visibility = if (isEarnReward) View.GONE else View.VISIBLE
            realBinding.applyTV.visibility = if (isEarnReward) View.VISIBLE else View.GONE
            ViewVisibilityUtils.hide(realBinding.loadingBar)
        }
        viewModel.closeWaitUnlockAd()
        if (isEarnReward) {
            unlockResource()
            RecommendManager.onUnlocked()
        }
    }

    /**
     * Load errors restore the buttons only while the user is waiting, so failed background
     * preloads leave the screen untouched.
     */
    private fun onUnlockError() {
        if (viewModel.hasWaitAd) {
            realBinding?.let { realBinding ->
                ViewVisibilityUtils.show(realBinding.btnUnlock)
                ViewVisibilityUtils.hide(realBinding.applyTV)
                ViewVisibilityUtils.hide(realBinding.loadingBar)
            }
            viewModel.closeWaitUnlockAd()
        }
    }

    /**
     * The listener is removed before super tears down the view, so ad callbacks stop reaching this
     * fragment once its binding is gone.
     */
    override fun onDestroyView() {
        binding.wallpaperLayout.release()
        getUnlockAd().removeListener(adListener)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.wallpaperLayout.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.wallpaperLayout.resume()
        // Refreshes the item if the subscription changed while away. Then, on every resume, it
        // shows the banner and preloads the banner, unlock and wallpaper-slot ads.
        if (SubscribeManager.isSubscribeChanged()) {
            viewModel.onSubscribeChange()
        }
        getEmbeddedAd().show(binding.adContainer, requireActivity())
        getEmbeddedAd().loadAd2(requireActivity())
        getUnlockAd().loadAd2(requireActivity())
        WallpaperAdSlot.loadAd2(requireActivity())
    }

    /**
     * Handles the fallback reward page. Only RESULT_OK with data ends the unlock, reading
     * "appluck_reward_result" with false as the default; any other result leaves the UI as it is.
     */
    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == FragmentActivity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val earnedReward =
                        data.getBooleanExtra("appluck_reward_result", false)
                    // 上报激励成功提示
                    if (earnedReward) {
                        reportAppluckReward()
                    }
                    onUnlockEnd(earnedReward)
                }
            }
        }
    }

    // 激励视频状态回调
    private val adListener = object : TrackedRewardAd() {
        // Each override calls super first and then routes into the fragment's handlers.
        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            onUnlockAdLoaded()
        }

        override fun onAdLoadError(oid: String, msg: String) {
            super.onAdLoadError(oid, msg)
            onUnlockError()
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            // isRewardEarned decides whether closing the ad unlocks the wallpaper or just restores
            // the unlock button.
            onUnlockEnd(isRewardEarned())
        }
    }

    private fun startTimeoutAppluck() {
        // Nothing starts when the reward page is disabled or a timer is already running, so
        // repeated taps keep a single timer.
        if (!AppluckRewardManager.isRewardEnabled()) return
        if (timeOutTask?.isActive == true) return
        timeOutTask = lifecycleScope.launch {
            val timeoutMills = AppluckRewardManager.getRewardTimeout()
            // The delay is in milliseconds, so 5000 waits five seconds. If onUnlockAdLoaded
            // cancels the job first, the page never opens.
            delay(timeoutMills)
            // Stops quietly if the fragment is no longer attached to an activity when the timer
            // fires.
            val activity = activity ?: return@launch
            // 跳转appluck界面
            if (KeyboardChecker.isForeground(AppContextHolder.getInstance().getContext())) {
                // The wait flag is cleared before opening the page, so an ad that finishes loading
                // later will not also be shown.
                viewModel.closeWaitUnlockAd()
                AppluckRewardManager.openRewardPage(
                    context = activity,
                    launcher = requestLauncher,
                    oid = getUnlockAd().oid,
                    trackSpec = appluckTrackSpec,
                )
            }
        }
    }

    private val appluckTrackSpec: TrackSpec
        get() = (activity?.intent?.let { TrackSpecUtils.readTrackSpec(it) } ?: TrackSpec()).apply {
            putExtra("enter_type", "reward_video_timeout")
            putExtra("oid", getUnlockAd().oid)
        }

    private fun reportAppluckReward() {
        // Builds the spec the same way as the one passed when the page was opened, so the finish
        // event carries the same entry type and oid.
        val trackSpec = appluckTrackSpec
        AppluckTracker.trackRewardFinish(trackSpec)
    }
}
