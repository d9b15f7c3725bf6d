/*
 * Shows one wallpaper full screen and drives its single button from the view model's status: 1
 * download, 2 unlock, 3 downloading with the progress bar, 4 apply. The view model is built from
 * the launching intent and initialized with the parcelled Wallpaper. When it asks for an unlock,
 * subscribers are unlocked directly, and everyone else gets a reward video, loaded first if needed
 * and shown from the ad listener. Applying opens the set-as sheet, and its fragment result reports
 * where the wallpaper was set.
 */
package com.bralerix.app.ui.wallpaper.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import adunit.RewardAdUnit
import base.BindingActivity
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.wallpaper.WallpaperPreviewLayout
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.set.WallpaperSetAsFragment
import com.synovik.inputmethod.databinding.ActivityWallpaperDetailNewBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import navigation.IntentExtras
import wallpaper.mapper.WallpaperMapper

/**
 * One wallpaper of a list, full screen: its preview, then download (free), unlock with a reward
 * video (locked) or apply through the set-as sheet (downloaded).
 */
class WallpaperDetailNewActivity : BindingActivity<ActivityWallpaperDetailNewBinding>() {

    /**
     * A custom factory hands the intent to the view model's constructor; the cast is unchecked,
     * but this delegate only ever asks for WallpaperDetailNewViewModel.
     */
    private val viewModel by viewModels<WallpaperDetailNewViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = WallpaperDetailNewViewModel(intent) as T
        }
    }
    private lateinit var previewLayout: WallpaperPreviewLayout
    private var wallpaper: Wallpaper? = null

    private val rewardListener = object : TrackedRewardAd() {
        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            // Only an ad the user asked for and is waiting on is shown here; loads from onResume
            // just preload. The result of canShow is ignored because the ad has just loaded.
            if (viewModel.hasWaitAd) {
                viewModel.closeWaitUnlockAd()
                RewardAdUnit.canShow(this@WallpaperDetailNewActivity)
            }
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            // Closing the ad without earning the reward leaves the wallpaper locked.
            if (isRewardEarned()) viewModel.unlock()
        }
    }

    override fun getPageName(): String = "wallpaper_detail"

    override fun getViewBinding() = ActivityWallpaperDetailNewBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the wallpaper is already set when the base activity's
        // setup runs.
        wallpaper = IntentCompat.getParcelableExtra(intent, KEY_WALLPAPER, Wallpaper::class.java)
        super.onCreate(savedInstanceState)
        // With no wallpaper, initialize is never called, and the screen closes.
        if (wallpaper == null) finish()
    }

    override fun initViews() {
        previewLayout = WallpaperPreviewLayout(this)
        binding.previewContainer.addView(previewLayout)
        binding.ivBack.setOnClickListener { finish() }
        binding.statusView.setRetryListener { wallpaper?.let { viewModel.initialize(it) } }
        binding.tvAction.setOnClickListener {
            // Status 4 means downloaded, so the tap applies; any other status asks the view model
            // to unlock or download.
            if (viewModel.wallpaperStatus.value == 4) applyWallpaper() else viewModel.doUnlockOrDownload()
        }
        // The set-as sheet answers with where the wallpaper went: "wallpaper", "screenlock" or "both".
        supportFragmentManager.setFragmentResultListener(WallpaperSetAsFragment.KEY_WALLPAPER_SET, this) { _, bundle ->
            viewModel.reportDetailApply(bundle.getString(WallpaperSetAsFragment.KEY_TARGET))
        }
        // Removed again in onDestroy so the ad unit does not call back into a destroyed activity.
        RewardAdUnit.addListener(rewardListener)
        wallpaper?.let { viewModel.initialize(it) }
    }

    override fun initObservers() {
        viewModel.previewWallpaper.observe(this) { previewLayout.setData(it) }
        viewModel.initializing.observe(this) { binding.statusView.setLoadingVisible(it) }
        viewModel.isError.observe(this) { binding.statusView.setErrorVisible(it) }
        viewModel.downloadProgress.observe(this) { binding.progressDownload.progress = it }
        // 1 can be downloaded, 2 locked, 3 downloading, 4 downloaded.
        viewModel.wallpaperStatus.observe(this) { status ->
            binding.progressDownload.isVisible = status == 3
            // The button hides while downloading so it cannot be tapped again; status 1 and any
            // unknown value fall to the download label.
            binding.tvAction.isVisible = status != 3
            binding.tvAction.setText(
                when (status) {
                    2 -> R.string.unlock
                    4 -> R.string.apply
                    else -> R.string.download
                }
            )
        }
        viewModel.unlockEvent.observe(this) { showUnlockAd() }
    }

    private fun showUnlockAd() {
        // Subscribers skip the ad. When canShow returns true, the ad is shown and the unlock
        // follows from onAdClosed.
        if (SubscribeManager.isSubscribed()) {
            viewModel.unlock()
        } else if (!RewardAdUnit.canShow(this)) {
            // Shown from the listener once it has loaded.
            viewModel.waitUnlockAd()
            RewardAdUnit.loadAd(this)
        }
    }

    private fun applyWallpaper() {
        // Does nothing until the view model has the downloaded resource and the mapper can turn it
        // into a WallContent.
        val resource = viewModel.wallpaperRes ?: return
        val wallContent = WallpaperMapper.toWallContent(resource) ?: return
        viewModel.reportDetailApplyClick()
        WallpaperSetAsFragment.newInstance(wallContent, viewModel.buildWallpaperParams(intent, wallContent))
            .showAllowingStateLoss(supportFragmentManager, "set_as")
    }

    override fun onResume() {
        super.onResume()
        // Preloads a reward ad on every resume so an unlock tap can find one ready.
        RewardAdUnit.loadAd(this)
        if (::previewLayout.isInitialized) previewLayout.resume()
    }

    override fun onPause() {
        // Pausing also records the paused state, so a video set while paused does not start until
        // resume.
        if (::previewLayout.isInitialized) previewLayout.pause()
        super.onPause()
    }

    override fun onDestroy() {
        RewardAdUnit.removeListener(rewardListener)
        if (::previewLayout.isInitialized) previewLayout.release()
        super.onDestroy()
    }

    companion object {
        private const val KEY_WALLPAPER = "wallpaper"

        /** [fromPage] is the page the wallpaper was opened from. */
        fun newIntent(context: Context, wallpaper: Wallpaper, fromPage: String?): Intent =
            Intent(context, WallpaperDetailNewActivity::class.java)
                .putExtra(KEY_WALLPAPER, wallpaper)
                .also { IntentExtras.putSource(it, fromPage) }

        /**
         * Builds the same intent as newIntent.
         */
        fun createIntent(context: Context, wallpaper: Wallpaper, fromPage: String?) = newIntent(context, wallpaper, fromPage)
    }
}
