/*
 * Shows a dialog that lets the user unlock highlight items by watching a reward ad, subscribing,
 * or saving items that need no unlock. It shares DiyInsHighlightViewModel with the host activity;
 * observers on its LiveData redraw the unlock counter, the item grid and the status panels. A tap
 * on a locked item goes through unlockResource. That either shows a ready ad or shows a loading
 * overlay, starts an ad load and starts an Appluck timeout. The ad listener, the timeout coroutine
 * and the activity-result launcher settle the attempt through onUnlockTaskLoaded or
 * onUnlockTaskFailed. onResume also unlocks when the user became VIP while away.
 */
package com.quaberia.diy.ins.unlock

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.track.TrackSpecUtils
import app.track.UnlockType
import base.BindingDialogFragment
import com.quaberia.diy.ins.viewmodel.DiyInsHighlightViewModel
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.adapter.HighlightCountAdapter
import com.bralerix.app.ui.ins.details.options.DetailOptionItem
import com.bralerix.app.ui.ins.unlock.HighlightHandUnlockAdapter
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.recommend.RecommendManager
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.FragmentUnlockDiyInsHighlightSingleBinding
import com.wallo.util.EventObserver
import app.widget.support.DeviceInfo
import appcontext.AppContextHolder
import keyboard.KeyboardChecker
import ne.AdManager
import navigation.ActivityLauncher
import navigation.IntentExtras
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UnlockDiyInsHighlightSingleFragment : BindingDialogFragment<FragmentUnlockDiyInsHighlightSingleBinding>() {
    companion object {
        const val FRAG_TAG = "HighlightHandUnlockDialog"
        private val extras = bundleOf()

        fun show(dialog: UnlockDiyInsHighlightSingleFragment, fm: FragmentManager) {
            dialog.showAllowingStateLoss(fm, FRAG_TAG)
        }

        fun newInstance(): UnlockDiyInsHighlightSingleFragment {
            return UnlockDiyInsHighlightSingleFragment()
        }

        /**
         * Once the initial item list holds more than this many entries, initLockList fixes the
         * grid height at 290 instead of letting it wrap.
         */
        const val MAX_SHOW_ITEM_COUNT = 8
    }

    private val viewModel: DiyInsHighlightViewModel by activityViewModels()

    private var type = 2
    private var listAdapter: HighlightHandUnlockAdapter? = null
    /**
     * Coroutine for the Appluck timeout. onAdLoaded cancels it when the ad arrives in time, and
     * startTimeoutAppluck will not start a second one while it is active.
     */
    private var timeOutTask: Job? = null
    /**
     * True from the moment unlockResource starts an ad load until the ad loads, the load fails or
     * the timeout opens Appluck. onAdLoaded shows the ad only while this is set, so an ad that
     * loads later is not shown unasked.
     */
    private var adShowPending = false

    private val adListener = object : TrackedRewardAd() {
        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            // The reward decides the outcome: an earned reward unlocks the waiting item, while
            // closing early only hides the loading views.
            if (isRewardEarned()) {
                onUnlockTaskLoaded()
            } else {
                onUnlockTaskFailed()
            }
        }

        override fun onAdLoaded(oid: String) {
            if (adShowPending) {
                adShowPending = false
                timeOutTask?.cancel()
                // Makes the same call unlockResource makes when the ad is already ready, now that
                // the pending load has finished.
                getUnlockRewardAd().canShow(requireActivity())
            }
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            // Fails at once only when no timeout is running. While the timeout is active, loading
            // stays visible, and the timeout then opens Appluck in the foreground or, since
            // adShowPending is now false, calls onUnlockTaskFailed.
            if (adShowPending && timeOutTask?.isActive != true) {
                onUnlockTaskFailed()
            }
            adShowPending = false
        }
    }

    /**
     * Captured at creation so that onResume can detect the change from non-VIP to VIP.
     */
    private var isVip = SubscribeManager.isVip()
    private val countAdapter = HighlightCountAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentUnlockDiyInsHighlightSingleBinding {
        return FragmentUnlockDiyInsHighlightSingleBinding.inflate(inflater, container, false)
    }

    override fun initObservers() {
        // The listener is added here and removed in onDestroyView, so ad callbacks touch binding
        // only while the view exists.
        getUnlockRewardAd().addListener(adListener)
        viewModel.countItems.observe(this) {
            refreshCountView(it)
        }
        viewModel.showItemAdLoadingEvent.observe(this, EventObserver<DetailOptionItem> {
            listAdapter?.showAdLoading(it)
        })
        viewModel.unlockByItemEvent.observe(this, EventObserver<DetailOptionItem> {
            listAdapter?.setUnlockItemState(it, true)
        })
        viewModel.selectChildItems.observe(this) {
            listAdapter?.setData(it)
        }
        viewModel.status.observe(this) {
            refreshStatus(it)
        }
        viewModel.downloadingProgress.observe(this) {
            binding.proDownload.progressDownload.progress = it
        }
    }

    override fun onDestroyView() {
        getUnlockRewardAd().removeListener(adListener)
        super.onDestroyView()
    }

    override fun initViews() {
        initHeaderView()
        initLockList()
        initListener()

        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    private fun refreshStatus(status: Int?) {
        // All three panels are hidden first, so exactly one is visible afterwards. Statuses 1, 3
        // and 4 show the save button, 2 shows the download progress, and any other value, null
        // included, shows the unlock buttons.
        binding.llUnlockGroup.hide()
        binding.proDownload.root.hide()
        binding.btnSaveAll.hide()
        when (status) {
            1 -> {
                binding.btnSaveAll.show()
            }

            2 -> {
                binding.proDownload.root.show()
                binding.proDownload.progressText.text = getString(R.string.highlight_detail_save_to_photo)
            }

            3, 4 -> {
                binding.btnSaveAll.show()
            }

            else -> {
                binding.llUnlockGroup.show()
            }
        }
    }

    /**
     * Each entry marks one slot, with true for an unlocked slot. If MAX_UNLOCK_COUNT were 3, the
     * list [true, true, false] would give 2 unlocked and 1 remaining, so the counter text would be
     * formatted with 1.
     */
    private fun refreshCountView(count: List<Boolean>) {
        countAdapter.setList(count)

        val unlockCount = count.count { it }
        val remainCount = viewModel.MAX_UNLOCK_COUNT - unlockCount

        // Zero or a negative remainder (more true entries than the maximum) both switch to the
        // fully unlocked header and the save button.
        if (remainCount <= 0) {
            binding.includeHeader.tvCount.hide()
            binding.includeHeader.ivUnlockTitle.hide()
            binding.includeHeader.ivLockedTitle.show()
            binding.progressLoading.root.hide()
            binding.llUnlockGroup.hide()
            binding.btnSaveAll.show()
        } else {
            binding.includeHeader.tvCount.show()
            binding.includeHeader.ivUnlockTitle.show()
            binding.includeHeader.ivLockedTitle.hide()
            binding.progressLoading.root.hide()

            binding.llUnlockGroup.show()
            binding.btnSaveAll.hide()

            val remainStr = getString(R.string.highlight_count_title)
            binding.includeHeader.tvCount.text = String.format(remainStr, remainCount)
        }
    }

    private fun initHeaderView() {
        binding.includeHeader.rvCount.apply {
            // The three-column grid of slot markers gets 1.5dp of horizontal margin on each side
            // of every cell.
            layoutManager = GridLayoutManager(context, 3)

            val space = DeviceInfo.dpToPxFloat(1.5f).toInt()
            val rect = Rect(space, 0, space, 0)
            addItemDecoration(MarginRectItemDecoration(rect, rect, rect))
            adapter = countAdapter
        }

        // Draws the counter from any value already held by the shared view model, without waiting
        // for the observer.
        val curCountState = viewModel.countItems.value
        if (curCountState != null) {
            refreshCountView(curCountState)
        }
    }

    private fun initLockList() {
        binding.recyclerList.apply {
            // The list is read once here only to size the grid and seed the adapter; later changes
            // arrive through the selectChildItems observer.
            val items = viewModel.selectChildItems.value ?: mutableListOf()
            if (items.size > MAX_SHOW_ITEM_COUNT) {
                // cap the list height when there are many items
                val lp = this.layoutParams as ViewGroup.MarginLayoutParams
                lp.height = DeviceInfo.toPixels(290)
                layoutParams = lp
            }

            layoutManager = GridLayoutManager(context, 4)
            // The adapter is kept in a field and reused if the view is recreated; the click
            // handler is set again each time.
            if (listAdapter == null) {
                listAdapter = HighlightHandUnlockAdapter(context)
            }
            listAdapter?.apply {
                setOnUnlockClick { item ->
                    onItemClick(item)
                }
            }
            adapter = listAdapter
            listAdapter?.setData(items)
        }
    }

    private fun onItemClick(item: DetailOptionItem) {
        // Items that need a download are queued as the wait-save item and downloaded, with no ad.
        // Every other item goes through the reward-ad unlock.
        if (item.needsDownload()) {
            viewModel.setWaitSaveItem(item)
            viewModel.onDownloadClick(false, true)
            viewModel.reportApplyClick()
        } else {
            unlockResource(item)
        }
    }

    private fun initListener() {
        binding.llUnlockVip.setOnClickListener {
            val spec = getTrackSpec()
            // The subscription page receives the host activity's "source" extra, or an empty
            // string when it is missing.
            spec.putExtra("source", IntentExtras.getString(activity?.intent, ""))
            val intent = SubscribeActivity.createIntent(requireActivity(), spec)
            TrackSpecUtils.attachTrackSpec(intent, spec)
            ActivityLauncher.launch(this, intent)
        }

        binding.llUnlockNext.setOnClickListener {
            // Unlocks the first item that does not need a download; if there is no list or no such
            // item, the tap does nothing.
            val cur = viewModel.selectChildItems.value ?: return@setOnClickListener
            val nextItem = cur.find { !it.needsDownload() } ?: return@setOnClickListener
            unlockResource(nextItem)
        }

        binding.btnSaveAll.setOnClickListener {
            // Unlike the per-item path, no wait-save item is set before the download starts.
            viewModel.onDownloadClick(false, false)
            viewModel.reportApplyClick()
        }

        binding.viewTop.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun showUnlockTaskLoading() {
        binding.progressLoading.progressText.text = getString(R.string.loading)
        binding.progressLoading.root.show()
        // The overlay is shown even without a waiting item; only the per-item loading marker needs
        // one.
        val waitUnlockItem = viewModel.waitUnlockItem.value ?: return
        viewModel.showItemAdLoadingEvent(waitUnlockItem)
    }

    private fun onUnlockTaskFailed() {
        hideUnlockTaskLoading()
    }

    private fun onUnlockTaskLoaded() {
        hideUnlockTaskLoading()
        // Passes false here, while onResume passes true after a subscription. RecommendManager is
        // refreshed after each reward unlock.
        viewModel.updateUnlockState(false)
        RecommendManager.refresh()
    }

    private fun hideUnlockTaskLoading() {
        binding.progressLoading.root.hide()
        listAdapter?.hideAdLoading()
    }

    private fun getUnlockRewardAd() = AdManager.unlockRewardAd

    private fun showResourceDownload() {

    }

    /**
     * Builds the tracking data both for opening Appluck and for reporting its reward, tagged with
     * the current reward ad oid.
     */
    private fun getAppluckTrackSpec(): TrackSpec {
        val trackSpec = TrackSpec()
        trackSpec.pageName = viewModel.reportPageName
        trackSpec.putExtra("enter_type", "reward_video_timeout")
        trackSpec.putExtra("oid", getUnlockRewardAd().oid)
        return trackSpec
    }

    private fun startTimeoutAppluck() {
        if (AppluckRewardManager.isRewardEnabled()) {
            // Does nothing while a timeout is already running, so repeated taps keep a single
            // timer.
            if (timeOutTask?.isActive == true) return

            // open the Appluck reward page if the reward ad has not been shown before the timeout
            timeOutTask = lifecycleScope.launch {
                delay(AppluckRewardManager.getRewardTimeout())
                // Stops without action if the fragment has lost its activity during the delay.
                val activity = this@UnlockDiyInsHighlightSingleFragment.activity ?: return@launch
                // Appluck opens only while the app is in the foreground. Otherwise the loading views are
                // hidden unless an ad load is still pending.
                if (KeyboardChecker.isForeground(AppContextHolder.getInstance().context)) {
                    adShowPending = false
                    AppluckRewardManager.openRewardPage(
                        activity, requestLauncher, getUnlockRewardAd().oid, getAppluckTrackSpec()
                    )
                } else if (!adShowPending) {
                    onUnlockTaskFailed()
                }
            }
        }
    }

    private fun unlockResource(item: DetailOptionItem) {
        // The waiting item must be set before any ad is shown, because the unlock callbacks later
        // act on the view model's waiting item.
        viewModel.setWaitLockItem(item)
        val ad = getUnlockRewardAd()
        // A ready ad is shown directly, without the overlay, the pending flag or the timeout.
        if (ad.isReady) {
            ad.canShow(requireActivity())
        } else {
            showUnlockTaskLoading()
            adShowPending = true
            ad.loadAd(requireActivity())
            startTimeoutAppluck()
        }
        // The unlock click is reported on both the ready and the loading path.
        viewModel.reportUnlockClick(UnlockType.CA.typeName)
    }

    private fun getTrackSpec(): TrackSpec {
        return viewModel.selectItem.value?.let {
            viewModel.buildRsTrackSpec(it)
        } ?: TrackSpec()
    }

    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        // Only an OK result that carries data settles the attempt. The "appluck_reward_result"
        // extra set to true unlocks and reports the reward, and false hides the loading views.
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { intent ->
                    if (intent.getBooleanExtra("appluck_reward_result", false)) {
                        onUnlockTaskLoaded()
                        reportAppluckReward()
                    } else {
                        onUnlockTaskFailed()
                    }
                }
            }
        }
    }

    private fun reportAppluckReward() {
        val appluckSpec = getAppluckTrackSpec()
        AppluckTracker.trackRewardFinish(appluckSpec)
    }

    override fun onResume() {
        super.onResume()
        // Runs only on the change from non-VIP to VIP. isVip is updated, so later resumes do not
        // unlock or report again.
        if (!isVip) {
            if (SubscribeManager.isVip()) {
                isVip = SubscribeManager.isVip()
                viewModel.updateUnlockState(true)
                viewModel.reportUnlock(UnlockType.VIP.typeName)
            }
        }
    }
}
