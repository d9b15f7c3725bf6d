/*
 * Shows the detail screen for one ZalleRioResouce taken from the launching intent. It lays out a
 * grid of preview letters, an action button whose text and visibility follow the view model's
 * status, and either an unlock banner or a recommendation bottom sheet, chosen by a remote config
 * value. Clicks go to the view model (download, unlock, apply) or open an
 * UnlockBottomSheetFragment. Through UnlockResourceController that sheet can call back
 * unlockResource and applyResource and register a download listener, which the progress observer
 * then feeds. previewAdapter is lateinit and set in initViews, and status updates rely on it.
 */
package com.bralerix.zallerio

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
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import ads.AdExitHelper
import ads.AdHostBanner
import ads.AdPreloadHelper
import ads.CoolFontAdSlot
import ads.DetailAdSlot
import ads.EmbeddedAdSlot
import ads.FallbackAdSlot
import ads.PopupAdSlot
import ads.PreloadAdSlot
import ads.SecondaryPreloadAdSlot
import ads.UnlockAdProvider
import base.BindingActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.UnlockAd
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
import app.util.TransientStore
import com.bralerix.zallerio.preview.ZalleRioPreviewListAdapter
import com.bralerix.zallerio.tryout.TryoutZalleRioActivity
import com.bralerix.zallerio.ui.viewmodel.ZalleRioContentViewModel
import com.bralerix.mix.list.MixFeedCallback
import com.bralerix.mix.list.MixResourceListFragment
import com.bralerix.modularization.ZalleRio
import com.bralerix.widget.gone
import com.bralerix.widget.invisible
import com.bralerix.widget.visible
import com.bralerix.widget.visibleIf
import com.synovik.inputmethod.databinding.ActivityZalleRioContent3Binding
import com.wallo.util.EventObserver
import common.LiveEvent
import app.core.log.setOnFastClickListener
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import ff.FeatureToggle
import config.DevFlags
import letter.CoolFontItemClickListener
import letter.CoolFontLetter
import navigation.ActivityLauncher
import navigation.getParcelableExtraSafe
import navigation.isFromKeyboard
import app.support.StatusBarHelper
import status.CoolFontStatus
import app.track.ZalleRioTracker
import config.ConfigStore
import checker.NetworkChecker

class ZalleRioContentDialogActivity : BindingActivity<ActivityZalleRioContent3Binding>(), UnlockResourceController, GuideDialogListener {

    companion object {
        /**
         * Grid column count: items of view type 2 span two of these seven columns and every other
         * item spans one.
         */
        private const val SPAN_COUNT = 7

        private const val TAG = "ZalleRioContentDialog"

        private const val DEFAULT_ALPHA_VALUE = 179

        /**
         * Toggle key checked in initViews, onResume, preloadAds and updateButtonStatus; it picks
         * the popup or fallback ad slot, the white content background, and whether the unlock and
         * action buttons swap by lock state.
         */
        const val REMOTE_CF_POPUP_CONFIG = "cf_popup_config"
    }

    /**
     * These three fields are lazy caches filled by their getters near the end of the class; -1
     * marks the status bar color as not yet loaded.
     */
    private var _bottomExpandDrawable: Drawable? = null
    private var _bottomCollapsedDrawable: Drawable? = null
    private var _statusBarExpandColor = -1

    private val viewModel: ZalleRioContentViewModel by viewModels()
    private lateinit var previewAdapter: ZalleRioPreviewListAdapter

    /**
     * Set by the unlock sheet through setResourceListener; while null, progress, download and
     * start notifications are dropped.
     */
    private var resourceDownloadListener: UnlockDownloadListener? = null

    /**
     * Read from the "key_source" extra, empty when absent; passed on to the letter pages, the
     * tryout page, the guide fragment and the recommend tracker.
     */
    private var reportPageName: String = ""

    /**
     * True only when the remote value is exactly "1"; it decides between bottom sheet and unlock
     * banner here and keeps clUnlock hidden in refreshSubscribeUnlock.
     */
    private var hasShowRecommend = false

    /**
     * Stays null unless the recommend sheet is set up; the back handler's safe calls then fall
     * through to finishing.
     */
    private var bottomBehavior: BottomSheetBehavior<View>? = null

    /**
     * Last state reported by behaviorCallback; onSlide uses it to restyle only while the user
     * drags.
     */
    private var currentSheetState = BottomSheetBehavior.STATE_COLLAPSED

    /**
     * One-shot flag so recommendShow is reported only on the first expansion in this activity
     * instance.
     */
    private var hasReportRecommendShow = true

    override fun getViewBinding(): ActivityZalleRioContent3Binding {
       return ActivityZalleRioContent3Binding.inflate(layoutInflater, null, false)
    }

    override fun getPageName(): String {
        return "ZalleRioContentActivity"
    }

    override fun initStatusBar() {
        StatusBarHelper.setTransparentBarNoFit(this)
    }

    override fun initViews() {
        // The resource is required: without it the activity finishes and returns before any view
        // or view model setup.
        val resource = intent.getParcelableExtraSafe(
            "key_resource",
            ZalleRioResouce::class.java
        ) ?: run {
            finish()
            return
        }
        reportPageName = intent.getStringExtra("key_source").orEmpty()
        viewModel.attachResource(resource)
        viewModel.reportShow(intent)

        // The detail ad shows only when the screen was opened neither from the keyboard nor from a
        // push route.
        val fromPushRoute = intent.getBooleanExtra("has_push_route", false)
        if (!intent.isFromKeyboard() && !fromPushRoute) {
            DetailAdSlot.show(this)
        }

        initZalleRioLetters()
        // Also published on ZalleRio so other screens can read the resource being shown.
        ZalleRio.zalleRioDetailResource = resource

        // Any other value, including a missing one, hides the sheet and shows the unlock banner
        // instead.
        hasShowRecommend = ConfigStore.getInstance().getString("cf_detail_recommend_config") == "1"
        if (hasShowRecommend) {
            getBinding().clUnlock.gone()
            getBinding().bottomView.visible()
            initBottomGuideViews()
        } else {
            getBinding().clUnlock.visible()
            getBinding().bottomView.gone()
        }
        // Opens the same mode 0 unlock sheet as the LOCKED item action in onClickItemAction.
        getBinding().ivUnlock.setOnFastClickListener(300) {
            val fragment = UnlockBottomSheetFragment.setMode(0)
                .putTrackSpec(viewModel.buildTrackSpec(intent))
                .createWithExtras(this)
            UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
            viewModel.reportUnlockClick(intent)
        }
        // Acts only in ADD (download sheet plus download start) or APPLY; other statuses, or no
        // status yet, ignore the click.
        getBinding().ivButton.setOnFastClickListener(300) {
            when (viewModel.zalleRioStatus.value) {
                CoolFontStatus.ADD -> showDownloadDialog()
                CoolFontStatus.APPLY -> applyResource()
                else -> { }
            }
        }
        // In this mode the content gets a white background and the title gets the ad preview
        // background color.
        if (FeatureToggle.isEnabled(REMOTE_CF_POPUP_CONFIG)) {
            getBinding().llContent.setBackgroundColor(Color.WHITE)
            getBinding().tvZalleRioTitle.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.bg_diy_preview_ad,
                    null
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        // Lets other screens close this one by local broadcast; onDestroy unregisters the same
        // receiver.
        val intentFilter = IntentFilter("action_finish_cool_font_content")
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(finishReceiver, intentFilter)
        viewModel.zalleRioTitle.observe(this) { getBinding().tvZalleRioTitle.text = it }
        viewModel.zalleRioContents.observe(this, ::setZalleRioPreview)
        // Values in 0..100 go to onProgress, and 100 or more also fires onDownloaded, so 100
        // triggers both calls, 150 only onDownloaded and a negative value neither.
        viewModel.downloadingProgress.observe(this) { progress ->
            if (progress in 0..100) {
                resourceDownloadListener?.onProgress(progress)
            }
            if (progress >= 100) {
                resourceDownloadListener?.onDownloaded()
            }
        }
        viewModel.zalleRioStatus.observe(this, ::onZalleRioStatusChanged)
        // A successful apply reports, opens the tryout page and finishes this screen.
        viewModel.zalleRioApplied.observe(this, EventObserver { onApplySuccessful() })
        // An event already handled yields null and falls into the empty branch; only modes 1 and 3
        // update the status.
        LimitManager.getLimitLockedEvent().observe(this) { event: LiveEvent<LimitLockedStatus> ->
            when (event.contentIfNotHandled?.mode) {
                1 -> viewModel.updateStatusIfLimitLocked()
                3 -> viewModel.updateStatusIfLimitOverTime()
                else -> {}
            }
        }
        // Close goes through finishActivity so the exit ad is shown before finishing.
        getBinding().ivClose.setOnClickListener { finishActivity() }

        // The banner opens the subscribe page with the current track spec and the argument 1.
        getBinding().clUnlock.setOnClickListener {
            val trackSpec = viewModel.buildTrackSpec(intent)
            val more = SubscribeActivity.createIntent(this, trackSpec, 1)
            ActivityLauncher.start(this, more)
        }

        // Bound to this activity's lifecycle, so the callback is removed when it is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallBack)

        // The ad container hides while a cover is shown and comes back afterwards only for users
        // without a subscription.
        AdCoverManager.register(this, object : AdCoverManager.CoverObserver {
            override fun onCoverShow() {
                // 隐藏广告
                getBinding().adContainer.gone()
            }

            override fun onCoverHide() {
                if (!SubscribeManager.isSubscribed()) {
                    getBinding().adContainer.visible()
                }
            }
        })
    }

    /**
     * Back first collapses an expanded sheet; in any other state, or with no sheet, it leaves
     * through finishActivity.
     */
    private val backCallBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (bottomBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            } else {
                finishActivity()
            }
        }
    }

    /**
     * Shows CoolFontAdSlot before finish, so every exit path through here passes the ad slot.
     */
    private fun finishActivity() {
        CoolFontAdSlot.show(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 8.0 以下才锁定竖屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDestroy() {
        // Matches the registration made in initObservers so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Re-reads the status each time the activity comes back from being stopped.
        viewModel.refreshZalleRioStatus()
    }

    /**
     * On every resume it shows one ad slot chosen by the toggle, updates the status for
     * subscribers, preloads ads and resyncs the unlock UI.
     */
    override fun onResume() {
        super.onResume()
        if (FeatureToggle.isEnabled(REMOTE_CF_POPUP_CONFIG)) {
            PopupAdSlot.show(getBinding().adContainer, this)
        } else {
            FallbackAdSlot.show(getBinding().adContainer, this)
        }
        viewModel.updateStatusIfSubscribed()
        preloadAds()
        refreshSubscribeUnlock()
    }

    /**
     * Builds the preview grid and routes letter and action clicks from the adapter into this
     * activity.
     */
    private fun initZalleRioLetters() {
        previewAdapter = ZalleRioPreviewListAdapter(this)
        previewAdapter.onItemClickListener = object : CoolFontItemClickListener {
            override fun onLetterClick(letter: CoolFontLetter?, position: Int) {
                onClickItemLetter(letter, position)
            }

            override fun onActionClick(status: CoolFontStatus) {
                onClickItemAction(status)
            }
        }
        val manager = GridLayoutManager(this, SPAN_COUNT)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With seven columns, a row holds at most three type-2 items (6 spans) plus one
                // single item.
                return if (previewAdapter.getItemViewType(position) == 2) 2 else 1
            }
        }
        getBinding().recyclerList.layoutManager = manager
        getBinding().recyclerList.adapter = previewAdapter
    }

    /**
     * ADD downloads, LOCKED opens the mode 0 unlock sheet, DOWNLOADING is ignored, and every other
     * status, APPLY included, applies the resource.
     */
    private fun onClickItemAction(status: CoolFontStatus) {
        when (status) {
            CoolFontStatus.ADD -> {
                showDownloadDialog()
            }
            CoolFontStatus.LOCKED -> {
                val fragment = UnlockBottomSheetFragment
                    .setMode(0)
                    .putTrackSpec(viewModel.buildTrackSpec(intent))
                    .createWithExtras(this)
                UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
                viewModel.reportUnlockClick(intent)
            }
            CoolFontStatus.DOWNLOADING -> {
                // do nothing
            }
            else -> {
                applyResource()
            }
        }
    }

    /**
     * Returns without doing anything when the letter is null, no resource is attached or the
     * network is unavailable; content is only used for the single-letter page.
     */
    private fun onClickItemLetter(letter: CoolFontLetter?, position: Int) {
        if (letter == null) return
        val content = letter.content
        val resource = viewModel.zalleRioResource ?: return
        if (NetworkChecker.isUnavailable(this)) return
        // A font opened from a list gets the letter page with that list's fonts as tabs (the list
        // stays in the store under ZalleRioContentActivity.KEY_FONT_LIST); a lone font the
        // single-letter page.
        val categoryKey = getIntent().getStringExtra(ZalleRioContentActivity.EXTRA_CATEGORY_KEY)
        // remove = false leaves the list in the store so the letter page can still read it.
        val hasList = TransientStore.getList<ZalleRioResouce>(ZalleRioContentActivity.KEY_FONT_LIST, remove = false).isNotEmpty()
        // The tabbed page needs both a category key from the launching intent and a non-empty
        // stored list; otherwise the single-letter page opens.
        val intent = if (!categoryKey.isNullOrEmpty() && hasList) {
            ZalleRioLetterNewActivity.newIntent(this, resource, reportPageName, mapOf(
                "key_letter_position" to position,
                ZalleRioContentActivity.EXTRA_CATEGORY_KEY to categoryKey,
                ZalleRioContentActivity.EXTRA_OFFSET to getIntent().getIntExtra(ZalleRioContentActivity.EXTRA_OFFSET, 0),
                ZalleRioContentActivity.EXTRA_IS_MIX to getIntent().getBooleanExtra(ZalleRioContentActivity.EXTRA_IS_MIX, false),
            ))
        } else {
            ZalleRioLetterActivity.createIntent(this, resource, reportPageName, content)
        }
        ActivityLauncher.start(this, intent)
        // Here intent is the local launch intent just built, which shadows the activity's intent,
        // so this report gets the letter page intent.
        viewModel.reportResLetterClick(intent)
    }

    /**
     * intent still refers to the activity's own intent at this point, because the local one is
     * declared only after the report.
     */
    private fun onApplySuccessful() {
        viewModel.reportApplied(intent)
        val trackSpec = TrackSpec()
        trackSpec.setPageName(reportPageName)
        val intent = TryoutZalleRioActivity.createIntent(this, trackSpec)
        ActivityLauncher.start(this, intent)
        finish()
    }

    /**
     * The adapter receives every status; only LOCKED hides the action button, and the text reads
     * download for ADD, downloading for DOWNLOADING and apply for every other status.
     */
    private fun onZalleRioStatusChanged(status: CoolFontStatus) {
        previewAdapter.onZalleRioStatusChanged(status)
        when (status) {
            CoolFontStatus.LOCKED -> {
                updateButtonStatus(false)
            }
            else -> {
                updateButtonStatus(true)
            }
        }
        val buttonText: CharSequence = when (status) {
            CoolFontStatus.ADD -> getText(R.string.download)
            CoolFontStatus.DOWNLOADING -> getText(R.string.downloading_text)
            else -> getText(R.string.action_apply_title)
        }
        getBinding().ivButton.text = buttonText
    }

    /**
     * Without the popup toggle, button visibility is left as the layout sets it.
     */
    private fun updateButtonStatus(unlocked: Boolean) {
        if (FeatureToggle.isEnabled(REMOTE_CF_POPUP_CONFIG)) {
            getBinding().ivUnlock.visibleIf(!unlocked)
            getBinding().ivButton.visibleIf(unlocked)
        }
    }

    private fun setZalleRioPreview(list: List<Item>) {
        previewAdapter.setPreviews(list)
    }

    /**
     * Runs the unlock in the view model, reports it, and tells the registered listener the
     * download has begun.
     */
    override fun unlockResource() {
        viewModel.unlockZalleRio()
        viewModel.reportUnlocked(intent)
        resourceDownloadListener?.onStartDownload()
    }

    /**
     * Opens the mode 1 sheet and starts the download right away, reporting both an unlock click
     * and a free unlock.
     */
    private fun showDownloadDialog() {
        val fragment = UnlockBottomSheetFragment
            .setMode(1)
            .putTrackSpec(viewModel.buildTrackSpec(intent))
            .createWithExtras(this)
        UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
        viewModel.downloadZalleRio()
        viewModel.reportUnlockClick(intent)
        viewModel.reportUnlockedForFree(intent)
    }

    /**
     * Shared by the action button, the item action and the unlock controller; the view model
     * result comes back through zalleRioApplied.
     */
    override fun applyResource() {
        viewModel.reportApplyClick(intent)
        viewModel.applyCurrentZalleRio()
    }

    /**
     * The unlock flow takes its embedded banner ad from here.
     */
    override fun getEmbeddedAd(): BannerAd {
        return EmbeddedAdSlot
    }

    fun getResourcePage(): FragmentActivity {
        return this
    }

    /**
     * The unlock flow takes its unlock ad from here.
     */
    override fun getUnlockAd(): UnlockAd {
        return UnlockAdProvider
    }

    /**
     * Called on each resume, so every slot is reloaded each time; only one of the popup and
     * fallback slots loads, by the same toggle used in onResume.
     */
    private fun preloadAds() {
        EmbeddedAdSlot.load(this)
        UnlockAdProvider.load(this)
        PreloadAdSlot.load(this)
        SecondaryPreloadAdSlot.load(this)
        if (FeatureToggle.isEnabled(REMOTE_CF_POPUP_CONFIG)) {
            PopupAdSlot.load(this)
        } else {
            FallbackAdSlot.load(this)
        }
        DetailAdSlot.load(this)
        CoolFontAdSlot.load(this)
        AdHostBanner.load(this)
        AdPreloadHelper.load(this)
        AdExitHelper.load(this)
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_successfully)
    }

    /**
     * The unlock sheet hands its progress listener over here; passing null detaches it.
     */
    override fun setResourceListener(resourceDownloadListener: UnlockDownloadListener?) {
        this.resourceDownloadListener = resourceDownloadListener
    }

    /**
     * Ignores broadcasts while already finishing or without an action, and finishes only on the
     * matching action.
     */
    private val finishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isFinishing) return
            val action = intent?.action ?: return
            if ("action_finish_cool_font_content" == action) {
                finish()
            }
        }
    }

    /**
     * Recommendation list settings: no feed ad, the same string for report source and layout, and
     * scroll changes ignored.
     */
    private val mixCallback = object : MixFeedCallback {

        override fun getFeedAd(): BannerAd? {
            return null
        }

        override fun getReportSource(): String? {
            return "coolfonts_detail_recommen"
        }

        override fun getReportLayout(): String? {
            return "coolfonts_detail_recommen"
        }

        override fun onScrollStateChanged(scrollState: Int) {
            // do nothing
        }
    }

    /**
     * isHideable false leaves the sheet only collapsed or expanded, so it cannot be swiped away.
     */
    private fun initBottomGuideViews() {
        bottomBehavior = BottomSheetBehavior.from(getBinding().bottomView)
        bottomBehavior?.apply {
            isHideable = false
            addBottomSheetCallback(behaviorCallback)
        }

        // The mixlist_config toggle picks the mixed list fragment; otherwise the guide fragment
        // gets the report page name.
        val fragment = if (FeatureToggle.isEnabled("mixlist_config")) {
            MixResourceListFragment.withCategory("coolfonts_detail_recommen_mixlist")
                .newInstance(mixCallback)
        } else {
            ZalleRioGuideFragment.newInstance(reportPageName)
        }
        // After recreation the fragment manager restores the tagged fragment, so adding only when
        // the tag is missing avoids a duplicate.
        if (supportFragmentManager.findFragmentByTag("GuideFragment") == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainer, fragment, "GuideFragment")
                commitAllowingStateLoss()
            }
        }
        // Runs the pending add immediately instead of waiting for the next frame.
        supportFragmentManager.executePendingTransactions()
        // The guide back arrow only collapses an expanded sheet.
        getBinding().ivGuideBack.setOnClickListener {
            if (bottomBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
        // The fake drag handle only expands a collapsed sheet.
        getBinding().ivFakeDragHandle.setOnClickListener {
            if (bottomBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    /**
     * Expanded shows a white sheet, the expand status bar color and the guide title, and reports
     * the first showing; collapsed restores the collapsed background, handle and transparent bar;
     * any other state only hides the title.
     */
    private val behaviorCallback = object: BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (DevFlags.DEV) {
                Log.i(TAG, "onStateChanged: newState: $newState")
            }
            currentSheetState = newState
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    getRealBinding()?.apply {
                        llGuideGroup.background = null
                        bottomView.background = getBottomExpandDrawable()
                        ivFakeDragHandle.invisible()
                        flGuideTitle.visible()
                    }
                    StatusBarHelper.setStatusBarColor(this@ZalleRioContentDialogActivity, getStatusBarExpandColor())
                    if (hasReportRecommendShow) {
                        ZalleRioTracker.recommendShow(reportPageName)
                        hasReportRecommendShow = false
                    }
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    getRealBinding()?.apply {
                        bottomView.background = null
                        llGuideGroup.background = getBottomCollapsedDrawable()
                        ivFakeDragHandle.visible()
                        flGuideTitle.gone()
                    }
                    StatusBarHelper.setTransparentBarNoFit(this@ZalleRioContentDialogActivity)
                }
                else -> {
                    getRealBinding()?.flGuideTitle?.gone()
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (DevFlags.DEV) {
                Log.i(TAG, "onSlide: slideOffset: $slideOffset")
            }
            // While dragging strictly between 0 and 1, the collapsed styling comes back so the
            // white expanded look disappears as soon as a drag starts.
            if (slideOffset > 0 && currentSheetState == BottomSheetBehavior.STATE_DRAGGING && slideOffset < 1) {
                getRealBinding()?.apply {
                    bottomView.background = null
                    llGuideGroup.background = getBottomCollapsedDrawable()
                    ivFakeDragHandle.visible()
                }
            }
        }
    }

    /**
     * Called by the guide fragment; the same title goes to both the sheet title and the top title.
     */
    override fun onPageTitle(title: String) {
        getRealBinding()?.apply {
            tvGuideTitle.text = title
            tvGuideTopTitle.text = title
        }
    }

    /**
     * Loaded once from the application context and reused for every collapse and drag.
     */
    private fun getBottomCollapsedDrawable(): Drawable? {
        if (_bottomCollapsedDrawable ==null) {
            _bottomCollapsedDrawable = ContextCompat.getDrawable(applicationContext, R.drawable.bg_cool_font_guide_top_content)
        }
        return _bottomCollapsedDrawable
    }

    /**
     * A single ColorDrawable is built once and shared by every expansion.
     */
    private fun getBottomExpandDrawable(): Drawable? {
        if (_bottomExpandDrawable == null) {
            val color = ContextCompat.getColor(applicationContext, R.color.white)
            _bottomExpandDrawable = ColorDrawable(color)
        }
        return _bottomExpandDrawable
    }

    /**
     * The color is looked up again whenever the stored value is -1.
     */
    private fun getStatusBarExpandColor(): Int {
        if (_statusBarExpandColor == -1) {
            _statusBarExpandColor = ContextCompat.getColor(applicationContext, R.color.white)
        }
        return _statusBarExpandColor
    }

    /**
     * Dismissing the guide dialog closes this screen.
     */
    override fun onDismiss() {
        finish()
    }

    /**
     * The banner shows only outside recommend mode and without a subscription; the button swap is
     * reapplied from the current status, and with no status yet the buttons stay as they are.
     */
    private fun refreshSubscribeUnlock() {
        getBinding().clUnlock.isVisible = !hasShowRecommend && !SubscribeManager.isSubscribed()

        viewModel.zalleRioStatus.value?.let {
            updateButtonStatus(it != CoolFontStatus.LOCKED)
        }
    }

}
