/*
 * Shows a bottom sheet where the user unlocks highlight items with a rewarded ad, a subscription
 * or the next-item button, then saves them once enough are unlocked. All state lives in the
 * activity-scoped HighlightDetailViewModel: countItems drives the header progress and which button
 * group is visible, selectItems fills the grid, and one-shot events toggle per-item loading and
 * unlocked marks. When an ad is not ready, the dialog sets adShowPending, starts loading and
 * launches a timeout coroutine. Whichever comes first then clears the pending flag: the ad loading
 * (which cancels the timeout and shows it), a load error (which hides loading) or the timeout
 * (which opens the Appluck reward page). A reward from the ad or from the Appluck result reaches
 * onUnlockTaskLoaded, which reports success to the view model.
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
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quaberia.diy.ins.activity.DiyInsAvatarActivity
import com.quaberia.diy.ins.activity.DiyInsBiosActivity
import com.quaberia.diy.ins.repository.DiyInsRepository
import app.track.UnlockType
import app.theme2.DiyThemeTracker
import app.widget.support.DeviceInfo
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.HighlightDetailViewModel
import com.bralerix.app.ui.ins.details.adapter.HighlightCountAdapter
import com.bralerix.app.ui.ins.details.options.DetailOptionItem
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.ui.DialogDismissListener
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.DialogHighlightHandUnlockBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import keyboard.KeyboardChecker
import appcontext.AppContextHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.ActivityLauncher
import navigation.IntentExtras

class HighlightHandUnlockDialog :
    BindingDialogFragment<DialogHighlightHandUnlockBinding>() {
    /**
     * Notified once on dismissal and then cleared, so a later dismiss of the same instance does
     * not call it again.
     */
    var dismissListener: DialogDismissListener? = null

    /**
     * Scoped to the host activity, so unlock progress is shared with the detail page and outlives
     * this dialog.
     */
    private val viewModel: HighlightDetailViewModel by activityViewModels()

    /**
     * True while the user is waiting for an ad that was not ready; the load callbacks act only in
     * that state, and the timeout clears it before opening Appluck so a late ad load is not shown
     * as well.
     */
    private var adShowPending = false
    /**
     * Countdown started by startTimeoutAppluck; cancelled when the ad loads first.
     */
    private var timeOutTask: Job? = null

    /**
     * Attached to the shared reward ad in initObservers and detached in onDestroyView, so its
     * callbacks don't reach a destroyed binding.
     */
    private val adListener: TrackedRewardAd = object : TrackedRewardAd() {
        override fun onRewardEarned(oid: String) {
            super.onRewardEarned(oid)
            onUnlockTaskLoaded()
        }

        override fun onAdLoaded(oid: String) {
            if (adShowPending) {
                adShowPending = false
                timeOutTask?.cancel()
                // Uses the same canShow call as the ready-ad path once the ad this dialog waited
                // for arrives.
                viewModel.rewardAd.canShow(requireActivity())
            }
        }

        // The timeout task is not cancelled here, so if Appluck is enabled it can still open the
        // reward page once the delay ends.
        override fun onAdLoadError(oid: String, errorMsg: String) {
            if (adShowPending) {
                hideUnlockTaskLoading()
                adShowPending = false
            }
        }
    }

    private var listAdapter: HighlightHandUnlockAdapter? = null
    private val countAdapter = HighlightCountAdapter()

    companion object {
        fun newInstance(): HighlightHandUnlockDialog {
            return HighlightHandUnlockDialog()
        }

        // The grid has four columns, so more than four items need a second row; initLockList then
        // fixes the list height to 160 dp.
        const val MAX_SHOW_ITEM_COUNT = 4

        const val FRAG_TAG = "HighlightHandUnlockDialog"

        private val extras = bundleOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }

    override fun onDestroyView() {
        viewModel.rewardAd.removeListener(adListener)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDialogDismiss()
        dismissListener = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshes unlock status each time the dialog returns to the foreground, for example
        // after the subscription screen closes.
        viewModel.refreshStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred until the view is attached to the sheet container; the isAdded check skips
        // setup if the dialog was dismissed before the post ran.
        view.post {
            if (!isAdded) return@post
            setupDialog(view)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogHighlightHandUnlockBinding {
        return DialogHighlightHandUnlockBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun initObservers() {
        viewModel.rewardAd.addListener(adListener)
        viewModel.countItems.observe(this) { refreshCountView(it) }
        // The view model emits these events, and showUnlockTaskLoading triggers one for the item
        // being unlocked.
        viewModel.showItemAdLoadingEvent.observe(this, EventObserver {
            listAdapter?.showAdLoading(it)
        })
        viewModel.selectItems.observe(this) { listAdapter?.setData(it) }
        viewModel.unlockByItemEvent.observe(this, EventObserver {
            listAdapter?.setUnlockItemState(it, true)
        })
    }

    override fun initViews() {
        initHeaderView()

        initLockList()

        initListener()

        viewModel.reportUnlockPopShow()

        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    /**
     * Only RESULT_OK with appluck_reward_result set to true counts as a reward. RESULT_OK without
     * it hides the loading, while any other result code, or null data, leaves the loading state as
     * it is.
     */
    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.apply {
                    if (getBooleanExtra(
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

    /**
     * Three unlocks are required. For [true, false, false], unlockCount is 1 and needUnlockCount
     * is 2, so the header shows the count text formatted with 2. Three or more true values switch
     * to the save-all button.
     */
    private fun refreshCountView(list: List<Boolean>) {
        countAdapter.setList(list)
        val unlockCount = list.count { unlocked -> unlocked }
        val needUnlockCount = 3 - unlockCount
        if (needUnlockCount <= 0) {
            binding.includeHeader.tvCount.hide()
            binding.includeHeader.ivUnlockTitle.hide()
            binding.includeHeader.ivLockedTitle.show()

            // The loading overlay is hidden in both branches, because a new count arrives after an
            // unlock attempt has finished.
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

            val countTips = getString(R.string.highlight_count_title)
            val finalTips = String.format(countTips, needUnlockCount)
            binding.includeHeader.tvCount.text = finalTips
        }
    }

    /**
     * Shared by the ad reward callback and the Appluck result, so both paths report the same
     * success to the view model.
     */
    private fun onUnlockTaskLoaded() {
        hideUnlockTaskLoading()
        viewModel.onAdRewardResult(true, false)
    }

    private fun hideUnlockTaskLoading() {
        binding.progressLoading.root.hide()
        listAdapter?.hideAdLoading()
    }

    /**
     * The overlay is always shown. The per-item spinner appears only when the view model has an
     * item waiting, and it travels back through showItemAdLoadingEvent to the adapter.
     */
    private fun showUnlockTaskLoading() {
        binding.progressLoading.progressText.text = getString(R.string.loading)
        binding.progressLoading.root.show()

        val currentWaitUnlockItem = viewModel.currentWaitUnlockItem ?: return
        viewModel.showItemAdLoadingEvent(currentWaitUnlockItem)
    }

    /**
     * Used both when opening the Appluck page and when reporting its reward. It tags the event as
     * entered through the reward-video timeout and carries the ad oid.
     */
    private fun getAppluckTrackSpec(): TrackSpec {
        return TrackSpec().apply {
            pageName = viewModel.pageName
            putExtra(
                "enter_type",
                "reward_video_timeout"
            )
            putExtra("oid", viewModel.rewardAd.oid)
        }
    }

    // Opens the Appluck reward page when the reward ad has not loaded within the timeout.
    private fun startTimeoutAppluck() {
        if (AppluckRewardManager.isRewardEnabled()) {
            // An active countdown is not restarted, so repeated taps share one timeout.
            if (timeOutTask?.isActive == true) return
            timeOutTask = lifecycleScope.launch {
                delay(AppluckRewardManager.getRewardTimeout())
                // If the fragment has detached by the time the delay ends, nothing opens.
                val activity = this@HighlightHandUnlockDialog.activity ?: return@launch
                // Appluck opens only while the app is in the foreground. Otherwise the dialog keeps
                // waiting for the ad load result.
                if (KeyboardChecker.isForeground(AppContextHolder.get().context)) {
                    // Cleared first so that an ad loading after this point is not shown on top of
                    // the reward page.
                    adShowPending = false
                    AppluckRewardManager.openRewardPage(
                        activity, requestLauncher, viewModel.rewardAd.oid, getAppluckTrackSpec()
                    )
                }
            }
        }
    }

    private fun reportAppluckReward() {
        AppluckTracker.trackRewardFinish(getAppluckTrackSpec())
    }

    /**
     * Stores the current highlight in the repository and selects it only when the view model
     * reports an ad unlock. Then it opens the avatar editor with page type 0; goToBio mirrors this
     * with page type 1.
     */
    private fun goToAvatar() {
        activity?.apply {
            viewModel.highlightItem?.let {
                DiyInsRepository.apply {
                    setSelectedHighlight(it)
                    if (viewModel.isUnlockAd()) {
                        selectHighlight(it)
                    }
                }
            }
            viewModel.reportUnlockPopAvatarClick()
            val srcPageName = viewModel.detailPageName
            val intent = Intent(this, DiyInsAvatarActivity::class.java)
            IntentExtras.putPageName(intent, srcPageName)
            intent.putExtra("enter_type", 1)
            intent.putExtra("first_ins_page_type", 0)
            this@HighlightHandUnlockDialog.startActivity(intent)
        }
    }

    private fun goToBio() {
        activity?.apply {
            viewModel.highlightItem?.let {
                DiyInsRepository.apply {
                    setSelectedHighlight(it)
                    if (viewModel.isUnlockAd()) {
                        selectHighlight(it)
                    }
                }
            }
            viewModel.reportUnlockPopBiosClick()
            val srcPageName = viewModel.detailPageName
            val intent = Intent(this, DiyInsBiosActivity::class.java)
            IntentExtras.putPageName(intent, srcPageName)
            intent.putExtra("enter_type", 1)
            intent.putExtra("first_ins_page_type", 1)
            this@HighlightHandUnlockDialog.startActivity(intent)
        }
    }

    private fun showResourceDownload() {
    }

    private fun initListener() {
        binding.llUnlockVip.setOnClickListener {
            val spec = DiyThemeTracker.createUnlockSpec()
            val intent = SubscribeActivity.createIntent(requireActivity(), spec)
            ActivityLauncher.launchForResult(this, intent)
            viewModel.reportUnlockPopUnlockAllClick(UnlockType.VIP.typeName)
        }
        // Follows the same ready, or load-and-time-out, flow as onItemClick, but with no item
        // passed to setWaitLockItem and the CA unlock type.
        binding.llUnlockNext.setOnClickListener {
            viewModel.setWaitLockItem()
            val unlockType = UnlockType.CA
            viewModel.setUnlockType(unlockType.typeName)
            if (viewModel.rewardAd.isReady()) {
                viewModel.rewardAd.canShow(requireActivity())
            } else {
                showUnlockTaskLoading()
                adShowPending = true
                viewModel.rewardAd.loadAdWithCallback(requireActivity())
                startTimeoutAppluck()
            }
            viewModel.reportUnlockPopUnlockAllClick(unlockType.typeName)
        }
        // Marks the save source as 1 before firing the save-all event, which the detail page
        // handles after this dialog is gone.
        binding.btnSaveAll.setOnClickListener {
            dismissAllowingStateLoss()
            viewModel.saveSource = 1
            viewModel.reportUnlockPopApplyClick()
            viewModel.updateSaveAllItemsEvent()
        }
        // The area above the sheet content acts as a tap-outside-to-close zone.
        binding.viewTop.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvAvatar.setOnClickListener {
            dismissAllowingStateLoss()
            goToAvatar()
        }
        binding.llBios.setOnClickListener {
            dismissAllowingStateLoss()
            goToBio()
        }

    }

    /**
     * Builds the four-column unlock grid. The adapter is kept across view recreation, and the
     * current list is pushed immediately, while the selectItems observer keeps it up to date
     * afterwards.
     */
    private fun initLockList() {
        val recyclerList = binding.recyclerList
        val listData = viewModel.selectItems.value ?: ArrayList()
        if (listData.size > MAX_SHOW_ITEM_COUNT) {
            val params = recyclerList.layoutParams as ViewGroup.MarginLayoutParams
            params.height = DeviceInfo.toPixels(160)
            recyclerList.layoutParams = params
        }
        recyclerList.layoutManager = GridLayoutManager(recyclerList.context, 4)
        if (listAdapter == null) {
            listAdapter = HighlightHandUnlockAdapter(recyclerList.context)
        }
        listAdapter?.setOnUnlockClick { onItemClick(it) }
        recyclerList.adapter = listAdapter
        viewModel.selectItems.value?.let {
            listAdapter?.setData(it)
        }
    }

    /**
     * An unlocked item is saved directly with save source 1. A locked item is recorded as the
     * waiting item with the AD unlock type, then the ad is shown or loaded with the Appluck
     * timeout as fallback.
     */
    private fun onItemClick(item: DetailOptionItem) {
        if (item.isUnlocked) {
            viewModel.saveSource = 1
            viewModel.reportUnlockPopDownloadClick(UnlockType.AD.typeName, item)
            viewModel.updateSaveItemEvent(item)
        } else {
            viewModel.setWaitLockItem(item)
            viewModel.setUnlockType(UnlockType.AD.typeName)
            if (viewModel.rewardAd.isReady()) {
                viewModel.rewardAd.canShow(requireActivity())
            } else {
                showUnlockTaskLoading()
                adShowPending = true
                viewModel.rewardAd.loadAdWithCallback(requireActivity())
                startTimeoutAppluck()
            }
            viewModel.reportUnlockPopUnlockClick(item.id)
        }
    }

    /**
     * Sets up the three-slot progress row with a 1.5 dp horizontal margin on each side of every
     * cell, and draws the current count at once when it is already known.
     */
    private fun initHeaderView() {
        binding.includeHeader.rvCount.apply {
            layoutManager = GridLayoutManager(context, 3)
            val marginRect =
                DeviceInfo.dpToPxFloat(1.5f).toInt().run { Rect(this, 0, this, 0) }
            val itemDecoration = MarginRectItemDecoration(marginRect, marginRect, marginRect)
            addItemDecoration(itemDecoration)
            adapter = countAdapter
        }
        viewModel.countItems.value?.let {
            refreshCountView(it)
        }
    }

    /**
     * Treats the parent as the bottom-sheet container, clears its background and sets the peek
     * height to the full screen height so the sheet opens fully. If the parent has no
     * BottomSheetBehavior, BottomSheetBehavior.from throws, and the exception is swallowed so the
     * dialog keeps its default layout.
     */
    private fun setupDialog(view: View) {
        try {
            view.parent.apply {
                this as View
                setBackgroundColor(Color.TRANSPARENT)
                val bottomBehavior = BottomSheetBehavior.from(this)
                bottomBehavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
            }
        } catch (ignore: Exception) {
        }

    }
}
