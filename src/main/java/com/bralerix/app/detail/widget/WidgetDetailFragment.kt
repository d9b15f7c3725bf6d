/*
 * Shows a theme pack's widgets in a grid and lets the user unlock each one with a rewarded ad, or
 * with a fallback reward page after a timeout, and then install it. initViews attaches the view
 * model to the pack item from the activity-scoped ThemePackDetailViewModel and builds a two-column
 * grid whose span and widget size both come from the item's position. Ad listeners registered in
 * initObservers and removed in onDestroyView send load, error and close events to
 * onUnlockAdLoaded, onUnlockError and onUnlockEnd. Those handlers share the pending unlock
 * position and wait flag kept in the view model, plus the timeout job.
 */
package com.bralerix.app.detail.widget

import app.ad.callback.OidAdListener
import adlistener.AdPositionListener
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import base.BindingFragment
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.detail.theme.ThemePackDetailViewModel
import com.bralerix.app.detail.widget.adapter.WidgetListAdapter
import com.bralerix.app.detail.widget.set.WidgetInstallFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.recommend.RecommendManager
import com.synovik.inputmethod.databinding.FragmentWidgetDetailBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import config.DevFlags
import app.core.log.runIfFragmentActive
import itemstate.ItemStateListener
import keyboard.KeyboardChecker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.track.TrackSpecUtils
import app.widget.WidgetBoNa
import app.widget.WidgetSetNa
import app.widget.WidgetUnlockNa
import app.widget.WidgetUnlockRw

/**
 * Acts as the UnlockResourceController for widgets by supplying the widget unlock ads and the
 * success title.
 */
class WidgetDetailFragment : BindingFragment<FragmentWidgetDetailBinding>(),
    UnlockResourceController {

    private val widgetDetailViewModel by viewModels<WidgetDetailViewModel>()
    private var widgetAdapter: WidgetListAdapter? = null
    private var onDownloadListener: UnlockDownloadListener? = null
    /**
     * Holds the only pending fallback timeout. startTimeoutAppluck does not start another while
     * this one is active, and onUnlockAdLoaded cancels it when a waiting tap gets its ad.
     */
    private var timeOutTask: Job? = null

    /**
     * Each override calls super first and then forwards to this fragment. On close, the
     * isRewardEarned result decides whether onUnlockEnd unlocks anything.
     */
    private val adUnlockListener = object : TrackedRewardAd() {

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
     * A loaded feed ad is pulled from the cache and inserted into the list by loadFeedAd.
     */
    private val adFeedListener = object : OidAdListener {
        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            loadFeedAd()
        }
    }


    /**
     * The adapter asks this listener for cell sizes and reports unlock and install taps. Sizes use
     * the same position rule as the grid spans, so they match what the cell shows.
     */
    private val onItemStateListener = object : ItemStateListener {
        override fun sizeOf(position: Int): WidgetSize = widgetSizeLookup(position)

        override fun onUnlock(position: Int, widget: Widget) {
            unlockWidget(widget, position)
        }

        override fun onInstall(position: Int, widget: Widget) {
            val size = widgetSizeLookup(position)
            installWidget(widget, size)
            widgetDetailViewModel.reportApplyClick(activity?.intent, widget, size)
        }

    }

    /**
     * Worked example: positions 0 and 1 are SMALL, 2, 3 and 4 are MEDIUM, 5 and 6 are SMALL, and 7
     * is MEDIUM.
     */
    private val widgetSizeLookup = { position: Int ->
        if (isMediumPosition(position)) {
            WidgetSize.MEDIUM
        } else {
            WidgetSize.SMALL
        }
    }

    /**
     * Items with view type 1 and medium widgets fill both columns, and small widgets take one. So
     * positions 0 and 1 share a row, while 2, 3 and 4 each get a row of their own.
     */
    private val widgetSpanSizeLookup = { position: Int ->
        if ((widgetAdapter?.getItemViewType(position) == 1)
            || isMediumPosition(position)
        ) {
            SPAN_COUNT
        } else {
            1
        }
    }

    /**
     * Copies the tracking data from the activity intent, or starts empty if there is none, then
     * tags it with the timeout entry type and the unlock ad oid. Both the fallback page and the
     * reward report use it.
     */
    private fun getAppluckTrackSpec(): TrackSpec {
        val track = activity?.intent?.let { TrackSpecUtils.fromIntent(it) } ?: TrackSpec()
        track.putExtra("enter_type", "reward_video_timeout")
        track.putExtra("oid", WidgetUnlockRw.oid)
        return track
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentWidgetDetailBinding.inflate(inflater, container, false)

    override fun initObservers() {
        super.initObservers()
        // Each listener added here is removed in onDestroyView.
        WidgetBoNa.addListener(adFeedListener)
        WidgetUnlockRw.addListener(adUnlockListener)
        widgetDetailViewModel.items.observe(viewLifecycleOwner) { data ->
            widgetAdapter?.setList(data)
        }
        // The install sheet's result sends the size as an ordinal, matching size.ordinal in
        // installWidget. A missing widget ends the handler. A missing size reads as 0, the first
        // enum entry, and an out-of-range ordinal falls back to SMALL.
        setFragmentResultListener("widget_install") { _, bundle ->
            val widget = bundle.getParcelable<Widget>("widget") ?: return@setFragmentResultListener
            val ordinal = bundle.getInt("widget_size")
            val sizeArray = WidgetSize.values()
            val size = sizeArray.getOrNull(ordinal) ?: WidgetSize.SMALL
            widgetDetailViewModel.reportApplied(activity?.intent, widget, size)
        }
    }

    override fun initViews() {
        super.initViews()
        val pViewModel by activityViewModels<ThemePackDetailViewModel>()
        // With no pack item the method returns before the adapter exists. widgetAdapter then stays
        // null, and every later widgetAdapter?. call does nothing.
        val pItem = pViewModel.themePackItem ?: return
        widgetDetailViewModel.attach(pItem, pViewModel.packType)

        widgetAdapter = WidgetListAdapter(requireActivity(), onItemStateListener)
        // An empty ad slot triggers a feed ad request. When it loads, adFeedListener calls
        // loadFeedAd to fill the list.
        widgetAdapter?.setOnAdAbsentListener(object : AdPositionListener {
            override fun onAdAbsent(position: Int) {
                WidgetBoNa.loadAdWithCallback(requireActivity())
            }
        })
        binding.widgetsRV.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return widgetSpanSizeLookup(position)
                }
            }
        }
        binding.widgetsRV.adapter = widgetAdapter
        binding.widgetsRV.setHasFixedSize(true)

        // Runs in lifecycleScope, so the fetch is cancelled if the fragment's lifecycle is
        // destroyed first.
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WidgetUnlockRw.removeListener(adUnlockListener)
        WidgetBoNa.removeListener(adFeedListener)
    }

    /**
     * Refreshes the items when the user is subscribed, then requests all four widget ads again on
     * every resume.
     */
    override fun onResume() {
        super.onResume()
        if (SubscribeManager.SubscribeState.isSubscribed()) {
            widgetDetailViewModel.onSubscribeChange()
        }
        WidgetUnlockRw.loadAdWithCallback(requireActivity())
        WidgetBoNa.loadAdWithCallback(requireActivity())
        WidgetUnlockNa.loadAdWithCallback(requireActivity())
        WidgetSetNa.loadAdWithCallback(requireActivity())
    }

    /**
     * 弹出指定大小组件的安装页
     */
    private fun installWidget(widget: Widget, size: WidgetSize) {
        val intent = widgetDetailViewModel.buildWidgetParams(activity?.intent, widget, size)
        val packItem = widgetDetailViewModel.themePackItem
        // With no pack item the intent gets Lock.DEFAULT.
        val lock = packItem?.lock ?: Lock.DEFAULT
        TrackSpecUtils.applyLock(intent, lock)
        // Passes the size as an ordinal, which the "widget_install" result listener turns back
        // into a WidgetSize.
        WidgetInstallFragment.newInstance(widget, size.ordinal, intent)
            .showAllowingStateLoss(parentFragmentManager, "widget_install")
    }

    // 每 5 个一组，组内后 3 个为中号组件
    private fun isMediumPosition(position: Int): Boolean {
        return position % 5 > 1
    }

    private fun loadFeedAd() = runIfFragmentActive {
        // Nothing is inserted when the cache has no view.
        val feedAd = WidgetBoNa.getCachedView() ?: return@runIfFragmentActive
        widgetAdapter?.insertFeedAd(feedAd)
    }

    /**
     * The timeout is cancelled only when a tap was waiting for this ad. If canShow then returns
     * false, every item spinner is cleared. The wait flag is closed in either case.
     */
    private fun onUnlockAdLoaded() = runIfFragmentActive {
        if (widgetDetailViewModel.hasWaitAd) {
            timeOutTask?.cancel()
            if (!WidgetUnlockRw.canShow(requireActivity())) {
                widgetAdapter?.closeAllItemLoading()
            }
        }
        widgetDetailViewModel.closeWaitUnlock()
    }

    /**
     * Reached when the rewarded ad closes, or with true from the fallback page result. An item is
     * unlocked only if a reward was earned and a position was recorded, so NO_POSITION (-1) skips
     * it. The size is worked out again from the stored position.
     */
    private fun onUnlockEnd(rewardEarned: Boolean) {
        widgetDetailViewModel.closeWaitUnlock()
        val position = widgetDetailViewModel.unlockItemPosition
        if (rewardEarned && position != RecyclerView.NO_POSITION) {
            widgetAdapter?.unlockItemByPosition(position)
            val widget = widgetAdapter?.getItemWidget(position)
            val size = widgetSizeLookup(position)
            if (widget != null) {
                widgetDetailViewModel.unlockWidget(widget)
                widgetDetailViewModel.reportUnlocked(activity?.intent, widget, size)
            }
            RecommendManager.refresh()
        }
        if (DevFlags.DEV) {
            Log.i(TAG, "onUnlockEnd: position = $position")
        }
    }

    private fun onUnlockError() {
        // Spinners are cleared only while the fragment is active, but the wait flag is cleared
        // every time.
        runIfFragmentActive {
            widgetAdapter?.closeAllItemLoading()
        }
        widgetDetailViewModel.closeWaitUnlock()
    }

    override fun applyResource() {

    }

    override fun unlockResource() {

    }

    /**
     * Returns WidgetUnlockNa as the controller's embedded ad.
     */
    override fun getEmbeddedAd(): BannerAd {
        return WidgetUnlockNa
    }

    /**
     * Returns WidgetUnlockRw as the controller's unlock ad.
     */
    override fun getUnlockAd(): InterstitialAd2 {
        return WidgetUnlockRw
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_widget_successfully)
    }

    fun getResourcePage(): FragmentActivity {
        return requireActivity()
    }

    override fun setResourceListener(onDownloadListener: UnlockDownloadListener?) {
        this.onDownloadListener = onDownloadListener
    }

    private fun unlockWidget(widget: Widget, position: Int) {
        val size = widgetSizeLookup(position)
        // The position is stored first so that onUnlockEnd, which gets no position from the ad
        // callback, knows which item to unlock.
        widgetDetailViewModel.setCurrentUnlockItemPosition(position)
        // When the rewarded ad is not ready, the item shows a spinner and is marked as waiting.
        // The ad is then requested and the fallback timeout starts. onUnlockAdLoaded or
        // onUnlockError ends this state.
        if (!WidgetUnlockRw.isReady) {
            widgetAdapter?.showItemLoading(position)
            widgetDetailViewModel.waitItemUnlock(position)
            WidgetUnlockRw.loadAdWithCallback(requireActivity())
            startTimeoutAppluck()
        } else {
            WidgetUnlockRw.canShow(requireActivity())
        }
        // The click is reported in both branches.
        widgetDetailViewModel.reportUnlockClick(activity?.intent, widget, size)
    }

    private fun startTimeoutAppluck() {
        if (AppluckRewardManager.isRewardEnabled()) {
            // Repeated taps while waiting do not restart the clock, so the timeout counts from the
            // first tap.
            if (timeOutTask?.isActive == true) {
                return
            }
            // The job runs in lifecycleScope, so it is cancelled with the fragment.
            // onUnlockAdLoaded also cancels it when the ad arrives in time.
            timeOutTask = lifecycleScope.launch {
                delay(AppluckRewardManager.getRewardTimeout())
                // If the fragment is detached when the delay ends, nothing happens.
                val activity = activity ?: return@launch
                // The fallback reward page opens only after rewardTimeout elapses, while the
                // fragment is still attached, and only while the app is in the foreground.
                if (KeyboardChecker.isForeground(AppContextHolder.get().getContext())) {
                    widgetDetailViewModel.closeWaitUnlock()
                    AppluckRewardManager.openRewardPage(
                        activity,
                        requestLauncher,
                        WidgetUnlockRw.oid,
                        getAppluckTrackSpec()
                    )
                }
            }
        }
    }

    /**
     * Handles the fallback reward page's result. Only RESULT_OK with data whose
     * "appluck_reward_result" is true counts as a reward, which unlocks the item and reports it. A
     * cancel, missing data or a false flag all end in onUnlockError.
     */
    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val intent = it.data ?: run {
                    onUnlockError()
                    return@registerForActivityResult
                }
                val appluckResult = intent.getBooleanExtra("appluck_reward_result", false)
                if (appluckResult) {
                    onUnlockEnd(true)
                    reportAppluckReward()
                } else {
                    onUnlockError()
                }
            } else {
                onUnlockError()
            }
        }
    }

    /**
     * Reuses the same track spec as the fallback page, so the report carries the same entry type
     * and oid.
     */
    private fun reportAppluckReward() {
        val track = getAppluckTrackSpec()
        AppluckTracker.trackRewardFinish(track)
    }

    companion object {
        private const val TAG = "WidgetDetailFragment"
        /**
         * The grid has two columns: full-width items take both and small widgets take one.
         */
        private const val SPAN_COUNT = 2
    }

}
