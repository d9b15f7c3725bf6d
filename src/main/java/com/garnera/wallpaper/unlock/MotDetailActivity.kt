/*
 * Shows one motion wallpaper passed in an Intent, with a preview, a title, an action button and an
 * ad container. The button text and its tap behaviour follow a status value held in
 * MotDetailViewModel: 1 offers unlocking, 10 offers applying, 20 shows downloading and 30 waits
 * for an unlock ad. Unlocking goes through AdPlacement's rewarded ad. Its listener shows the ad
 * once it has loaded, resets the status to 1 on failure, or calls viewModel.unlock when a reward
 * was earned. downloadComplete then sets status 10 or 1, and applying opens
 * MotSetAsDialogFragment. The ad listener added in initObservers is removed in onDestroy.
 */
package com.garnera.wallpaper.unlock

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.core.log.StringUtils
import base.BindingActivity
import asmr.AsmrDetail
import app.track.ResourceType
import com.bumptech.glide.Glide
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.model.toTrackSpec
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.main.mine.rate.RateUsTracker
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ActivityMotDetailBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.support.StatusBarHelper
import qf.AdLayoutHelper
import navigation.IntentExtras
import app.mot.wallpaper.logDetailApply
import app.mot.wallpaper.logDetailApplyClick
import app.mot.wallpaper.logDetailShow
import app.mot.wallpaper.logDetailUnlock
import app.mot.wallpaper.logDetailUnlockClick
import app.mot.wallpaper.logUnlockPopupApplyClick
import app.mot.wallpaper.logUnlockPopupShow
import app.mot.wallpaper.logUnlockPopupUnlockClick
import adunit.AdPlacement
import ze.EmbeddedNativeAd
import ze.OnMixClickListener

class MotDetailActivity : BindingActivity<ActivityMotDetailBinding>(),
    View.OnClickListener {

    /**
     * Read from the Intent in initViews and may stay null. In that case initWallpaperViewData
     * returns early, but viewModel.attach still receives the null.
     */
    private var wallpaperItem: MotWallpaperItem? = null
    private val viewModel: MotDetailViewModel by viewModels()
    private var unlockDialogFragment: MotUnlockDialogFragment? = null
    /**
     * Page name stamped onto every TrackSpec that buildTrackSpec returns. It is read in initViews
     * from the "asmr_wallpaper" extra.
     */
    private var transformPageName = ""

    override fun getViewBinding(): ActivityMotDetailBinding {
        return ActivityMotDetailBinding.inflate(layoutInflater, null, false)
    }

    override fun initObservers() {
        super.initObservers()
        AdPlacement.addListener(adListener)
        val views = arrayOf(binding.ivClose, binding.tvButton)
        views.forEach { it.setOnClickListener(this) }
        // The status LiveData drives the button text, and onClick reads its current value to
        // choose between apply and unlock.
        viewModel.status.observe(this) {
            setViewStatus(it)
        }

        // Both the views and the view model get the new status, so later reads of status.value in
        // onClick see 10 or 1.
        viewModel.downloadComplete.observe(this) {
            if (it) {
                setViewStatus(10)
                viewModel.notifyStatus(10)
            } else {
                setViewStatus(1)
                viewModel.notifyStatus(1)
            }
        }

        // Each successful apply is logged and then handed to RateUsTracker, which may open the
        // rate screen.
        viewModel.applySuccess.observe(this) {
            logDetailApply(buildTrackSpec())
            RateUsTracker.openRateActivity(this, ResourceType.WALLPAPER.typeName)
        }

        viewModel.startApply.observe(this, EventObserver {
            launchApply()
            logUnlockPopupApplyClick(buildTrackSpec())
        })

        viewModel.startUnlock.observe(this, EventObserver {
            onStartUnlock()
            logUnlockPopupUnlockClick(buildTrackSpec())
        })

        // Back presses go through finishActivity, so OnMixClickListener.close runs before finish,
        // the same as when the close icon is tapped.
        onBackPressedDispatcher.addCallback(this) {
            finishActivity()
        }
        // Both callbacks return early once realBinding is null. On hide, subscribers keep the ad
        // container as it is.
        AdCoverManager.register(
            this,
            object : AdCoverManager.CoverObserver {
                override fun onCoverShow() {
                    ViewVisibilityUtils.show(
                        realBinding?.adContainer ?: return
                    )
                }

                override fun onCoverHide() {
                    if (!SubscribeManager.isSubscribed()) {
                        ViewVisibilityUtils.hide(
                            realBinding?.adContainer ?: return
                        )
                    }
                }
            })

    }

    override fun initStatusBar() {
        StatusBarHelper.setStatusBarColor2(
            this,
            ContextCompat.getColor(this, R.color.bg_common_status_color)
        )
    }

    override fun initViews() {
        super.initViews()
        intent?.let {
            wallpaperItem = IntentExtras.getParcelable(
                it,
                "wallpaper_item",
                MotWallpaperItem::class.java
            )
            transformPageName = IntentExtras.getString(
                it,
                "asmr_wallpaper"
            )
        }

        viewModel.attach(wallpaperItem)
        EmbeddedNativeAd.prepare(this)
        initWallpaperViewData()
    }

    private fun finishActivity() {
        OnMixClickListener.close(this)
        finish()
    }

    private fun initWallpaperViewData() {
        val wallpaperItem = wallpaperItem ?: return
        binding.tvTitle.text = wallpaperItem.title
        // 255 * 0.9 is 229.5, which toInt truncates to 229, so the button background is about 90%
        // opaque.
        binding.tvButton.background.alpha = (255 * 0.9f).toInt()

        // Prefers the GIF thumbnail and falls back to thumbUrl. The same colour shows while
        // loading and when loading fails.
        Glide.with(this)
            .load(StringUtils.firstNonEmpty(wallpaperItem.thumbUrlGif, wallpaperItem.thumbUrl))
            .placeholder(R.color.bg_common_res_placeholder_color)
            .error(R.color.bg_common_res_placeholder_color)
            .into(binding.previewIV)

        logDetailShow(buildTrackSpec())

        // The unlock dialog opens as soon as the screen is filled, before any tap.
        showMotUnlockDialog()
        logUnlockPopupShow(buildTrackSpec())
        AsmrDetail.show(
            binding.adContainer, this@MotDetailActivity
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                finishActivity()
            }

            R.id.tvButton -> {
                // Only statuses 10 and 1 react. While downloading (20) or waiting for the ad (30),
                // taps do nothing.
                when (viewModel.status.value) {
                    10 -> {
                        launchApply()
                        logDetailApplyClick(buildTrackSpec())
                    }

                    1 -> {
                        showMotUnlockDialog()
                        logDetailUnlockClick(buildTrackSpec())
                    }
                }
            }
        }
    }

    private fun setViewStatus(status: Int) {
        when (status) {
            10 -> {
                realBinding?.tvButton?.text = getString(R.string.apply)
            }

            20 -> {
                realBinding?.tvButton?.text = getString(R.string.downloading)
            }

            // waiting for the unlock ad: the button text stays as it is
            30 -> {
            }

            else -> {
                realBinding?.tvButton?.text = getString(R.string.unlock)
            }
        }
    }

    /**
     * Keeps a single fragment instance and skips show while it is already on screen, so repeated
     * taps never stack dialogs.
     */
    private fun showMotUnlockDialog() {
        if (unlockDialogFragment == null) {
            unlockDialogFragment = MotUnlockDialogFragment.newInstance()
        }

        unlockDialogFragment?.let {
            if (it.isDialogShowing()) {
                return
            }
            it.show(supportFragmentManager, "UnlockDialog")
        }
    }

    /**
     * Allows state loss on dismiss so the call works even after state was saved, then opens the
     * set-as dialog.
     */
    private fun launchApply() {
        unlockDialogFragment?.let {
            if (it.isDialogShowing()) {
                it.dismissAllowingStateLoss()
            }
        }

        MotSetAsDialogFragment.newInstance(buildTrackSpec())
            .show(supportFragmentManager, "SetWallpaper")
    }

    // 解锁操作
    private fun onStartUnlock() {
        // When no ad is ready, status 30 plus the wait flag make onUnlockAdLoaded show the ad as
        // soon as it finishes loading.
        if (AdPlacement.isReady()) {
            AdPlacement.show(this)
        } else {
            viewModel.notifyStatus(30)
            viewModel.waitUnlockAd()
            AdPlacement.loadAd2(this)
        }
    }

    /**
     * Rewarded-ad callbacks shared with onResume preloading. onAdClosed passes on whether the
     * reward was earned.
     */
    private val adListener = object : TrackedRewardAd() {
        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            this@MotDetailActivity.onUnlockAdLoaded()
        }

        override fun onAdLoadError(oid: String, msg: String) {
            super.onAdLoadError(oid, msg)
            onUnlockError()
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            onUnlockEnd(isRewardEarned())
        }
    }

    // 广告解锁结束(关闭或点击奖励)
    private fun onUnlockEnd(isReward: Boolean) {
        // Clears the wait flag first, so a later load callback will not show a second ad. Closing
        // without a reward returns the button to unlock.
        viewModel.closeWaitUnlockAd()
        if (isReward) {
            viewModel.unlock()
            logDetailUnlock(buildTrackSpec())
        } else {
            viewModel.notifyStatus(1)
        }
    }

    // 广告丢失
    private fun onUnlockError() {
        // Errors only count while a tap is waiting. A failed background preload leaves the status
        // untouched.
        if (viewModel.hasWaitAd) {
            viewModel.notifyStatus(1)
            viewModel.closeWaitUnlockAd()
        }
    }

    // 加载完广告
    private fun onUnlockAdLoaded() {
        // With a waiting tap, the ad is shown now. If show returns false, the status drops back to
        // 1 so the user can retry. Without a waiting tap, the load is just a preload.
        if (viewModel.hasWaitAd) {
            if (!AdPlacement.show(this)) {
                viewModel.notifyStatus(1)
            }
        }
        viewModel.closeWaitUnlockAd()
    }

    private fun buildTrackSpec(): TrackSpec {
        // Built fresh on every call from the possibly null item, then tagged with the page name.
        val spec = wallpaperItem.toTrackSpec()
        spec.pageName = transformPageName
        return spec
    }

    override fun onResume() {
        super.onResume()
        // Preloads both ads on every resume, so an unlock tap can usually show an ad at once. VIP
        // users get the ad container hidden.
        AdPlacement.loadAd2(this)
        OnMixClickListener.loadAd2(this)
        if (SubscribeManager.isVip()) {
            AdLayoutHelper.hide(binding.adContainer)
        }
    }

    override fun onDestroy() {
        // Removed before super to match addListener in initObservers, so ad callbacks stop
        // reaching this activity once it is destroyed.
        AdPlacement.removeListener(adListener)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "MotDetailActivity"

        @JvmStatic
        fun newIntent(context: Context, item: MotWallpaperItem, pageName: String): Intent {
            val intent = Intent(context, MotDetailActivity::class.java)
            intent.putExtra("wallpaper_item", item)
            IntentExtras.setPageName(intent, pageName)
            return intent
        }
    }
}
