/*
 * Shows a detail screen for one ZalleRioResouce passed in the launching Intent, where the user can
 * type with its letters, unlock, download or apply it, and optionally browse recommendations in a
 * bottom sheet. initViews reads the resource and hands it to ZalleRioContentViewModel, and
 * initObservers binds the view model's title, status, progress and applied event to the views; the
 * current status decides which action button is shown and what a click does. Unlock and download
 * run through UnlockBottomSheetFragment, which works with this activity through the
 * UnlockResourceController methods and receives progress through the stored
 * UnlockDownloadListener. A local broadcast, the close button, back presses and a successful apply
 * all finish the screen. Ads are shown on entry, on exit and in a banner container, and are
 * preloaded on every resume.
 */
package com.bralerix.zallerio.dialog

import android.annotation.SuppressLint
import android.app.Activity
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import ads.AdExitHelper
import ads.AdHostBanner
import ads.AdPreloadHelper
import ads.CoolFontDetailBannerAd
import ads.CoolFontEnterAd
import ads.CoolFontExitAd
import ads.PreloadBannerAd
import ads.PreloadInterstitialAd
import ads.UnlockAdProvider
import ads.UnlockEmbeddedAd

import base.BindingActivity

import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.UnlockAd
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
import com.bralerix.modularization.ZalleRio
import com.bralerix.ui.dialog.setup.SetupDialogArgs
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ActivityZalleRioContentDialog1Binding
import com.wallo.util.EventObserver

import app.core.log.singleClick

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import ff.FeatureToggle

import zallerio.ZalleRioStatus

import keyboard.KeyboardStatus

import letter.CoolFontLetter

import navigation.ActivityLauncher
import navigation.IntentExtras

import app.support.StatusBarHelper

import app.track.ZalleRioTracker
import app.track.IconTracker

import config.ConfigStore
import checker.NetworkChecker

/**
 * Implements UnlockResourceController so the unlock sheet can query ads, titles and the page name,
 * and can trigger unlock or apply. Implements GuideDialogListener so the guide fragment can set
 * the sheet titles or close the screen.
 */
class ZalleRioContentDialog1Activity : BindingActivity<ActivityZalleRioContentDialog1Binding>(), UnlockResourceController, GuideDialogListener {
    private val viewModel by viewModels<ZalleRioContentViewModel>()
    /**
     * Set only through setResourceListener. Until then it is null, and progress, completion and
     * start-download calls are silently dropped by the safe calls.
     */
    private var resourceDownloadListener: UnlockDownloadListener? = null
    /**
     * True when the remote config enables the recommendation sheet. It chooses between the bottom
     * sheet and the clUnlock bar, and refreshSubscribeUnlock keeps clUnlock hidden while it is
     * true.
     */
    private var hasShowRecommend = false
    /**
     * Taken from the "key_source" extra, or empty when that extra is absent. It is used as the
     * page name in tracking and in the guide fragment.
     */
    private var reportPageName: String = ""
    /**
     * Lets any component in the process close this screen by sending the matching local broadcast.
     * The isFinishing check stops finish being called again while the activity is already closing.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isFinishing) return
            if (intent?.action == ACTION_FINISH_COOL_FONT_CONTENT_ACTIVITY) {
                finish()
            }
        }
    }

    /**
     * Registered in a field initializer so the launcher exists before the activity starts. After
     * setup returns RESULT_OK, the keyboard is shown only if setup is no longer needed.
     */
    private val openSetupKeyboardLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                if (!KeyboardStatus.needsSetup(this)) {
                    showKeyboard()
                }
            }
        }

    /**
     * Created on first read by the bottomCollapsedDrawable getter and reused after that.
     */
    private var _bottomCollapsedDrawable: Drawable? = null

    private var _bottomExpandDrawable: Drawable? = null

    /**
     * -1 marks the color as not yet resolved, so the statusBarExpandColor getter reads the
     * resource again whenever the stored value is -1.
     */
    private var _statusBarExpandColor: Int = -1
    private var bottomBehavior: BottomSheetBehavior<View>? = null
    /**
     * Starts true and is cleared on the first expansion, so recommendShow is reported at most once
     * per activity instance.
     */
    private var hasReportRecommendShow = true
    /**
     * Enabled from construction. A back press while the sheet is expanded only collapses it; in
     * any other state it leaves through finishActivity, so the exit ad is shown.
     */
    private val backCallBack: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (bottomBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                finishActivity()
            }
        }
    }

    /**
     * Used by the close button and by back presses. onApplySuccessful and the finish broadcast
     * call finish directly and skip the exit ad.
     */
    private fun finishActivity() {
        CoolFontExitAd.show(this)
        finish()
    }

    /**
     * Mirrors the latest state reported to behaviorCallback. onSlide reads it so that it only
     * reacts while the user is dragging.
     */
    private var currentSheetState = BottomSheetBehavior.STATE_COLLAPSED
    /**
     * Moves the background between the guide group and the whole sheet. Collapsed shows the
     * rounded drawable on the guide group, the fake drag handle and a transparent status bar;
     * expanded shows a white full background, the title and a white status bar.
     */
    private val behaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            currentSheetState = newState
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    realBinding?.apply {
                        bottomView.background = null
                        llGuideGroup.background = bottomCollapsedDrawable
                        ViewVisibilityUtils.show(ivFakeDragHandle)
                        ViewVisibilityUtils.hide(flGuideTitle)
                    }
                    StatusBarHelper.setTransparentBarNoFit(this@ZalleRioContentDialog1Activity)
                }

                BottomSheetBehavior.STATE_EXPANDED -> {
                    realBinding?.apply {
                        llGuideGroup.background = null
                        bottomView.background = bottomExpandDrawable
                        ViewVisibilityUtils.hideView(ivFakeDragHandle)
                        ViewVisibilityUtils.show(flGuideTitle)
                    }
                    StatusBarHelper.setStatusBarColor(this@ZalleRioContentDialog1Activity, statusBarExpandColor)
                    if (hasReportRecommendShow) {
                        ZalleRioTracker.recommendShow(reportPageName)
                        hasReportRecommendShow = false
                    }
                }

                else -> {
                    realBinding?.apply {
                        ViewVisibilityUtils.hide(flGuideTitle)
                    }
                }
            }
        }

        // While dragging between the two ends (0 < offset < 1), restores the collapsed look so the
        // white expanded background does not stay on screen as the user pulls the sheet down.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (slideOffset > 0 && currentSheetState == BottomSheetBehavior.STATE_DRAGGING && slideOffset < 1f) {
                realBinding?.apply {
                    bottomView.background = null
                    llGuideGroup.background = bottomCollapsedDrawable
                    ViewVisibilityUtils.show(ivFakeDragHandle)
                }
            }
        }
    }

    override fun initViews() {
        // Without a resource extra, the screen finishes and returns early, so none of the views
        // below are set up.
        val resource = IntentExtras.getParcelable(
            intent,
            "key_resource",
            ZalleRioResouce::class.java
        ) ?: run {
            finish()
            return
        }
        reportPageName = intent.getStringExtra("key_source").orEmpty()
        viewModel.attachResource(resource)
        viewModel.reportShow(intent)
        val isPushNotification =
            intent.getBooleanExtra("has_push_route", false)
        // The enter ad is shown only when both push checks are false, so a screen opened from a
        // notification never shows it.
        if (IntentExtras.isFromPush(intent).not() && !isPushNotification) {
            CoolFontEnterAd.show(this)
        }
        initZalleRioLetters()
        // Stores the resource in a global field that other code can read while this screen is
        // open.
        ZalleRio.zalleRioDetailResource = resource

        // The recommendation sheet is enabled only when the config value is exactly the string
        // "1"; any other value, including an empty one, shows the clUnlock bar instead.
        hasShowRecommend =
            (ConfigStore.getInstance().getString("cf_detail_recommend_config") == "1")
        if (hasShowRecommend) {
            ViewVisibilityUtils.hide(binding.clUnlock)
            ViewVisibilityUtils.show(binding.bottomView)
            initBottomGuideViews()
        } else {
            ViewVisibilityUtils.show(binding.clUnlock)
            ViewVisibilityUtils.hide(binding.bottomView)
        }
        // singleClick(300) debounces the button so repeated taps within that window do not open
        // the dialog twice.
        binding.ivUnlock.singleClick(300) {
            unlockDialogClick()
        }
        binding.ivButton.singleClick(300) {
            statusButtonClick()
        }
    }

    /**
     * Loaded from applicationContext on first access and cached, so each sheet state change reuses
     * the same drawable.
     */
    private val bottomCollapsedDrawable: Drawable?
        get() {
            if (_bottomCollapsedDrawable == null) {
                _bottomCollapsedDrawable =
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.bg_cool_font_guide_top_content
                    )
            }
            return _bottomCollapsedDrawable
        }

    /**
     * A white ColorDrawable built once and shared by the expanded state and onSlide.
     */
    private val bottomExpandDrawable: Drawable?
        get() {
            if (_bottomExpandDrawable == null) {
                val color = ContextCompat.getColor(applicationContext, R.color.white)
                _bottomExpandDrawable = ColorDrawable(color)
            }
            return _bottomExpandDrawable
        }

    private val statusBarExpandColor: Int
        get() {
            if (_statusBarExpandColor == -1) {
                _statusBarExpandColor = ContextCompat.getColor(applicationContext, R.color.white)
            }
            return _statusBarExpandColor
        }

    /**
     * The sheet is not hideable, so it only moves between collapsed and expanded. The tag check
     * stops a second guide fragment from being added when the FragmentManager has already restored
     * one. executePendingTransactions runs the add at once, so the fragment is attached before
     * this method returns.
     */
    private fun initBottomGuideViews() {
        bottomBehavior = BottomSheetBehavior.from<View>(binding.bottomView)
        bottomBehavior?.apply {
            isHideable = false
            addBottomSheetCallback(behaviorCallback)
        }

        val fragment = if (FeatureToggle.isEnabled("mixlist_config")) {
            MixResourceListFragment.withCategory("coolfonts_detail_recommen_mixlist")
                .newInstance(mixCallback)
        } else {
            ZalleRioGuideFragment.newInstance(reportPageName)
        }
        if (supportFragmentManager.findFragmentByTag("GuideFragment") == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainer, fragment, "GuideFragment")
                commitAllowingStateLoss()
            }
        }
        supportFragmentManager.executePendingTransactions()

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
     * Gives MixResourceListFragment no feed ad and fixed report source and layout strings. Scroll
     * changes are ignored.
     */
    private val mixCallback = object : MixFeedCallback {
        override fun getFeedAd(): BannerAd? {
            return null
        }

        override fun getReportSource(): String {
            return "coolfonts_detail_recommen"
        }

        override fun getReportLayout(): String {
            return "coolfonts_detail_recommen"
        }

        override fun onScrollStateChanged(scrollState: Int) {

        }
    }

    /**
     * Key clicks are ignored until the view model has published a status. For input clicks,
     * needsSetup is passed on as hasOpen: true sends the user to keyboard setup, false shows the
     * keyboard. The input click is reported only while isReportClick is still false.
     */
    private fun initZalleRioLetters() {
        binding.zallerioLayout.setOnKeyClickListener {
            val status = viewModel.zalleRioStatus.value
            if (status == null) {
                return@setOnKeyClickListener
            }
            viewModel.reportResLetterClick(intent)
            onClickItemAction(status)
        }
        binding.zallerioLayout.setOnInputClickListener {
            val hasOpen = KeyboardStatus.needsSetup(this)
            if (!binding.zallerioLayout.isReportClick) {
                binding.zallerioLayout.reportClickInput(hasOpen, viewModel.buildTrackSpec(intent))
            }
            onClickActivate(hasOpen)
        }
        binding.zallerioLayout.setOnTextChangeListener(object : ZalleRio1Layout.OnTextChangeListener {
            override fun onTextChange() {
                IconTracker.reportTextChange(viewModel.buildTrackSpec(intent))
            }
        })
        // Uses the resource that attachResource stored in initViews.
        binding.zallerioLayout.updateZalleRio(viewModel.zalleRioResource)
    }

    override fun getViewBinding(): ActivityZalleRioContentDialog1Binding {
        return ActivityZalleRioContentDialog1Binding.inflate(layoutInflater, null, false)
    }

    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        // Paired with the unregister in onDestroy.
        val intentFilter = IntentFilter(ACTION_FINISH_COOL_FONT_CONTENT_ACTIVITY)
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(finishReceiver, intentFilter)
        viewModel.zalleRioTitle.observe(this) {
            binding.tvZalleRioTitle.text = it
        }
        viewModel.zalleRioContents.observe(this) {
            setZalleRioPreview(it)
        }
        // Values from 0 to 100 are forwarded as progress, and values of 100 or more also report
        // completion. For example, 100 calls both onProgress(100) and onDownloaded(), 120 calls
        // only onDownloaded(), and -1 is ignored.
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

        // Lock mode 1 triggers updateStatusIfLimitLocked and mode 3 triggers
        // updateStatusIfLimitOverTime. Other modes, and a null status, leave the status unchanged.
        LimitManager.getLockStatus().observe(this) { event ->
            val lockedStatus = event.peekContent()
            if (lockedStatus != null) {
                if (lockedStatus.mode == 1) {
                    viewModel.updateStatusIfLimitLocked()
                } else if (lockedStatus.mode == 3) {
                    viewModel.updateStatusIfLimitOverTime()
                }
            }
        }

        binding.ivClose.setOnClickListener {
            finishActivity()
        }
        // Opens SubscribeActivity with the current track spec and the value 1.
        binding.clUnlock.setOnClickListener {
            val trackSpec = viewModel.buildTrackSpec(intent)
            ActivityLauncher.startActivity(
                this@ZalleRioContentDialog1Activity,
                SubscribeActivity.newIntent(
                    this@ZalleRioContentDialog1Activity,
                    trackSpec,
                    1
                )
            )
        }
        // Bound to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallBack)
        // Hides the banner container while an ad cover is showing. It comes back on hide only for
        // users who are not subscribed.
        AdCoverManager.register(this, object : AdCoverManager.CoverObserver {
            override fun onCoverShow() {
                ViewVisibilityUtils.hide(binding.adContainer)
            }

            override fun onCoverHide() {
                if (!SubscribeManager.isSubscribed()) {
                    ViewVisibilityUtils.show(binding.adContainer)
                }
            }
        })
    }

    /**
     * DOWNLOADING ignores the tap. LOCKED opens the unlock sheet in mode 0, ADD opens the download
     * sheet, and any other status applies the resource.
     */
    private fun onClickItemAction(status: ZalleRioStatus) {
        when (status) {
            ZalleRioStatus.DOWNLOADING -> {
                return
            }
            ZalleRioStatus.LOCKED -> {
                val fragment = UnlockBottomSheetFragment.setMode(0)
                    .putTrackSpec(viewModel.buildTrackSpec(intent))
                    .createWithExtras(this)
                UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
                viewModel.reportUnlockClick(intent)
            }
            ZalleRioStatus.ADD -> {
                showDownloadDialog()
            }
            else -> {
                applyResource()
            }
        }
    }

    /**
     * Opens the sheet in mode 1 and starts the download right away. Progress reaches the sheet
     * only through the listener set via setResourceListener.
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

    private fun onClickItemLetter(zalleRioLetter: CoolFontLetter?) {
        if (zalleRioLetter == null) {
            return
        }
        zalleRioLetter.select()
        if (viewModel.zalleRioResource == null) {
            return
        }

        val isNetworkAvailable = NetworkChecker.isNetworkConnected(this)
        if (isNetworkAvailable) {
            return
        }
        viewModel.reportResLetterClick(intent)
    }

    /**
     * Opens the tryout screen with a TrackSpec carrying reportPageName, then closes this screen
     * without showing the exit ad.
     */
    private fun onApplySuccessful() {
        viewModel.reportApplied(intent)
        val trackSpec = TrackSpec().apply { pageName = reportPageName }
        ActivityLauncher.startActivity(
            this,
            TryoutZalleRioActivity.createIntent(
                this,
                trackSpec
            )
        )
        finish()
    }

    /**
     * LOCKED shows the unlock button and hides the action button, and every other status does the
     * reverse. The action button text is "downloading" for DOWNLOADING, "download" for ADD and
     * "apply" for everything else.
     */
    private fun onZalleRioStatusChanged(status: ZalleRioStatus) {
        when (status) {
            ZalleRioStatus.LOCKED -> {
                updateButtonStatus(false)
            }
            else -> {
                updateButtonStatus(true)
            }
        }

        binding.ivButton.text = when (status) {
            ZalleRioStatus.DOWNLOADING -> getText(R.string.downloading_text)
            ZalleRioStatus.ADD -> getText(R.string.download)
            else -> getText(R.string.action_apply_title)
        }
    }

    private fun updateButtonStatus(visible: Boolean) {
        ViewVisibilityUtils.setVisible(binding.ivUnlock, !visible)
        ViewVisibilityUtils.setVisible(binding.ivButton, visible)
    }

    /**
     * Status is reloaded when the user comes back from another screen, such as subscribe or setup,
     * where it may have changed.
     */
    override fun onRestart() {
        super.onRestart()
        viewModel.refreshZalleRioStatus()
    }

    /**
     * Runs on every resume: refreshes the banner, updates the status if the user is subscribed,
     * preloads ads and re-evaluates the unlock bar.
     */
    override fun onResume() {
        super.onResume()
        CoolFontDetailBannerAd.show(binding.adContainer, this)
        viewModel.updateStatusIfSubscribed()
        preloadAds()
        refreshSubscribeUnlock()
    }

    /**
     * Below API 26 the screen is locked to portrait; newer versions keep the orientation set
     * elsewhere.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Reports the click, then asks the view model to apply. Success comes back through
     * zalleRioApplied, which leads to onApplySuccessful.
     */
    override fun applyResource() {
        viewModel.reportApplyClick(intent)
        viewModel.applyCurrentZalleRio()
    }

    override fun getEmbeddedAd(): BannerAd {
        return UnlockEmbeddedAd
    }

    override fun getPageName(): String {
        return "ZalleRioContentActivity"
    }

    override fun getUnlockAd(): UnlockAd {
        return UnlockAdProvider
    }

    /**
     * Unlocks through the view model, reports it, then tells the current download listener, if
     * any, that a download is starting.
     */
    override fun unlockResource() {
        viewModel.unlockZalleRio()
        viewModel.reportUnlocked(intent)
        resourceDownloadListener?.onStartDownload()
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_successfully)
    }

    fun getResourcePage(): FragmentActivity {
        return this
    }

    override fun setResourceListener(downloadListener: UnlockDownloadListener?) {
        this.resourceDownloadListener = downloadListener
    }

    /**
     * hasStart is true when the keyboard still needs setup; in that case the setup activity is
     * launched with SCENE_DETAIL and two empty strings. Otherwise the keyboard is shown directly.
     */
    private fun onClickActivate(hasStart: Boolean) {
        if (hasStart) {
            val bundle = SetupDialogArgs.createBundle(SCENE_DETAIL, "", "")
            val intent = SetupKeyboardActivity.newIntent(this, bundle)
            ActivityLauncher.launch(openSetupKeyboardLauncher, intent)
        } else {
            binding.zallerioLayout.postShowKeyBoard()
        }
    }

    /**
     * Shows the keyboard only if it is not already showing for the input field.
     */
    private fun showKeyboard() {
        val hasShowKeyboard = NetworkChecker.isInputShowing(
            this,
            binding.zallerioLayout.inputEdit
        )
        if (!hasShowKeyboard) {
            binding.zallerioLayout.postShowKeyBoard()
        }
    }

    /**
     * Called from onResume, so every ad listed here is asked to load again each time the screen
     * returns to the foreground.
     */
    private fun preloadAds() {
        UnlockEmbeddedAd.loadAd2(this)
        UnlockAdProvider.loadAd2(this)
        PreloadBannerAd.loadAd2(this)
        PreloadInterstitialAd.loadAd2(this)
        CoolFontDetailBannerAd.loadAd2(this)
        CoolFontEnterAd.loadAd2(this)
        CoolFontExitAd.loadAd2(this)
        AdHostBanner.loadAd2(this)
        AdPreloadHelper.loadAd2(this)
        AdExitHelper.loadAd2(this)
    }

    override fun initStatusBar() {
        StatusBarHelper.setTransparentBarNoFit(this)
    }

    private fun setZalleRioPreview(list: List<Item>) {
    }

    /**
     * Unregisters the finish receiver before calling super.onDestroy.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    /**
     * Closing the guide closes the whole screen.
     */
    override fun onDismiss() {
        finish()
    }

    /**
     * Both the collapsed and the expanded title views get the same text. realBinding may be null,
     * in which case nothing is set.
     */
    override fun onPageTitle(title: String) {
        realBinding?.apply {
            tvGuideTitle.text = title
            tvGuideTopTitle.text = title
        }

    }

    /**
     * clUnlock is shown only when the recommendation sheet is off and the user is not subscribed.
     * For example, hasShowRecommend=false and unsubscribed gives VISIBLE, and a subscribed user
     * gives GONE. Button visibility is then reapplied from the current status, and nothing changes
     * if no status has been published yet.
     */
    private fun refreshSubscribeUnlock() {
        binding.clUnlock.visibility =
            if (!hasShowRecommend && !SubscribeManager.isSubscribed()) View.VISIBLE else View.GONE
        viewModel.zalleRioStatus.value?.let {
            updateButtonStatus(it != ZalleRioStatus.LOCKED)
        }
    }

    /**
     * Does the same as the LOCKED branch of onClickItemAction: opens the unlock sheet in mode 0
     * and reports the click.
     */
    private fun unlockDialogClick() {
        val fragment = UnlockBottomSheetFragment.setMode(0)
            .putTrackSpec(viewModel.buildTrackSpec(intent))
            .createWithExtras(this)
        UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
        viewModel.reportUnlockClick(intent)

    }

    /**
     * Only APPLY and ADD act on a tap. DOWNLOADING, LOCKED and a null status do nothing.
     */
    private fun statusButtonClick() {
        when (viewModel.zalleRioStatus.value) {
            ZalleRioStatus.APPLY -> applyResource()
            ZalleRioStatus.ADD -> showDownloadDialog()
            else -> {
                // 无操作
            }
        }
    }

    companion object {
        /**
         * Passed to SetupDialogArgs as the scene for the keyboard setup flow.
         */
        private const val SCENE_DETAIL = "coolfonts_detail_test_1"

        /**
         * The filter in initObservers and the receiver both check this action, so a sender must
         * use exactly this string.
         */
        private const val ACTION_FINISH_COOL_FONT_CONTENT_ACTIVITY =
            "action_finish_cool_font_content"
    }
}
