/*
 * Shows one wallpaper from the pack held by the activity's ThemePackDetailViewModel and runs its
 * unlock-then-apply flow. Tapping unlock shows the unlock ad if it is ready. Otherwise the
 * fragment shows a loading bar, marks the view model as waiting, loads the ad and may start a
 * timer that opens the Appluck reward page instead. The ad listener and the activity result
 * launcher both end in onUnlockEnd, which swaps the unlock button for the apply button on reward.
 * Applying opens WallpaperSetAsFragment, and its "wallpaper_set" result is reported and then opens
 * the rate screen.
 */
package com.bralerix.app.ui.wallpaper

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import adunit.AdPlacement
import adunit.DetailBannerAd
import adunit.EmbeddedBannerAd
import adslot.WallpaperAdSlot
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
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.FragmentWallpaperDetailBinding
import config.ConfigStore
import keyboard.KeyboardChecker
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import appcontext.AppContextHolder
import app.core.log.runIfFragmentActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.track.TrackSpecUtils

/**
 * As an UnlockResourceController it supplies the unlock ad, embedded banner, unlocked title and
 * download listener, and carries out the unlock and apply actions.
 */
class WallpaperDetailFragment : BindingFragment<FragmentWallpaperDetailBinding>(),
    UnlockResourceController {

    private val viewModel by viewModels<WallpaperDetailViewModel>()
    /**
     * Told through onDownloaded after unlockResource succeeds, but only when the pack has wall
     * content.
     */
    private var onDownloadListener: UnlockDownloadListener? = null

    // Remote switch: when on, tapping the preview unlocks or applies the wallpaper
    private val clickZone = ConfigStore.get().getString("wallpaper_click_zone") == "1"
    /**
     * Holds the pending Appluck fallback timer, so a second tap does not start another one and
     * onUnlockAdLoaded can cancel it when the ad arrives first.
     */
    private var timeOutTask: Job? = null

    /**
     * Starts from the host intent's tracking data, or an empty TrackSpec when there is no activity
     * or intent. It then tags the spec as entered through the reward-video timeout, with the
     * unlock ad's oid. The spec is used both to open the reward page and to report its reward.
     */
    private fun getAppluckTrackSpec(): TrackSpec {
        val spec = activity?.intent?.let {
            TrackSpecUtils.parseTrackSpec(it)
        } ?: TrackSpec()
        spec.putExtra("enter_type", "reward_video_timeout")
        spec.putExtra("oid", AdPlacement.oid)
        return spec
    }

    val resourcePage: FragmentActivity
        get() = requireActivity()

    /**
     * Only a RESULT_OK result with data is handled. A missing reward flag counts as false, which
     * puts the unlock button back. Any other result also puts the unlock button back.
     */
    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.let { data ->
                    val rewardResult = data.getBooleanExtra("appluck_reward_result", false)
                    if (rewardResult) {
                        reportAppluckReward()
                    }
                    onUnlockEnd(rewardResult)
                }
            } else {
                onUnlockEnd(false)
            }
        }
    }

    private fun reportAppluckReward() {
        val spec = getAppluckTrackSpec()
        AppluckTracker.trackRewardFinish(spec)
    }

    /**
     * The JVM-name annotations rename these getters so they don't clash with the getUnlockAd and
     * getEmbeddedAd overrides below.
     */
    @get:JvmName("unlockAdValue")
    val unlockAd: InterstitialAd2
        get() = AdPlacement
    override fun getUnlockAd() = unlockAd
    @get:JvmName("embeddedAdValue")
    val embeddedAd: BannerAd
        get() = EmbeddedBannerAd
    override fun getEmbeddedAd() = embeddedAd
    override fun getUnlockedTitle(): String = getString(R.string.unlock_wallpaper_successfully)

    /**
     * Load success settles a waiting unlock, and a load failure restores the unlock button.
     * Closing the ad ends the unlock with whatever reward the tracked ad recorded.
     */
    private val adListener = object : TrackedRewardAd() {
        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            onUnlockAdLoaded()
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            super.onAdLoadError(oid, errorMsg)
            onUnlockError()
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            onUnlockEnd(isRewardEarned())
        }
    }

    /**
     * Without a themePackItem the method returns at once, so there is no pack attached, no preview
     * scale, no click zone and no config fetch.
     */
    override fun initViews() {
        val themePackPack by activityViewModels<ThemePackDetailViewModel>()
        val pack = themePackPack.themePackItem ?: return

        viewModel.attach(pack, themePackPack.packType)
        binding.wallpaperLayout.setViewScale(0.9f)
        // With the switch on, the preview acts as whichever button is visible, unlock first. While
        // the loading bar shows, neither button is visible, so a tap does nothing.
        if (clickZone) {
            binding.wallpaperLayout.setOnClickListener {
                if (binding.btnUnlock.isVisible) {
                    onStartUnlock()
                    viewModel.themePackItem?.wallContent?.let { data ->
                        viewModel.reportUnlockClick(activity?.intent, data)
                    }
                } else if (binding.applyTV.isVisible) {
                    applyResource()
                    viewModel.themePackItem?.wallContent?.let { data ->
                        viewModel.reportApplyClick(activity?.intent, data)
                    }
                }
            }
        }

        // Fetches the Appluck reward config in the background, ahead of any unlock that may fall
        // back to the reward page.
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    override fun initObservers() {
        // Paired with removeListener in onDestroyView, which ties the ad listener to the view's
        // lifetime.
        AdPlacement.addListener(adListener)

        viewModel.wallpaper.observe(viewLifecycleOwner) {
            binding.wallpaperLayout.setData(it)
        }
        // Every unlock state update also hides the loading bar, so a state pushed by the view
        // model resets both buttons.
        viewModel.itemUnlocked.observe(viewLifecycleOwner) { unlocked ->
            binding.btnUnlock.isVisible = !unlocked
            binding.loadingBar.hide()
            binding.applyTV.isVisible = unlocked
        }
        binding.applyTV.setOnClickListener {
            applyResource()
            viewModel.themePackItem?.wallContent?.let { data ->
                viewModel.reportApplyClick(activity?.intent, data)
            }
        }
        binding.btnUnlock.setOnClickListener {
            onStartUnlock()
            viewModel.themePackItem?.wallContent?.let { data ->
                viewModel.reportUnlockClick(activity?.intent, data)
            }
        }
        // Sent back by the set-as dialog. The target may be null, and the rate screen gets the
        // "star_type" argument or an empty string.
        setFragmentResultListener("wallpaper_set") { _, bundle ->
            val target = bundle.getString("target")
            viewModel.reportApplied(activity?.intent, target)
            context?.let {
                val recommendTypes = arguments?.getString("star_type") ?: ""
                RateUsTracker.openRateActivity(
                    it,
                    recommendTypes
                )
            }
        }
        // While an ad cover shows, the banner container is hidden. It comes back only for users
        // who are not subscribed.
        AdCoverManager.register(this, object : AdCoverManager.CoverObserver {
            override fun onCoverShow() {
                // Uses the nullable realBinding, so a callback with no view does nothing.
                realBinding?.adContainer?.hide()
            }

            override fun onCoverHide() {
                if (!SubscribeManager.SubscribeState.isSubscribed()) {
                    realBinding?.adContainer?.show()
                }
            }
        })
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentWallpaperDetailBinding {
        return FragmentWallpaperDetailBinding.inflate(inflater, container, false)
    }

    /**
     * A subscription change makes the view model refresh. Then the banner, unlock ad and wallpaper
     * slot ad are loaded again on every resume.
     */
    override fun onResume() {
        super.onResume()
        binding.wallpaperLayout.resume()
        if (SubscribeManager.SubscribeState.isSubscribeChanged()) {
            viewModel.onSubscribeChange()
        }
        DetailBannerAd.loadAd(binding.adContainer, requireActivity())
        DetailBannerAd.loadAd2(requireActivity())
        AdPlacement.loadAd2(requireActivity())
        WallpaperAdSlot.loadAd2(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        binding.wallpaperLayout.pause()
    }

    override fun setResourceListener(onDownloadListener: UnlockDownloadListener?) {
        this.onDownloadListener = onDownloadListener
    }

    /**
     * The view model unlocks first. Reporting and the download callback are skipped when there is
     * no wall content.
     */
    override fun unlockResource() {
        viewModel.unlock()
        val wall = viewModel.themePackItem?.wallContent ?: return
        viewModel.reportUnlocked(activity?.intent, wall)
        onDownloadListener?.onDownloaded()
    }

    /**
     * Tags the set-as params with the pack's lock, or Lock.DEFAULT when there is none, then opens
     * the dialog under the tag "set_as".
     */
    override fun applyResource() {
        viewModel.themePackItem?.wallContent?.let { model ->
            val spec = viewModel.buildWallpaperParams(activity?.intent, model)
            TrackSpecUtils.putLock(
                spec,
                viewModel.themePackItem?.lock ?: Lock.DEFAULT
            )

            WallpaperSetAsFragment.newInstance(model, spec)
                .showAllowingStateLoss(parentFragmentManager, "set_as")
        }
    }

    /**
     * Releases the preview and detaches the ad listener, so ad events after this don't reach a
     * fragment without a view.
     */
    override fun onDestroyView() {
        binding.wallpaperLayout.release()
        AdPlacement.removeListener(adListener)
        super.onDestroyView()
    }

    /**
     * When the ad is ready, canShow is called to show it and its return value is ignored.
     * Otherwise the result arrives later through adListener or the timeout.
     */
    private fun onStartUnlock() {
        if (AdPlacement.isReady()) {
            AdPlacement.canShow(requireActivity())
        } else {
            binding.btnUnlock.hide()
            binding.loadingBar.show()
            viewModel.waitUnlockAd()
            AdPlacement.loadAd2(requireActivity())
            startTimeoutAppluck()
        }
    }

    // Falls back to the Appluck reward page when the unlock ad is not ready in time
    private fun startTimeoutAppluck() {
        // The timer is skipped when rewards are disabled or a timer is still running, so repeated
        // taps keep a single timer.
        if (!AppluckRewardManager.isRewardEnabled()) {
            return
        }
        val timeOutTask = timeOutTask
        if (timeOutTask != null && timeOutTask.isActive) {
            return
        }
        this.timeOutTask = lifecycleScope.launch {
            delay(AppluckRewardManager.getRewardTimeout())
            // After the delay, nothing happens unless the fragment is still attached and the
            // keyboard check passes. In that case the loading state waits for the ad listener.
            val activity = activity ?: return@launch
            if (KeyboardChecker.isForeground(AppContextHolder.get().context)) {
                // Closing the wait first means an ad that loads afterwards won't show itself
                // through onUnlockAdLoaded.
                viewModel.closeWaitUnlockAd()
                AppluckRewardManager.openRewardPage(
                    activity,
                    this@WallpaperDetailFragment.requestLauncher,
                    AdPlacement.oid,
                    getAppluckTrackSpec()
                )
            }
        }
    }

    private fun onUnlockAdLoaded() {
        runIfFragmentActive {
            // Only a waiting tap acts on a load. The timer is cancelled, and if canShow returns
            // false the unlock button replaces the loading bar.
            if (viewModel.hasWaitAd) {
                timeOutTask?.cancel()
                if (!AdPlacement.canShow(requireActivity())) {
                    binding.loadingBar.hide()
                    binding.btnUnlock.show()
                }
            }
            // The wait is closed in every case, so loads started from onResume with no tap pending
            // show nothing.
            viewModel.closeWaitUnlockAd()
        }
    }

    /**
     * Load errors while nothing is waiting are ignored.
     */
    private fun onUnlockError() {
        if (viewModel.hasWaitAd) {
            realBinding?.apply {
                btnUnlock.show()
                applyTV.hide()
                loadingBar.hide()
            }
            viewModel.closeWaitUnlockAd()
        }
    }

    /**
     * Shared end of both the ad close and the reward page result. For example, closing the ad
     * early with isRewardEarned false brings back the unlock button and leaves the item locked. A
     * true result shows apply, unlocks and refreshes recommendations.
     */
    private fun onUnlockEnd(isReward: Boolean) {
        realBinding?.apply {
            btnUnlock.isVisible = !isReward
            applyTV.isVisible = isReward
            loadingBar.hide()
        }
        viewModel.closeWaitUnlockAd()
        if (isReward) {
            unlockResource()
            RecommendManager.refresh();
        }
    }
}
