/*
 * Shows a detail screen for one ZalleRio resource taken from the launching intent and runs its
 * unlock, download and apply flow. The view model holds the resource and publishes its status,
 * title, download progress and an applied event. Observers turn the status into button text and
 * visibility, and pass progress to whichever listener an unlock sheet registers through
 * setResourceListener. On the applied event they open the tryout screen and finish. A remote
 * config flag chooses between a subscribe banner and a draggable bottom sheet that hosts a
 * recommendation fragment; the sheet's expanded or collapsed state drives backgrounds, status bar
 * color and the back key.
 */
package com.bralerix.zallerio.dialog

import ads.AdExitHelper
import ads.AdHostBanner
import ads.AdPreloadHelper
import ads.CloseAdSlot
import ads.EmbeddedAdSlot
import ads.EnterAdSlot
import ads.InterstitialAdSlot
import app.ad.NativeAdSlot
import ads.ResumeAdSlot
import ads.UnlockAdProvider
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BindingActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.limit.LimitLockedStatus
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
import com.bralerix.widget.toGone
import com.bralerix.widget.toInvisible
import com.bralerix.widget.toVisible
import com.bralerix.widget.visibleIf
import com.synovik.inputmethod.databinding.ActivityZalleRioContentDialog2Binding
import com.wallo.util.EventObserver
import config.ConfigStore
import checker.NetworkChecker
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.clickWithThrottling
import ff.FeatureToggle
import letter.CoolFontLetter
import navigation.ActivityLauncher
import navigation.IntentExtras
import status.CoolFontStatus
import app.support.StatusBarHelper
import app.track.ZalleRioTracker

/**
 * Implements GuideDialogListener for title updates and dismissal, and UnlockResourceController so
 * unlock sheets can apply or unlock the resource, register a download listener and fetch the ad
 * objects.
 */
class ZalleRioContentDialog2Activity : BindingActivity<ActivityZalleRioContentDialog2Binding>(),
    GuideDialogListener, UnlockResourceController {

    private val viewModel by viewModels<ZalleRioContentViewModel>()

    /**
     * Set through setResourceListener and receives progress, download-finished and start-download
     * callbacks; while it is null those events are dropped.
     */
    private var resourceDownloadListener: UnlockDownloadListener? = null

    /**
     * Assigned only in initBottomGuideViews, so it stays null in banner mode and the back key and
     * handle clicks then take their non-sheet paths.
     */
    private var bottomBehavior: BottomSheetBehavior<View>? = null

    /**
     * Last state seen by onStateChanged; onSlide reads it so that restyling happens only while the
     * user is actively dragging.
     */
    private var currentSheetState: Int = BottomSheetBehavior.STATE_COLLAPSED

    /**
     * Filled from the key_source extra, or empty when that extra is absent; passed to the guide
     * fragment, the recommend tracker and the tryout track spec.
     */
    private var reportPageName: String = ""

    // 是否显示推荐内容，由远程配置决定
    private var hasShowRecommend: Boolean = false

    private var _bottomCollapsedDrawable: Drawable? = null
    /**
     * Loads the drawable from application resources on first read and caches it for every later
     * call.
     */
    private val bottomCollapsedDrawable: Drawable? get() {
        if (_bottomCollapsedDrawable == null) {
            _bottomCollapsedDrawable = ContextCompat.getDrawable(
                applicationContext,
                R.drawable.bg_cool_font_guide_top_content
            )
        }
        return _bottomCollapsedDrawable
    }

    private var _bottomExpandDrawable: Drawable? = null
    /**
     * Built once from R.color.white and reused as the expanded sheet background.
     */
    private val bottomExpandDrawable: Drawable? get() {
        if (_bottomExpandDrawable == null) {
            val color = ContextCompat.getColor(applicationContext, R.color.white)
            _bottomExpandDrawable = ColorDrawable(color)
        }
        return _bottomExpandDrawable
    }

    private var _statusBarExpandColor: Int = Color.WHITE
    /**
     * Color.WHITE is -1 as an ARGB int, so the first read passes this check and loads
     * R.color.white into the cache.
     */
    private val statusBarExpandColor: Int get() {
        if (_statusBarExpandColor == -1) {
            _statusBarExpandColor = ContextCompat.getColor(applicationContext, R.color.white)
        }
        return _statusBarExpandColor
    }

    /**
     * Enabled from construction; initObservers registers it with the dispatcher.
     */
    private val backCallBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val behavior = bottomBehavior
            // An expanded sheet only collapses on back, so a second back press is needed to leave
            // the screen.
            if (behavior != null && behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                return
            }
            // Any other state, including banner mode where no sheet exists, shows the close ad
            // before finishing.
            finishActivity()
        }
    }

    override fun initViews() {
        val resource = IntentExtras.getExtra(intent, "key_resource", ZalleRioResouce::class.java)
        // Without a resource nothing can be shown, so the activity closes before any view or ad
        // work.
        if (null == resource) {
            finish()
            return
        }
        reportPageName = intent.getStringExtra("key_source") ?: ""
        viewModel.attachResource(resource)
        viewModel.reportShow(intent)

        val hasPushRoute = intent.getBooleanExtra("has_push_route", false)
        // The enter ad is skipped when the screen was opened from a push or when has_push_route is
        // true.
        if (!IntentExtras.isFromPush(intent) && !hasPushRoute) {
            EnterAdSlot.showAd(this)
        }

        initZalleRioLetters()
        // Only the exact string "1" turns on recommend mode; a missing or different value gives
        // false and shows the subscribe banner.
        hasShowRecommend = ConfigStore.getInstance().getString("cf_detail_recommend_config") == "1"

        if (hasShowRecommend) {
            binding.clUnlock.toGone()
            binding.bottomView.toVisible()
            initBottomGuideViews()
        } else {
            binding.clUnlock.toVisible()
            binding.bottomView.toGone()
        }

        // Throttled to 300 ms so repeated taps open only one sheet; mode 0 is the locked-unlock
        // sheet.
        binding.ivUnlock.clickWithThrottling(300) {
            val fragment = UnlockBottomSheetFragment.setMode(0)
                .putTrackSpec(viewModel.buildTrackSpec(intent))
                .createWithExtras(this@ZalleRioContentDialog2Activity)
            UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
            viewModel.reportUnlockClick(intent)
        }

        binding.ivButton.clickWithThrottling(300) {
            // Only ADD and APPLY act here; DOWNLOADING is ignored, and for LOCKED this button is
            // hidden by updateButtonStatus.
            when (viewModel.zalleRioStatus.value) {
                CoolFontStatus.ADD -> showDownloadDialog()
                CoolFontStatus.APPLY -> applyResource()
                else -> {}
            }
        }
    }

    private fun finishActivity() {
        CloseAdSlot.showAd(this)
        finish()
    }

    /**
     * Opens the mode 1 sheet before starting the download, so the sheet can attach its listener
     * and receive progress; both the unlock click and the free unlock are reported.
     */
    private fun showDownloadDialog() {
        val fragment = UnlockBottomSheetFragment.setMode(1)
            .putTrackSpec(viewModel.buildTrackSpec(intent))
            .createWithExtras(this)
        UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
        viewModel.downloadZalleRio()
        viewModel.reportUnlockClick(intent)
        viewModel.reportUnlockedForFree(intent)
    }

    /**
     * Unlike ivButton, a LOCKED status here opens the unlock sheet, and any status other than ADD,
     * LOCKED and DOWNLOADING applies the resource.
     */
    private fun onClickItemAction(action: CoolFontStatus) {
        when (action) {
            CoolFontStatus.ADD -> showDownloadDialog()
            CoolFontStatus.LOCKED -> {
                val fragment = UnlockBottomSheetFragment.setMode(0)
                    .putTrackSpec(viewModel.buildTrackSpec(intent))
                    .createWithExtras(this)
                UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
                viewModel.reportUnlockClick(intent)
            }
            CoolFontStatus.DOWNLOADING -> {
                /* no-op */
            }
            // CoolFontStatus.APPLY
            else -> applyResource()
        }
    }

    private fun initBottomGuideViews() {
        // BottomSheetBehavior.from throws if bottomView has no BottomSheetBehavior in its
        // CoordinatorLayout params. Disabling hiding keeps the sheet between collapsed and
        // expanded.
        bottomBehavior = BottomSheetBehavior.from(binding.bottomView)
        bottomBehavior?.apply {
            isHideable = false
            addBottomSheetCallback(behaviorCallback)
        }
        // The mix list fragment is used when the mixlist_config toggle is on, otherwise the guide
        // fragment with the report page name.
        val fragment: Fragment = if (FeatureToggle.isEnabled("mixlist_config")) {
            MixResourceListFragment.withCategory("coolfonts_detail_recommen_mixlist")
                .newInstance(mixCallback)
        } else {
            ZalleRioGuideFragment.newInstance(reportPageName)
        }

        // Checking the tag keeps a fragment restored after recreation from being added a second
        // time; the newly built instance is then simply unused.
        if (supportFragmentManager.findFragmentByTag("GuideFragment") == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment, "GuideFragment")
                .commitAllowingStateLoss()
        }
        // Runs the add immediately instead of waiting for the queued transaction.
        supportFragmentManager.executePendingTransactions()
        binding.ivGuideBack.setOnClickListener {
            val behavior = bottomBehavior
            if (behavior != null && behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        binding.ivFakeDragHandle.setOnClickListener {
            val behavior = bottomBehavior
            if (behavior != null && behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private val behaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Restyles only mid-drag: with state DRAGGING an offset of 0.5 switches to the rounded
            // collapsed background, while offsets of exactly 0 or 1 and settling after release
            // leave it unchanged.
            if (slideOffset > 0f && currentSheetState == BottomSheetBehavior.STATE_DRAGGING && slideOffset < 1f) {
                // Does nothing while realBinding is null.
                realBinding?.run {
                    bottomView.background = null
                    llGuideGroup.background = bottomCollapsedDrawable
                    ivFakeDragHandle.toVisible()
                }
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            currentSheetState = newState
            when (newState) {
                // Expanded shows a plain white sheet with a title bar, hides the fake drag handle
                // and tints the status bar to match.
                BottomSheetBehavior.STATE_EXPANDED -> {
                    realBinding?.run {
                        llGuideGroup.background = null
                        bottomView.background = bottomExpandDrawable
                        ivFakeDragHandle.toInvisible()
                        flGuideTitle.toVisible()
                    }
                    StatusBarHelper.setStatusBarColor(
                        this@ZalleRioContentDialog2Activity,
                        statusBarExpandColor
                    )
                    // Reports the recommend impression only on the first expansion of this
                    // activity instance, then clears the flag.
                    if (hasReportRecommendShow) {
                        ZalleRioTracker.recommendShow(reportPageName)
                        hasReportRecommendShow = false
                    }
                }

                // Collapsed restores the rounded guide background, the drag handle and the default
                // status bar.
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    realBinding?.run {
                        bottomView.background = null
                        llGuideGroup.background = bottomCollapsedDrawable
                        ivFakeDragHandle.toVisible()
                        flGuideTitle.toGone()
                    }
                    StatusBarHelper.resetStatusBar(this@ZalleRioContentDialog2Activity)
                }

                else -> {
                    // Dragging, settling and other intermediate states hide the title bar only.
                    realBinding?.run {
                        flGuideTitle.toGone()
                    }
                }
            }
        }
    }

    /**
     * Starts true and is cleared after the first recommend impression report in onStateChanged.
     */
    private var hasReportRecommendShow: Boolean = true

    override fun initStatusBar() {
        StatusBarHelper.resetStatusBar(this)
    }

    private fun setZalleRioPreview(contents: List<Item>) {
    }

    override fun applyResource() {
        // Reports the click before asking the view model to apply; success arrives later through
        // zalleRioApplied.
        viewModel.reportApplyClick(intent)
        viewModel.applyCurrentZalleRio()
    }

    override fun unlockResource() {
        // Unlocks, reports, then tells the registered listener to start its download view; without
        // a listener only the first two steps run.
        viewModel.unlockZalleRio()
        viewModel.reportUnlocked(intent)
        resourceDownloadListener?.onStartDownload()
    }

    override fun setResourceListener(listener: UnlockDownloadListener?) {
        resourceDownloadListener = listener
    }

    override fun getPageName(): String = "ZalleRioContentActivity"

    /**
     * Returns the shared ad slot objects themselves rather than building new ads.
     */
    override fun getEmbeddedAd(): BannerAd? = EmbeddedAdSlot

    override fun getUnlockedTitle(): String = getString(R.string.unlock_successfully)

    override fun getUnlockAd(): InterstitialAd2? = UnlockAdProvider

    fun getResourcePage(): FragmentActivity? = this

    override fun onRestart() {
        // Re-reads the status when returning from another activity, for example after subscribing.
        super.onRestart()
        viewModel.refreshZalleRioStatus()
    }

    override fun onResume() {
        super.onResume()
        val adContainer = binding.adContainer
        // Shows the resume ad in adContainer, then refreshes the subscribed status, preloads ads
        // and re-applies the banner and button visibility.
        ResumeAdSlot.show(adContainer, this)
        viewModel.updateStatusIfSubscribed()
        preloadAds()
        refreshSubscribeUnlock()
    }

    override fun onDestroy() {
        // Paired with the registration in initObservers.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    override fun onPageTitle(title: String) {
        // Writes the same title to the sheet title and the top title; does nothing while
        // realBinding is null.
        realBinding?.run {
            tvGuideTitle.text = title
            tvGuideTopTitle.text = title
        }
    }

    override fun onDismiss() {
        finish()
    }

    private fun initZalleRioLetters() {
        binding.zallerioLayout.apply {
            setOnKeyClickListener {
                // A tap before any status is published is ignored.
                val letter = viewModel.zalleRioStatus.value ?: return@setOnKeyClickListener
                viewModel.reportResLetterClick(intent)
                onClickItemAction(letter)
            }
            setResource(viewModel.zalleRioResource)
        }
    }

    private fun onClickItemLetter(letter: CoolFontLetter?) {
        letter ?: return
        letter.getContent()
        viewModel.zalleRioResource ?: return
        if (NetworkChecker.isDisconnected(this)) return
        viewModel.reportResLetterClick(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fixes portrait orientation only below API level 26; on newer versions the orientation is
        // left as configured.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        // Registered with the local broadcast manager, so only local broadcasts with this action
        // close the screen.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
            finishReceiver, IntentFilter(
                "action_finish_cool_font_content"
            )
        )
        viewModel.apply {
            zalleRioTitle.observe(this@ZalleRioContentDialog2Activity) {
                binding.tvZalleRioTitle.text = it
            }
            zalleRioContents.observe(this@ZalleRioContentDialog2Activity) {
                setZalleRioPreview(it)
            }
            downloadingProgress.observe(this@ZalleRioContentDialog2Activity) {
                // Values from 0 to 100 go to onProgress, and 100 or more also calls onDownloaded;
                // for example 100 triggers both, 120 only onDownloaded, and a negative value is
                // ignored.
                if (it in 0..100) {
                    resourceDownloadListener?.onProgress(it)
                }
                if (it >= 100) {
                    resourceDownloadListener?.onDownloaded()
                }
            }
            zalleRioStatus.observe(this@ZalleRioContentDialog2Activity) {
                onZalleRioStatusChanged(it)
            }
            // EventObserver wraps the applied event, and its callback finishes this screen after
            // launching tryout.
            zalleRioApplied.observe(this@ZalleRioContentDialog2Activity, EventObserver {
                onApplySuccessful()
            })
        }

        // peekContent reads the status without consuming the event; mode 1 marks the resource
        // limit-locked, mode 3 over time, and any other mode changes nothing.
        LimitManager.getLockedStatus().observe(this@ZalleRioContentDialog2Activity) { event ->
            event.peekContent()?.let { locked: LimitLockedStatus ->
                if (locked.mode == 1) {
                    viewModel.updateStatusIfLimitLocked()
                } else if (locked.mode == 3) {
                    viewModel.updateStatusIfLimitOverTime()
                }
            }
        }

        binding.ivClose.setOnClickListener {
            finishActivity()
        }
        binding.clUnlock.setOnClickListener {
            // Opens the subscribe screen with the current track spec and the argument 1.
            ActivityLauncher.start(this, SubscribeActivity.createIntent(this, viewModel.buildTrackSpec(intent), 1))
        }

        onBackPressedDispatcher.addCallback(this@ZalleRioContentDialog2Activity, backCallBack)

        // The ad container is hidden while a cover is shown and comes back afterwards only for
        // users who are not subscribed.
        AdCoverManager.register(
            this,
            object : AdCoverManager.CoverObserver {
                override fun onCoverShow() {
                    binding.adContainer.toGone()
                }

                override fun onCoverHide() {
                    if (!SubscribeManager.SubscribeState.isSubscribed()) {
                        binding.adContainer.toVisible()
                    }
                }
            }
        )
    }

    private fun onZalleRioStatusChanged(status: CoolFontStatus) {
        // LOCKED shows the unlock icon, and every other status shows the action button.
        when (status) {
            CoolFontStatus.LOCKED -> updateButtonStatus(false)
            else -> updateButtonStatus(true)
        }

        // ADD reads Download, DOWNLOADING reads downloading, and APPLY or any other status reads
        // apply.
        val content = when (status) {
            CoolFontStatus.ADD -> getText(R.string.download)
            CoolFontStatus.DOWNLOADING -> getText(R.string.downloading_text)
            else -> getText(R.string.action_apply_title)
        }
        binding.ivButton.text = content
    }

    private fun onApplySuccessful() {
        viewModel.reportApplied(intent)
        // The tryout screen receives a fresh track spec that carries only the page name.
        val trackSpec = TrackSpec().apply {
            pageName = reportPageName
        }
        ActivityLauncher.start(
            this,
            TryoutZalleRioActivity.createIntent(this, trackSpec)
        )
        // Finishes after launching, so going back from tryout skips this screen.
        finish()
    }

    private fun updateButtonStatus(isFree: Boolean) {
        // Exactly one of the two controls is visible: true shows ivButton and false shows
        // ivUnlock.
        binding.ivUnlock.visibleIf(!isFree)
        binding.ivButton.visibleIf(isFree)
    }

    private fun preloadAds() {
        EmbeddedAdSlot.preload(this)
        UnlockAdProvider.preload(this)
        NativeAdSlot.preload(this)
        InterstitialAdSlot.preload(this)
        ResumeAdSlot.preload(this)
        EnterAdSlot.preload(this)
        CloseAdSlot.preload(this)
        AdHostBanner.preload(this)
        AdPreloadHelper.preload(this)
        AdExitHelper.preload(this)
    }

    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Skips finish when the activity is already finishing.
            if (isFinishing) return
            if (intent?.action == "action_finish_cool_font_content") {
                finish()
            }
        }
    }

    override fun getViewBinding(): ActivityZalleRioContentDialog2Binding =
        ActivityZalleRioContentDialog2Binding.inflate(layoutInflater, null, false)

    private fun refreshSubscribeUnlock() {
        binding.clUnlock.apply {
            // Visible only when recommend mode is off and the user is not subscribed; for example
            // a subscriber in banner mode gets GONE, overriding the toVisible from initViews.
            visibility = if (!hasShowRecommend && !SubscribeManager.SubscribeState.isSubscribed()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Re-applies button visibility from the current status, which may have changed on resume;
        // nothing happens before a status exists.
        viewModel.zalleRioStatus.value?.let { status ->
            updateButtonStatus(status != CoolFontStatus.LOCKED)
        }
    }

    /**
     * Reports under a fixed source and layout name, supplies no feed ad and ignores scroll
     * changes.
     */
    private val mixCallback = object : MixFeedCallback {
        override fun getReportSource(): String = "coolfonts_detail_recommen"

        override fun getFeedAd(): BannerAd? = null

        override fun getReportLayout(): String = "coolfonts_detail_recommen"

        override fun onScrollStateChanged(newState: Int) = Unit
    }
}
