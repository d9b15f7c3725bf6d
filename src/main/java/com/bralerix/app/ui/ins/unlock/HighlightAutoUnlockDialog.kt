/*
 * Runs a bottom sheet where the user unlocks highlight items by watching rewarded ads, then saves
 * them all or opens the avatar or bio editors. State is shared with the host screen through an
 * activity-scoped HighlightDetailViewModel, whose countItems flags drive the slot grid and which
 * buttons show. On an unlock click, a ready ad is shown at once. Otherwise the dialog shows a
 * spinner, sets adShowPending, loads the ad and may start a timeout that opens the Appluck reward
 * page instead. Both a rewarded ad and an Appluck result that carries the reward flag end in
 * onUnlockTaskLoaded. The ad listener is added in initObservers and removed in onDestroyView.
 */
package com.bralerix.app.ui.ins.unlock

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import appcontext.AppContextHolder
import base.BindingBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quaberia.diy.ins.activity.DiyInsAvatarActivity
import com.quaberia.diy.ins.activity.DiyInsBiosActivity
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.HighlightDetailViewModel
import com.bralerix.app.ui.ins.details.adapter.HighlightCountAdapter
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.ui.DialogDismissListener
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.DialogHighlightAutoUnlockBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.widget.support.DeviceInfo
import navigation.IntentExtras
import keyboard.KeyboardChecker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HighlightAutoUnlockDialog :
    BindingBottomSheetDialogFragment<DialogHighlightAutoUnlockBinding>() {
    /**
     * Activity-scoped, so unlock flags, ads and the selected highlight are the host screen's own
     * and outlive this dialog.
     */
    private val viewModel: HighlightDetailViewModel by activityViewModels()
    private val countAdapter = HighlightCountAdapter()

    /**
     * Listens to the shared reward ad, which can also be loaded from elsewhere; onAdLoaded and
     * onAdLoadError act only while a click here is waiting for a load.
     */
    private val adListener = object : TrackedRewardAd() {
        override fun onRewardEarned(oid: String) {
            super.onRewardEarned(oid)
            onUnlockTaskLoaded()
        }

        override fun onAdLoaded(oid: String) {
            if (adShowPending) {
                adShowPending = false
                // Cancels the pending Appluck fallback so it does not open on top of the ad that
                // is about to show.
                timeOutTask?.cancel()
                viewModel.rewardAd.canShow(requireActivity())
            }
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            if (adShowPending) {
                adShowPending = false
                // The timeout job is not cancelled here, so when Appluck is enabled its fallback
                // can still open once the delay ends.
                hideUnlockTaskLoading()
            }
        }
    }

    /**
     * True from an unlock click with no ready ad until the first of load success, load error or
     * the timeout fallback clears it.
     */
    private var adShowPending: Boolean = false
    /**
     * Holds at most one running timeout, because startTimeoutAppluck returns early while this job
     * is active.
     */
    private var timeOutTask: Job? = null
    var dismissListener: DialogDismissListener? = null

    companion object {
        const val FRAG_TAG = "HighlightAutoAdDialog"
        private val extras = bundleOf()
        fun newInstance(): HighlightAutoUnlockDialog {
            return HighlightAutoUnlockDialog()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogHighlightAutoUnlockBinding {
        return DialogHighlightAutoUnlockBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting waits until the view is attached inside the sheet container, so view.parent is
        // the sheet; the isAdded check skips setup if the dialog was removed first.
        view.post {
            if (!isAdded) {
                return@post
            }
            setupDialog(view)
        }
    }

    private fun setupDialog(view: View) {
        try {
            // If the parent is not a bottom sheet, the cast or BottomSheetBehavior.from throws and
            // the dialog keeps its default look; a peek height of the full screen height makes the
            // sheet open fully.
            val bottomSheet = view.parent as View
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        } catch (ignored: Exception) {
        }
    }

    override fun initObservers() {
        // Registered before any click can start a load, so no callback is missed.
        viewModel.rewardAd.addListener(adListener)
        val nativeAd = viewModel.nativeAd
        nativeAd.show(binding.adContainer, requireActivity())
        viewModel.countItems.observe(this) {
            refreshCountView(it)
        }
    }

    override fun initViews() {
        initHeaderView()
        initListener()
        viewModel.reportUnlockAllPopShow()
        // Runs in the fragment's lifecycleScope, so the fetch is cancelled if the fragment is
        // destroyed.
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }

    }

    private fun initHeaderView() {
        binding.includeHeader.rvCount.apply {
            // Three columns, one per unlock slot, each item with 1.5dp of horizontal margin on
            // both sides.
            layoutManager = GridLayoutManager(context, 3)
            val margin =
                DeviceInfo.dpToPxFloat(1.5f).toInt()
            val rect = Rect(margin, 0, margin, 0)
            val decoration = MarginRectItemDecoration(rect, rect, rect)
            addItemDecoration(decoration)
            adapter = countAdapter
            // Draws a value that already exists straight away, before the observer runs.
            viewModel.countItems.value?.let {
                refreshCountView(it)
            }
        }

    }

    private fun initListener() = binding.run {
        btnUnlockAd.setOnClickListener {
            viewModel.setWaitLockItem(null)
            val rewardAd = viewModel.rewardAd
            if (rewardAd.isReady) {
                rewardAd.canShow(requireActivity())
            } else {
                showUnlockTaskLoading()
                // The flag is set before loadAd2 so that a load callback arriving right away still
                // finds it.
                adShowPending = true
                rewardAd.loadAd2(requireActivity())
                startTimeoutAppluck()
            }
            viewModel.reportUnlockAllPopUnlockClick()
        }
        btnSaveAll.setOnClickListener {
            dismissAllowingStateLoss()
            viewModel.setSaveSource(2)
            viewModel.reportUnlockAllPopDownloadClick()
            viewModel.updateSaveAllItemsEvent()
        }
        tvAvatar.setOnClickListener {
            // dismissAllowingStateLoss does not throw if the fragment's state was already saved,
            // so navigation still goes ahead.
            dismissAllowingStateLoss()
            goToAvatar()
        }
        llBios.setOnClickListener {
            dismissAllowingStateLoss()
            goToBio()
        }
    }

    /**
     * Stores the highlight in DiyInsRepository and also selects it when isUnlockAd is set;
     * first_ins_page_type is 0 here and 1 in goToBio, the only difference between the two flows.
     */
    private fun goToAvatar() {
        val ctx = activity ?: return
        val highlight = viewModel.highlightItem
        if (highlight != null) {
            DiyInsRepository.setSelectedHighlight(highlight)
            if (viewModel.isUnlockAd) {
                DiyInsRepository.selectHighlight(highlight)
            }
        }
        viewModel.reportUnlockAllPopAvatarClick()
        val pageName = viewModel.detailPageName
        val intent = Intent(ctx, DiyInsAvatarActivity::class.java).apply {
            IntentExtras.putPageName(this, pageName)
            putExtra("enter_type", 1)
            putExtra(
                "first_ins_page_type",
                0
            )
        }
        startActivity(intent)
    }

    private fun goToBio() {
        val ctx = activity ?: return
        val highlight = viewModel.highlightItem
        if (highlight != null) {
            DiyInsRepository.setSelectedHighlight(highlight)
            if (viewModel.isUnlockAd) {
                DiyInsRepository.selectHighlight(highlight)
            }
        }
        viewModel.reportUnlockAllPopBiosClick()
        val pageName = viewModel.detailPageName
        val intent = Intent(ctx, DiyInsBiosActivity::class.java).apply {
            IntentExtras.putPageName(this, pageName)
            putExtra("enter_type", 1)
            putExtra(
                "first_ins_page_type",
                1
            )
        }
        startActivity(intent)
    }

    // If the rewarded ad hasn't loaded within the timeout, falls back to the Appluck reward page.
    private fun startTimeoutAppluck() {
        // Does nothing when Appluck rewards are disabled, so the user waits only on the ad load
        // result.
        if (!AppluckRewardManager.isRewardEnabled()) {
            return
        }
        val job = timeOutTask
        if (job?.isActive == true) {
            return
        }
        timeOutTask = lifecycleScope.launch {
            // The delay comes from AppluckRewardManager; coroutine cancellation from onAdLoaded or
            // the lifecycle ends the wait early.
            delay(AppluckRewardManager.getRewardTimeout())
            val act = activity ?: return@launch
            // The fallback runs only while the app is in the foreground. Otherwise the spinner stays up
            // and the flag stays set, so a later ad load still shows the ad.
            if (KeyboardChecker.isForeground(AppContextHolder.getInstance().getContext())) {
                adShowPending = false
                AppluckRewardManager.openRewardPage(
                    act,
                    requestLauncher,
                    viewModel.rewardAd.oid,
                    createAppluckTrackSpec()
                )
            }
        }
    }

    private fun hideUnlockTaskLoading() {
        ViewVisibilityUtils.hide(binding.progressLoading.root)
    }

    /**
     * Shared success path for the rewarded ad and the Appluck result: clears the spinner and
     * reports a granted reward to the view model.
     */
    private fun onUnlockTaskLoaded() {
        hideUnlockTaskLoading()
        viewModel.onAdRewardResult(true, true)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun reportAppluckReward() {
        val trackSpec = createAppluckTrackSpec()
        AppluckTracker.trackRewardFinish(trackSpec)
    }

    override fun onDestroyView() {
        // Removed before super because the view model's ad outlives this view; a later callback
        // would otherwise touch a destroyed binding.
        viewModel.rewardAd.removeListener(adListener)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared after firing so the listener is called only once and is not kept alive by this
        // fragment.
        dismissListener?.onDialogDismiss()
        dismissListener = null
    }

    /**
     * Handles the Appluck reward page result. Every result hides the spinner, but only RESULT_OK
     * with appluck_reward_result set to true unlocks and tracks the reward.
     */
    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            hideUnlockTaskLoading()
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    if (it.getBooleanExtra(
                            "appluck_reward_result",
                            false
                        )
                    ) {
                        onUnlockTaskLoaded()
                        reportAppluckReward()
                    } else {
                        hideUnlockTaskLoading()
                    }
                }
            }
        }
    }

    // Three items have to be unlocked before everything can be saved.
    private fun refreshCountView(countData: List<Boolean>) {
        countAdapter.setList(countData)
        // Counts locked slots out of three. For example, [true, false, true] gives 3 - 2 = 1,
        // which shows the count title and the unlock button; three true flags give 0, which shows
        // save all, avatar and bios.
        val lockCount = 3 - countData.count { it }
        if (lockCount <= 0) {
            ViewVisibilityUtils.hide(binding.includeHeader.tvCount)
            ViewVisibilityUtils.hide(binding.includeHeader.ivUnlockTitle)
            ViewVisibilityUtils.show(binding.includeHeader.ivLockedTitle)
            // Both branches hide the spinner, so any refresh of the flags also clears a pending
            // loading state.
            ViewVisibilityUtils.hide(binding.progressLoading.root)
            ViewVisibilityUtils.hide(binding.btnUnlockAd)
            ViewVisibilityUtils.show(binding.btnSaveAll)
            ViewVisibilityUtils.show(binding.llAvatar)
            ViewVisibilityUtils.show(binding.llBios)
        } else {
            ViewVisibilityUtils.show(binding.includeHeader.tvCount)
            ViewVisibilityUtils.show(binding.includeHeader.ivUnlockTitle)
            ViewVisibilityUtils.hide(binding.includeHeader.ivLockedTitle)
            ViewVisibilityUtils.hide(binding.progressLoading.root)
            ViewVisibilityUtils.show(binding.btnUnlockAd)
            ViewVisibilityUtils.hide(binding.btnSaveAll)
            binding.includeHeader.tvCount.text =
                String.format(getString(R.string.highlight_count_title), lockCount)
            ViewVisibilityUtils.hide(binding.llAvatar)
            ViewVisibilityUtils.hide(binding.llBios)
        }
    }

    private fun showResourceDownload() {}
    /**
     * Builds the same tracking data for opening the Appluck page and for reporting its finished
     * reward, tagged with the reward_video_timeout entry type and the ad's oid.
     */
    private fun createAppluckTrackSpec(): TrackSpec {
        val trackSpec = TrackSpec()
        trackSpec.pageName = viewModel.pageName
        trackSpec.putExtra("enter_type", "reward_video_timeout")
        trackSpec.putExtra("oid", viewModel.rewardAd.oid)
        return trackSpec
    }

    private fun showUnlockTaskLoading() {
        // The loading text is set on each show, so the spinner always reads the loading string.
        binding.progressLoading.progressText.text = getString(R.string.loading)
        ViewVisibilityUtils.show(binding.progressLoading.root)
    }
}
