/*
 * Shows the detail screen for one widget taken from the ThemePackItem in the launching intent. The
 * screen has a horizontal, snapping carousel of three size pages with a page indicator, unlock and
 * apply buttons, and a grid of recommended items. initExtraData reads the item and rebuilds the
 * tracking spec, then builds both lists and attaches the item to the view model, whose LiveData
 * decide which button shows. Unlocking runs through a rewarded-ad listener that is registered in
 * initObservers and removed in onDestroy. Applying opens WidgetInstallFragment under the key
 * "widget_install", and that fragment's result under the same key is reported as applied.
 */
package com.bralerix.app.ui.widget.detail

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.widget.WidgetDetailEnterI
import app.widget.WidgetDetailExitI
import app.widget.WidgetDetailNab
import app.widget.WidgetSetNa
import app.widget.WidgetUnlockRw
import base.BindingActivity
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.model.isClickChange
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.widget.set.WidgetInstallFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.widget.list.WidgetHomeListAdapter
import com.bralerix.widget.WrapGridLayoutManager
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ActivityWidgetContentBinding
import config.DevFlags
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.setOnClick
import listener.ItemClickListener
import navigation.ActivityLauncher
import navigation.IntentExtras
import app.support.StatusBarHelper
import app.track.IconTracker
import app.track.TrackReporter
import app.track.TrackSpecUtils

class WidgetContentActivity : BindingActivity<ActivityWidgetContentBinding>() {
    companion object {
        private const val TAG = "WidgetContentActivity"

        private const val WIDGET_ITEM = "widget_item"

        /**
         * Stores the item under WIDGET_ITEM along with the tracking spec and its page name.
         * Recommended-item clicks on this screen use the same builder. When the screen receives a
         * new intent through onNewIntent, initExtraData rereads these extras.
         */
        fun createIntent(context: Context, item: ThemePackItem, trackSpec: TrackSpec): Intent {
            return Intent(context, WidgetContentActivity::class.java).apply {
                putExtra(WIDGET_ITEM, item)
                TrackSpecUtils.putSpec(this, trackSpec)
                IntentExtras.putPageName(this, trackSpec.pageName)
            }
        }
    }

    private val viewModel by viewModels<WidgetContentViewModel>()
    private val sharedViewModel by viewModels<WidgetSharedViewModel>()

    private var contentAdapter: WidgetContentAdapter? = null
    private var recommendAdapter: WidgetHomeListAdapter? = null

    private var packItem: ThemePackItem? = null
    private var packWidget: Widget? = null

    /**
     * A single instance is reset and refilled for every intent, so values from a previously shown
     * item never carry over.
     */
    private val trackSpec = TrackSpec()

    override fun getViewBinding() = ActivityWidgetContentBinding.inflate(layoutInflater, null, false)

    /**
     * Returning false leaves the status bar to this screen, which sets its colour explicitly in
     * initViews.
     */
    override fun getHasDefaultStatusBar(): Boolean {
        return false
    }

    override fun initViews() {
        super.initViews()

        StatusBarHelper.setStatusBarColor2(
            this,
            ContextCompat.getColor(
                applicationContext,
                R.color.widget_detail_bg_color
            )
        )

        initExtraData()
    }

    override fun initObservers() {
        super.initObservers()
        // Registered here and removed in onDestroy; the two calls must stay paired so the listener
        // never outlives the activity.
        WidgetUnlockRw.addListener(adUnlockListener)

        registerObservers()

        binding.ivClose.setOnClickListener { finishActivity() }
        binding.viewStatus.setRetryListener { viewModel.retry() }

        binding.btnUnlock.setOnClick {
            unlockWidget()
        }
        binding.btnApply.setOnClick {
            installWidget()
        }
        // Back presses go through finishActivity, so they give the exit ad the same chance as the
        // close button.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
    }

    override fun onDestroy() {
        WidgetUnlockRw.removeListener(adUnlockListener)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent matters because initExtraData and every later report read
        // intent rather than the parameter.
        setIntent(intent)
        initExtraData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the screen shows the banner again and starts
        // loading all four ad slots.
        WidgetDetailNab.show(binding.adContainer, this)
        WidgetUnlockRw.loadAdWithCallback(this)
        WidgetSetNa.loadAdWithCallback(this)

        WidgetDetailEnterI.loadAdWithCallback(this)
        WidgetDetailExitI.loadAdWithCallback(this)
    }

    private fun finishActivity() {
        // The boolean result of canShow is ignored; finish runs either way.
        WidgetDetailExitI.canShow(this)
        finish()
    }

    // Maps the first fully visible item to the selected size page
    private fun getCurrentPosition(view: RecyclerView): Int {
        // The cast depends on initWidgetContentView having installed a LinearLayoutManager on this
        // list.
        val layoutManager = view.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        // Items 0 and 1 both map to page 0 and item 2 maps to page 1. Any other value maps to page
        // 2, including 3 or higher and the -1 returned when no item is fully visible.
        return when (firstVisible) {
            0, 1 -> 0
            2 -> 1
            else -> 2
        }
    }

    /**
     * Page 0, 1 and 2 give SMALL, MEDIUM and LARGE; any other position falls back to SMALL.
     */
    private fun getWidgetSizeForPosition(position: Int): WidgetSize {
        return when (position) {
            0 -> WidgetSize.SMALL
            1 -> WidgetSize.MEDIUM
            2 -> WidgetSize.LARGE
            else -> WidgetSize.SMALL
        }
    }

    private fun initExtraData() {
        intent?.let { intent ->
            packItem = IntentExtras.getParcelable(
                intent,
                WIDGET_ITEM,
                ThemePackItem::class.java
            )
            // Reset comes before fill so fields absent from the new intent's spec do not keep old
            // values; type is then forced to "widget".
            trackSpec.reset()
            TrackSpecUtils.fill(trackSpec, TrackSpecUtils.getSpec(intent))
            trackSpec.type = "widget"

            IconTracker.reportIntent(intent, trackSpec)
        }
        // finish() does not return from this method, so the steps below still run.
        // initWidgetContentView returns early when packItem is null.
        if (packItem == null) {
            if (DevFlags.DEV) {
                Log.e(TAG, "initViews: packItem is null")
            }
            finish()
        }

        initWidgetContentView()
        initRecommendWidget()

        binding.loadingAd.progressText.setText(getString(R.string.loading))
        viewModel.attach(packItem)

        // The enter ad is skipped when the intent is marked as coming from an unlock.
        if (!IntentExtras.isFromUnlock(intent)) {
            WidgetDetailEnterI.canShow(this)
        }
    }

    private fun initRecommendWidget() {
        recommendAdapter = WidgetHomeListAdapter(this).apply {
            onItemClickListener = object : ItemClickListener<ThemePackItem> {
                override fun onItemClick(item: ThemePackItem) {
                    // Each click builds a fresh spec with only the page name set, and that spec is
                    // used both for the launch and for the click report.
                    val spec = TrackSpec().apply {
                        pageName = "widget_detail_page"
                    }
                    val intent = createIntent(this@WidgetContentActivity, item, spec)
                    ActivityLauncher.start(this@WidgetContentActivity, intent)

                    TrackReporter.reportClick(
                        "rs_detail_page",
                        "rs_click",
                        spec,
                    )
                }
            }
        }

        // The grid has three columns. When the adapter is missing, the span lookup falls back to
        // 3, which makes each item a full row.
        val manager = WrapGridLayoutManager(this, 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return recommendAdapter?.getItemSpanSize(position, 3) ?: 3
            }
        }

        binding.recyclerRecommend.apply {
            layoutManager = manager
            setHasFixedSize(true)
            adapter = recommendAdapter
        }
    }

    /**
     * Only the first widget config of the item is used. Without one, the method returns before
     * building the carousel and contentAdapter stays null.
     */
    private fun initWidgetContentView() {
        val item = packItem ?: return
        val widgetDetailList = item.widgetContent?.widgetConfigs
        packWidget = widgetDetailList?.getOrNull(0)

        binding.tvTitle.text = item.title.orEmpty()

        if (DevFlags.DEV) {
            Log.i(TAG, "initViews: packWidget: $packWidget")
        }

        val widget = packWidget ?: return

        binding.tvClickInfo.isVisible = widget.isClickChange()

        contentAdapter = WidgetContentAdapter(this, widget) { size ->
            onItemWidgetClick(size)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(
                this@WidgetContentActivity,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = contentAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The indicator is updated only once scrolling settles, not while dragging.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onItemSelected(getCurrentPosition(recyclerView))
                    }
                }
            })

            // attachToRecyclerView throws if the list already has a fling listener. The check
            // keeps repeated calls from onNewIntent from attaching a second snap helper.
            if (onFlingListener == null) {
                val snapHelper = LinearSnapHelper()
                snapHelper.attachToRecyclerView(this)
            }
        }

        // Three pages to match the three positions getCurrentPosition returns; the indicator
        // starts on the first.
        binding.indicator.setPageIndicators(3)
        onItemSelected(0)
    }

    // 安装 Widget
    private fun installWidget() {
        // Nothing happens until the view model has widget data. The size is read from the carousel
        // page currently in view.
        val widgetData = viewModel.widgetData.value ?: return
        val widgetSize = getWidgetSizeForPosition(getCurrentPosition(binding.recyclerView))
        // The lock goes into the tracking bundle and falls back to Lock.DEFAULT when the view
        // model has no item.
        val params = viewModel.buildWidgetParams(intent, widgetData, widgetSize).also { bundle ->
            val lock = viewModel.themePackItem?.lock ?: Lock.DEFAULT
            TrackSpecUtils.applyLock(bundle, lock)
        }
        // The size travels as its ordinal, and the result listener in registerObservers maps it
        // back through WidgetSize.values().
        WidgetInstallFragment.newInstance(widgetData, widgetSize.ordinal, params)
            .showAllowingStateLoss(supportFragmentManager, "widget_install")
        viewModel.reportApplyClick(intent, widgetData, widgetSize)
    }

    private fun onItemSelected(position: Int) {
        binding.indicator.setCurrentPage(position)
    }

    /**
     * The size argument is ignored; every click, whether from the adapter or the shared view
     * model, just calls play.
     */
    private fun onItemWidgetClick(size: WidgetSize) {
        viewModel.play()
    }

    private fun onUnlockAdLoaded() {
        // Loading is hidden only when this screen was waiting for the ad and canShow returns
        // false. The wait flag is cleared in every case.
        if (viewModel.hasWaitAd && !WidgetUnlockRw.canShow(this)) {
            showOrHideLoadingAd(false)
        }
        viewModel.closeWaitUnlock()
    }

    private fun onUnlockError() {
        showOrHideLoadingAd(false)
        viewModel.closeWaitUnlock()
    }

    /**
     * The wait flag is cleared first. When a reward was earned, the widget is unlocked, the unlock
     * button and loading view are swapped for the apply button, and the unlock is reported with
     * the current size.
     */
    private fun onUnlockEnd(rewardEarned: Boolean) {
        viewModel.closeWaitUnlock()
        if (rewardEarned) {
            viewModel.unlockWidget()

            binding.btnUnlock.hide()
            binding.loadingAd.root.hide()
            binding.btnApply.show()

            val widgetData = viewModel.widgetData.value
            val widgetSize =
                getWidgetSizeForPosition(getCurrentPosition(binding.recyclerView))
            widgetData?.let { widget ->
                viewModel.reportUnlocked(intent, widget, widgetSize)
            }
        } else if (realBinding?.loadingAd?.root?.isVisible == true) {
            // Only this screen's own waiting unlock is reset; a close from another screen's ad
            // leaves the buttons as they are.
            showOrHideLoadingAd(false)
        }

        if (DevFlags.DEV) {
            Log.i(TAG, "onUnlockEnd: rewardEarned = $rewardEarned")
        }
    }

    /**
     * The apply button is hidden in both cases, so this method only switches between the unlock
     * button and the loading view. When realBinding is null, nothing changes.
     */
    private fun showOrHideLoadingAd(isShow: Boolean) {
        realBinding?.apply {
            this.btnApply.hide()
            this.btnUnlock.isVisible = !isShow
            this.loadingAd.root.isVisible = isShow
        }
    }

    // 解锁 Widget
    private fun unlockWidget() {
        // A ready ad is shown at once; otherwise the loading state is shown and the wait flag set,
        // so onUnlockAdLoaded can act once loading finishes.
        if (WidgetUnlockRw.isReady()) {
            WidgetUnlockRw.canShow(this)
        } else {
            showOrHideLoadingAd(true)
            viewModel.waitItemUnlock()
            WidgetUnlockRw.loadAdWithCallback(this)
        }

        // The click report runs after either branch but is skipped when no widget data is loaded.
        val widgetData = viewModel.widgetData.value ?: return
        val widgetSize = getWidgetSizeForPosition(getCurrentPosition(binding.recyclerView))
        viewModel.reportUnlockClick(intent, widgetData, widgetSize)
    }

    private fun registerObservers() {
        // Each new value hides the loading view and shows exactly one of the unlock and apply
        // buttons, based on unlocked.
        viewModel.widgetData.observe(this) { widget ->
            binding.loadingAd.root.hide()
            binding.btnUnlock.isVisible = !widget.unlocked
            binding.btnApply.isVisible = widget.unlocked
        }
        viewModel.recommendItems.observe(this) { list ->
            recommendAdapter?.submitList(list)
            // An empty title keeps whatever text the view already shows.
            if (viewModel.recommendTitle.isNotEmpty()) {
                binding.tvRecommend.text = viewModel.recommendTitle
            }
        }
        viewModel.recommendLoading.observe(this) { loading ->
            binding.recyclerRecommend.isVisible = !loading
            binding.viewStatus.setLoadingVisible(loading)
        }
        viewModel.recommendError.observe(this) { error ->
            binding.viewStatus.setErrorVisible(error)
        }

        // Sound requests from the shared view model go to the same handler as carousel clicks.
        sharedViewModel.playSound.observe(this) { size ->
            onItemWidgetClick(size)
        }

        // 监听 Widget 设置结果
        supportFragmentManager.setFragmentResultListener(
            "widget_install",
            this
        ) { _, bundle ->
            val widget = IntentExtras.getBundleParcelable(
                bundle,
                "widget",
                Widget::class.java
            ) ?: return@setFragmentResultListener
            // The index is the ordinal sent at install time; an out-of-range index falls back to
            // SMALL.
            val widgetSize =
                WidgetSize.values().getOrNull(
                    bundle.getInt("widget_size")
                ) ?: WidgetSize.SMALL
            viewModel.reportApplied(intent, widget, widgetSize)
        }
    }

    // 解锁广告回调
    private val adUnlockListener: TrackedRewardAd = object : TrackedRewardAd() {
        // Closing the ad ends the unlock flow, and isRewardEarned decides whether the widget gets
        // unlocked.
        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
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
}
