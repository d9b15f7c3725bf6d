/*
 * Shows one cool-font resource as a dialog-style detail screen. It reads the resource from the
 * launching intent, hands it to ZalleRioContentViewModel, and renders the view model's title,
 * status and download progress. Taps are routed by the current CoolFontStatus to an unlock bottom
 * sheet, a download, or an apply call, and a successful apply opens TryoutZalleRioActivity and
 * closes this screen. A config flag chooses between a subscribe banner and an expandable bottom
 * sheet holding a recommendation fragment, whose state callbacks restyle backgrounds, titles and
 * the status bar.
 */
package com.bralerix.zallerio.dialog

import app.core.log.clickWithoutLog
import app.support.StatusBarHelper
import app.track.ZalleRioTracker
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import base.BindingActivity

import ads.ApplyInterstitialAd
import ads.ContentCloseAd
import ads.ContentEnterAd
import ads.ContentNativeAd
import ads.DetailInterstitialAd
import ads.ListNativeAd
import ads.TryoutInterstitialAd
import ads.TryoutNativeAd
import ads.UnlockNativeAd
import ads.UnlockRewardAd

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.guide.ZalleRioGuideFragment
import com.bralerix.zallerio.guide.GuideDialogListener
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.tryout.TryoutZalleRioActivity
import com.bralerix.zallerio.ui.viewmodel.ZalleRioContentViewModel
import com.bralerix.mix.list.MixFeedCallback
import com.bralerix.mix.list.MixResourceListFragment
import com.bralerix.widget.hide
import com.bralerix.widget.invisible
import com.bralerix.widget.show
import com.bralerix.widget.showOrGone
import com.synovik.inputmethod.databinding.ActivityZalleRioContentDialog3Binding
import com.wallo.util.EventObserver

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import config.ConfigStore
import checker.NetworkChecker
import ff.FeatureToggle
import letter.CoolFontLetter
import navigation.ActivityLauncher
import navigation.getParcelableCompat
import navigation.isFromPush
import status.CoolFontStatus

/**
 * The UnlockResourceController overrides apply or unlock the resource, store a download listener
 * and supply the unlock ads and title. The GuideDialogListener overrides finish the screen and
 * mirror a page title into both guide title views.
 */
class ZalleRioContentDialog3Activity : BindingActivity<ActivityZalleRioContentDialog3Binding>(), UnlockResourceController, GuideDialogListener {

    private val viewModel: ZalleRioContentViewModel by viewModels()
    /**
     * Stays null until setResourceListener is called, and every forward to it is null-safe, so
     * progress events before that point are dropped.
     */
    private var resourceDownloadListener: UnlockDownloadListener? = null
    /**
     * Filled from the "key_source" extra, or empty when it is absent. It is reused for the tryout
     * TrackSpec, the guide fragment and the recommend-show report.
     */
    private var reportPageName: String = "";

    /**
     * These are created lazily on first use and then reused, so repeated expand and collapse
     * changes don't build new drawables.
     */
    private var bottomCollapsedDrawableCache: Drawable? = null
    private var bottomExpandDrawableCache: Drawable? = null
    private var cachedStatusBarExpandColor: Int = -1

    /**
     * Lets other code in the process close this screen with a local broadcast of
     * "action_finish_cool_font_content". It returns early when the activity is already finishing,
     * so finish is not called twice.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isFinishing) return
            if (intent?.action == "action_finish_cool_font_content") {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below API 26 the screen is forced to portrait, and from API 26 on no orientation is set
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun getPageName(): String {
        return "ZalleRioContentActivity"
    }

    override fun getViewBinding(): ActivityZalleRioContentDialog3Binding {
        return ActivityZalleRioContentDialog3Binding.inflate(layoutInflater, null, false)
    }

    /**
     * A transparent status bar matches the collapsed sheet, and behaviorCallback switches it to
     * white on expand and back again on collapse.
     */
    override fun initStatusBar() {
        StatusBarHelper.setTransparent(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        val filter = IntentFilter("action_finish_cool_font_content")
        // This registration is paired with the unregister in onDestroy, and both use the
        // application context's LocalBroadcastManager.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(finishReceiver, filter)

        viewModel.zalleRioTitle.observe(this) { title ->
            binding.tvZalleRioTitle.text = title
        }
        viewModel.zalleRioContents.observe(this) {
            setZalleRioPreview(it)
        }
        // Values 0..100 go to onProgress, and values of 100 or more also call onDownloaded. For
        // example, 100 gives onProgress(100) followed by onDownloaded(). Values above 100 only
        // give onDownloaded, and negative values give nothing.
        viewModel.downloadingProgress.observe(this) {
            if (it in 0..100) {
                resourceDownloadListener?.onProgress(it)
            }
            if (it >= 100) {
                resourceDownloadListener?.onDownloaded()
            }
        }
        viewModel.zalleRioStatus.observe(this) {
            onZalleRioStatusChanged(it)
        }
        viewModel.zalleRioApplied.observe(this, EventObserver {
            onApplySuccessful()
        })
        // Mode 1 asks the view model to recheck the limit lock and mode 3 the limit over time.
        // Null content and any other mode are ignored.
        LimitManager.getLockedStatus().observe(this) { event ->
            event.peekContent()?.let {
                when(it.mode) {
                    1 -> {
                        viewModel.updateStatusIfLimitLocked()
                    }
                    3 -> {
                        viewModel.updateStatusIfLimitOverTime()
                    }
                }
            }
        }
        // Closing goes through finishActivity, so the close ad is attempted before the screen
        // finishes.
        binding.ivClose.setOnClickListener {
            finishActivity()
        }
        binding.clUnlock.setOnClickListener {
            val trackSpec = viewModel.buildTrackSpec(intent)
            ActivityLauncher.launch(this, SubscribeActivity.newIntent(this, trackSpec, 1))
        }
        // backCallBack is created enabled and never disabled, so back presses on this screen are
        // always handled by it.
        onBackPressedDispatcher.addCallback(this, backCallBack)
        // While an ad cover is shown, the page's ad container is hidden. When the cover goes away,
        // the container comes back only for users who are not subscribed.
        AdCoverManager.register(this, object : AdCoverManager.CoverObserver {
            override fun onCoverShow() {
                binding.adContainer.hide()
            }

            override fun onCoverHide() {
                if (!SubscribeManager.isSubscribed()) {
                    binding.adContainer.show()
                }
            }
        })
    }

    private fun initZalleRioLetters() {
        // Letter taps do nothing until zalleRioStatus holds a value. After that, each tap reports
        // a letter click and acts as the main button would for that status.
        binding.zallerioLayout.setOnKeyClickListener {
            viewModel.zalleRioStatus.value?.let {
                viewModel.reportResLetterClick(intent)
                onClickItemAction(it)
            }
        }
        binding.zallerioLayout.bindResource(viewModel.zalleRioResource)
    }

    override fun initViews() {
        // Without the resource extra the screen finishes and initViews returns at once, so no
        // resource is attached and no listeners are set.
        val resource = intent.getParcelableCompat("key_resource", ZalleRioResouce::class.java)
            ?: run {
                finish()
                return
            }
        reportPageName = intent.getStringExtra("key_source").orEmpty()

        viewModel.attachResource(resource)
        viewModel.reportShow(intent)
        val hasPushRoute = intent.getBooleanExtra("has_push_route", false)
        // The enter ad is skipped when the screen is opened from a push or with "has_push_route"
        // set.
        if (!intent.isFromPush() && !hasPushRoute) {
            ContentEnterAd.showAd(this)
        }
        initZalleRioLetters()
        // Only the exact string "1" enables the recommendation sheet, and any other value shows
        // the subscribe banner. refreshSubscribeUnlock reads this flag again later.
        hasShowRecommend = ConfigStore.getInstance().getString("cf_detail_recommend_config") == "1"
        if (hasShowRecommend) {
            binding.clUnlock.hide()
            binding.bottomView.show()
            initBottomGuideViews()
        } else {
            binding.clUnlock.show()
            binding.bottomView.hide()
        }
        // Opens the unlock sheet in mode 0 with a TrackSpec built from this intent.
        // updateButtonStatus makes this button visible only when the status is LOCKED.
        binding.ivUnlock.clickWithoutLog(300) {
            val fragment = UnlockBottomSheetFragment.setMode(0)
                .putTrackSpec(viewModel.buildTrackSpec(intent))
                .createWithExtras(this)
            UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
            viewModel.reportUnlockClick(intent)
        }
        binding.ivButton.clickWithoutLog(300) {
            // ADD starts the download dialog and APPLY applies the resource. Any other status,
            // including DOWNLOADING and null, ignores the tap.
            when (viewModel.zalleRioStatus.value) {
                CoolFontStatus.ADD -> showDownloadDialog()
                CoolFontStatus.APPLY -> applyResource()
                else -> {}
            }
        }
    }

    private fun onClickItemLetter(letter: CoolFontLetter?) {
        letter ?: return
        letter.getContent()
        // Reporting needs an attached resource and an available network, and if either is missing
        // the method returns silently.
        if (viewModel.zalleRioResource == null) return
        if (NetworkChecker.isUnavailable(this)) return
        viewModel.reportResLetterClick(intent)
    }

    private fun onClickItemAction(status: CoolFontStatus) {
        // ADD opens the download dialog and LOCKED opens the unlock sheet in mode 0. DOWNLOADING
        // is ignored, and every other status, such as APPLY, applies the resource.
        when (status) {
            CoolFontStatus.ADD -> showDownloadDialog()
            CoolFontStatus.LOCKED -> {
                val fragment = UnlockBottomSheetFragment.setMode(0)
                    .putTrackSpec(viewModel.buildTrackSpec(intent))
                    .createWithExtras(this)
                UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
                viewModel.reportUnlockClick(intent)
            }

            CoolFontStatus.DOWNLOADING -> {}
            else -> applyResource()
        }
    }

    override fun applyResource() {
        // The report is sent before applying. The result comes back later through zalleRioApplied,
        // which leads to onApplySuccessful.
        viewModel.reportApplyClick(intent)
        viewModel.applyCurrentZalleRio()
    }

    override fun setResourceListener(listener: UnlockDownloadListener?) {
        resourceDownloadListener = listener;
    }

    private fun onApplySuccessful() {
        // This report uses the activity's own intent, so it must stay before the local val intent
        // below, which shadows it.
        viewModel.reportApplied(intent)
        val trackSpec = TrackSpec()
        // The tryout screen gets a fresh TrackSpec that carries only the page name. Calling finish
        // after the launch removes this screen, so backing out of the tryout screen does not
        // return here.
        trackSpec.setPageName(reportPageName)
        val intent = TryoutZalleRioActivity.createIntent(this@ZalleRioContentDialog3Activity, trackSpec)
        ActivityLauncher.launch(this@ZalleRioContentDialog3Activity, intent)
        finish()
    }

    override fun onRestart() {
        super.onRestart()
        // Runs when the activity comes back from the stopped state, so the status picks up changes
        // made while another screen was in front.
        viewModel.refreshZalleRioStatus()
    }

    override fun onResume() {
        // Each resume reloads the native ad and rechecks the subscription. It also preloads the
        // ads and refreshes banner and button visibility, so returning from SubscribeActivity
        // updates the screen.
        super.onResume()
        val ad = ContentNativeAd
        ad.loadAd(binding.adContainer, this)
        viewModel.updateStatusIfSubscribed()
        preloadAds()
        refreshSubscribeUnlock()
    }

    /**
     * These three getters provide the unlock flow's embedded ad, its reward ad and the title shown
     * after unlocking.
     */
    override fun getEmbeddedAd(): BannerAd = UnlockNativeAd

    override fun getUnlockAd(): InterstitialAd2 = UnlockRewardAd

    override fun getUnlockedTitle() = getString(R.string.unlock_successfully)

    private fun preloadAds() {
        UnlockNativeAd.preload(this)
        UnlockRewardAd.preload(this)
        ListNativeAd.preload(this)
        DetailInterstitialAd.preload(this)
        ContentNativeAd.preload(this)
        ContentEnterAd.preload(this)
        ContentCloseAd.preload(this)
        TryoutNativeAd.preload(this)
        TryoutInterstitialAd.preload(this)
        ApplyInterstitialAd.preload(this)
    }

    override fun onDestroy() {
        val manager = LocalBroadcastManager.getInstance(applicationContext)
        // The receiver is unregistered before super.onDestroy, matching the registration in
        // initObservers.
        manager.unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    override fun onDismiss() {
        // Finishes directly without trying ContentCloseAd, unlike the close button and the back
        // press.
        finish()
    }

    override fun onPageTitle(title: String) {
        // realBinding is used instead of binding, so the title update is skipped when it is null.
        realBinding?.let {
            it.tvGuideTitle.text = title
            it.tvGuideTopTitle.text = title
        }
    }

    override fun unlockResource() {
        // The steps run in order: unlock, report, then tell the listener a download has started.
        // After that, the listener receives downloadingProgress values from initObservers.
        viewModel.unlockZalleRio()
        viewModel.reportUnlocked(intent)
        resourceDownloadListener?.onStartDownload()
    }

    private fun setZalleRioPreview(list: List<Item>) {
    }

    private fun updateButtonStatus(isDownloaded: Boolean) {
        // True shows ivButton and removes ivUnlock, and false does the reverse, so exactly one of
        // the two is visible. Both callers pass status != LOCKED.
        binding.ivUnlock.showOrGone(!isDownloaded)
        binding.ivButton.showOrGone(isDownloaded)
    }

    private fun onZalleRioStatusChanged(status: CoolFontStatus) {
        updateButtonStatus(status != CoolFontStatus.LOCKED)
        // ADD shows the download label and DOWNLOADING the downloading label. Every other status
        // gets the apply title, including LOCKED, where the button is hidden anyway.
        val strResId = when (status) {
            CoolFontStatus.ADD -> R.string.download
            CoolFontStatus.DOWNLOADING -> R.string.downloading_text
            else -> R.string.action_apply_title
        }
        binding.ivButton.text = getText(strResId)
    }

    private fun showDownloadDialog() {
        // Opens the sheet in mode 1 and starts the download right away. It then reports both an
        // unlock click and a free unlock.
        val fragment = UnlockBottomSheetFragment.setMode(1)
            .putTrackSpec(viewModel.buildTrackSpec(intent))
            .createWithExtras(this)
        UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
        viewModel.downloadZalleRio()
        viewModel.reportUnlockClick(intent)
        viewModel.reportUnlockedForFree(intent)
    }

    private val backCallBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // An expanded sheet is collapsed first and the press is consumed. Only when there is
            // no expanded sheet does back finish through finishActivity, and bottomBehavior is
            // null when the recommendation is off.
            bottomBehavior?.takeIf { it.state == BottomSheetBehavior.STATE_EXPANDED }?.let {
                it.state = BottomSheetBehavior.STATE_COLLAPSED
                return
            }
            finishActivity()
        }
    }

    private fun refreshSubscribeUnlock() {
        // The banner is visible only when the recommendation is off and the user is not
        // subscribed. For example, with hasShowRecommend false and a subscribed user, it is
        // hidden.
        binding.clUnlock.isVisible = !hasShowRecommend && !SubscribeManager.isSubscribed()
        viewModel.zalleRioStatus.value?.let {
            updateButtonStatus(it != CoolFontStatus.LOCKED)
        }
    }

    private fun finishActivity() {
        ContentCloseAd.showAd(this)
        finish()
    }

    private fun initBottomGuideViews() {
        // The sheet cannot be hidden, so it only moves between collapsed and expanded.
        // behaviorCallback keeps the styling in step with each state.
        bottomBehavior = BottomSheetBehavior.from<View>(binding.bottomView).also {
            it.isHideable = false
            it.addBottomSheetCallback(behaviorCallback)
        }

        // The "mixlist_config" toggle picks either the mix list fragment with the shared
        // mixCallback or the guide fragment with the page name.
        val zalleRioGuideFragment = if (FeatureToggle.isEnabled("mixlist_config")) {
            MixResourceListFragment.withCategory("coolfonts_detail_recommen_mixlist").newInstance(mixCallback)

        } else {
            ZalleRioGuideFragment.newInstance(reportPageName)
        }
        // The tag check stops a second fragment from being added when one with "GuideFragment" is
        // already present. executePendingTransactions then runs the add at once instead of later.
        if (supportFragmentManager.findFragmentByTag("GuideFragment") == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainer, zalleRioGuideFragment, "GuideFragment")
                commitAllowingStateLoss()
            }
        }
        supportFragmentManager.executePendingTransactions()

        // The back arrow collapses the sheet only when it is expanded, and the drag handle below
        // expands it only when it is collapsed.
        binding.ivGuideBack.setOnClickListener {
            if (bottomBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        binding.ivFakeDragHandle.setOnClickListener {
            if (bottomBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * onStateChanged writes this value and onSlide reads it, so slide effects can be limited to
     * drags.
     */
    private var currentSheetState = BottomSheetBehavior.STATE_COLLAPSED
    val resourcePage: FragmentActivity
        get() = this

    private fun getBottomCollapsedDrawable(): Drawable? {
        if (bottomCollapsedDrawableCache == null) {
            bottomCollapsedDrawableCache = ContextCompat.getDrawable(applicationContext, R.drawable.bg_cool_font_guide_top_content)
        }
        return bottomCollapsedDrawableCache
    }

    private fun getBottomExpandDrawable(): Drawable? {
        if (bottomExpandDrawableCache == null) {
            bottomExpandDrawableCache = ColorDrawable(ContextCompat.getColor(applicationContext, R.color.white))
        }
        return bottomExpandDrawableCache
    }

    private fun getStatusBarExpandColor(): Int {
        // The white color is loaded on first call, with -1 meaning it has not been loaded yet.
        if (cachedStatusBarExpandColor == -1) {
            cachedStatusBarExpandColor = ContextCompat.getColor(applicationContext, R.color.white)
        }
        return cachedStatusBarExpandColor
    }


    private var hasShowRecommend = false

    private val behaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Expanded makes the sheet white, makes the handle invisible while keeping its space,
        // shows the title and turns the status bar white. Collapsed moves the top drawable to
        // llGuideGroup and makes the status bar transparent. Other states only hide the title.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            currentSheetState = newState
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    realBinding?.apply {
                        llGuideGroup.background = null
                        bottomView.background = getBottomExpandDrawable()
                        ivFakeDragHandle.invisible()
                        flGuideTitle.show()
                    }
                    StatusBarHelper.setColor(this@ZalleRioContentDialog3Activity, getStatusBarExpandColor())
                    // The flag starts true and is cleared after the first report, so recommendShow
                    // is sent at most once for each activity instance.
                    if (hasReportRecommendShow) {
                        // 曝光上报
                        ZalleRioTracker.recommendShow(reportPageName)
                        hasReportRecommendShow = false

                    }
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    realBinding?.apply {
                        bottomView.background = null
                        llGuideGroup.background = getBottomCollapsedDrawable()
                        ivFakeDragHandle.show()
                        flGuideTitle.hide()
                    }
                    StatusBarHelper.setTransparent(this@ZalleRioContentDialog3Activity)
                }
                else -> {
                    realBinding?.apply {
                        flGuideTitle.hide()
                    }
                }
            }
        }

        // The collapsed look is restored only while dragging and only when the offset is strictly
        // between 0 and 1. For example, a drag at 0.4 restores it, but settling after release or
        // an offset of exactly 1 leaves the styling to onStateChanged.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // 只有拖动状态下才处理动态效果
            if (slideOffset > 0f && currentSheetState == BottomSheetBehavior.STATE_DRAGGING && slideOffset < 1f) {
                // 1. 移除 bottomView 背景
                realBinding?.apply {
                    bottomView.background = null

                    // 2. 将 bottomCollapsedDrawable 添加到 ll_guide_group 背景
                    llGuideGroup.background = getBottomCollapsedDrawable()

                    // 3. 显示 ivFakeDragHandle
                    ivFakeDragHandle.show()
                }
            }
        }
    }

    private var hasReportRecommendShow = true

    private val mixCallback = MixCallback()

    /**
     * This stays null when the recommendation is off, because initBottomGuideViews is not called,
     * so every use of it is null-safe.
     */
    private var bottomBehavior: BottomSheetBehavior<View>? = null

    /**
     * Gives the mix list the same fixed string for both report source and layout. It provides no
     * feed ad and ignores scroll state changes.
     */
    private class MixCallback : MixFeedCallback {
        override fun getReportSource(): String {
            return "coolfonts_detail_recommen"
        }

        override fun getReportLayout(): String {
            return "coolfonts_detail_recommen"
        }

        override fun getFeedAd(): BannerAd? {
            return null
        }

        override fun onScrollStateChanged(newState: Int) {}
    }
}
