/*
 * Runs a bottom-sheet dialog where the user unlocks and saves three parts of a DIY profile: an
 * avatar, a bio and a grid of highlight items. A part is unlocked by a reward ad, by a
 * subscription, or by an Appluck reward page that opens when the ad takes too long to load. Four
 * activity-scoped view models hold each part's status and progress, and the observers turn those
 * statuses into the buttons, spinners and a combined "save all" state. allViewModel.currentLock
 * names the part a pending reward is for (0 avatar, 1 bio, 2 highlight), so it must be set before
 * showRewardAd, because the success and failure paths branch on it.
 */
package com.quaberia.diy.ins.unlock

import admanager.AdManager
import com.bralerix.app.ad.AdRegistry
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import appcontext.AppContextHolder
import base.BindingBottomSheetDialogFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quaberia.diy.ins.activity.DiyInsPreviewActivity
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.quaberia.diy.ins.viewmodel.DiyInsAllViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsAvatarViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsBiosViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsHighlightViewModel
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.options.DetailOptionItem
import com.bralerix.app.ui.ins.unlock.HighlightHandUnlockAdapter
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.recommend.RecommendManager
import com.bralerix.widget.invisible
import com.bralerix.widget.visible
import com.synovik.inputmethod.databinding.FragmentUnlockDiyInsAllBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.setClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.ActivityLauncher
import navigation.IntentExtras
import app.track.UnlockType
import track.addTrackSpec
import track.putTrackSpec

class UnlockDiyInsAllFragment : BindingBottomSheetDialogFragment<FragmentUnlockDiyInsAllBinding>() {

    /**
     * Snapshot of the subscription state taken when the fragment is built. onResume compares it
     * with the live value, so a new subscription unlocks the view models only once.
     */
    private var isVip: Boolean = SubscribeManager.isVip()
    /**
     * True while a tap waits for a reward ad to load. onAdLoaded shows the ad only when this is
     * set. The Appluck timeout clears it so that a late load does not show a second reward flow.
     */
    private var adShowPending = false
    /**
     * Read from the arguments in initParams. A value of 1 makes a finished save-all open the
     * preview screen.
     */
    private var enterType = 0
    /**
     * Created lazily in initHighLightRv. The observers reach it null-safely because they can fire
     * before it exists.
     */
    private var listAdapter: HighlightHandUnlockAdapter? = null
    /**
     * The Appluck fallback timer. It is cancelled when an ad loads, checked by onAdLoadError and
     * reused by startTimeoutAppluck while it is still active.
     */
    private var timeOutTask: Job? = null
    /**
     * Scoped to the host activity, so these states and flags are shared with the activity's other
     * screens and outlive this dialog.
     */
    private val avatarViewModel: DiyInsAvatarViewModel by activityViewModels()
    private val bioViewModel: DiyInsBiosViewModel by activityViewModels()
    private val highlightViewModel: DiyInsHighlightViewModel by activityViewModels()
    private val allViewModel: DiyInsAllViewModel by activityViewModels()

    /**
     * Registered in initObservers and removed in onDestroyView. When the ad closes with the reward
     * earned, it unlocks the part named by currentLock; otherwise it only hides the loading views.
     */
    private val adListener = object : TrackedRewardAd() {
        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            if (isRewardEarned()) {
                onUnlockTaskLoaded()
            } else {
                onUnlockTaskFailed()
            }
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            // A failed load drops the pending show. The timeout job keeps running, so the Appluck
            // fallback can still open. Without a running timeout, a waiting tap's loading views are
            // hidden.
            if (adShowPending && timeOutTask?.isActive != true) {
                onUnlockTaskFailed()
            }
            adShowPending = false
        }

        // Acts only when a tap is waiting. Cancelling the timeout first stops the Appluck page
        // from opening on top of the ad.
        override fun onAdLoaded(oid: String) {
            if (adShowPending) {
                timeOutTask?.cancel()
                adShowPending = false
                unlockRewardAd.canShow(requireActivity())
            }
        }
    }

    companion object {
        private const val FRAG_TAG = "unlockDiyInsAlle"
        /**
         * A single static bundle shared by every instance. putEnterType and putTrackSpec write
         * into it, and newInstance copies it and then clears it. Staged values therefore reach
         * only the next instance, so the builder calls must come just before newInstance. Example:
         * putEnterType(1) then newInstance() gives arguments with enter_type 1 and leaves extras
         * empty.
         */
        private val extras = bundleOf()

        fun newInstance() = UnlockDiyInsAllFragment().apply {
            arguments = Bundle().apply {
                putAll(extras)
                extras.clear()
            }
        }

        /**
         * apply on the companion returns the companion, so the staging calls can be chained.
         */
        fun putEnterType(type: Int) = apply {
            extras.putInt("enter_type", type)
        }

        /**
         * Uses the fixed FRAG_TAG, so every dialog shown through here is registered under the same
         * tag.
         */
        fun showIn(dialog: UnlockDiyInsAllFragment, fm: FragmentManager) {
            dialog.showAllowingStateLoss(fm, FRAG_TAG)
        }

        fun putTrackSpec(trackSpec: TrackSpec) = apply {
            extras.addTrackSpec(trackSpec)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentUnlockDiyInsAllBinding {
        return FragmentUnlockDiyInsAllBinding.inflate(layoutInflater, container, false)
    }

    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        // Handles the result of activities started through this launcher. Only a true
        // appluck_reward_result extra counts as a reward. It unlocks the part named by currentLock
        // and then reports the Appluck finish.
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK with a data intent can unlock. Any other result hides the
                // loading views as a failed task.
                val data = result.data
                if (data != null) {
                    val isAppluckReward = data.getBooleanExtra("appluck_reward_result", false)
                    if (isAppluckReward) {
                        onUnlockTaskLoaded()
                        reportAppluckReward()
                    } else {
                        onUnlockTaskFailed()
                    }
                } else {
                    onUnlockTaskFailed()
                }
            } else {
                onUnlockTaskFailed()
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Paired with removeListener in onDestroyView.
        unlockRewardAd.addListener(adListener)
        avatarViewModel.status.observe(this) { status ->
            refreshAvatarStatus(status)
            // When any part reaches status 1, initBottomData recomputes the combined status from
            // all three unlock flags.
            if (status == 1) {
                initBottomData()
            }
        }
        avatarViewModel.downloadingProgress.observe(this) { progress ->
            binding.avatarProgressLoading.progressDownload.progress = progress
            // In download-all mode, the avatar's progress drives the combined progress: 0 resets
            // it and any other value marks the first step.
            if (avatarViewModel.isDownloadAll()) {
                if (progress == 0) {
                    allViewModel.updateDownloadProgress(0)
                } else {
                    allViewModel.updateStep1()
                }
            }
        }
        bioViewModel.status.observe(this) { status ->
            refreshBioStatus(status)
            if (status == 1) {
                initBottomData()
            }
        }
        highlightViewModel.status.observe(this) { status ->
            refreshHighlightStatus(status)
            if (status == 1) {
                initBottomData()
            }
        }
        highlightViewModel.downloadingProgress.observe(this) { progress ->
            binding.progressBarDownload.progressDownload.progress = progress
            // Only a nonzero highlight progress is forwarded, and only in download-all mode, so a
            // zero from this part does not overwrite the combined progress.
            if (avatarViewModel.isDownloadAll() && progress > 0) {
                allViewModel.updateDownloadProgress(progress)
            }
        }
        allViewModel.status.observe(this) { status ->
            refreshAllStatus(status)
        }
        highlightViewModel.countItems.observe(this) { countItems ->
            refreshCountView(countItems)
        }
        highlightViewModel.showItemAdLoadingEvent.observe(this, EventObserver { item ->
            listAdapter?.let { adapter ->
                adapter.showAdLoading(item)
            }
        })
        highlightViewModel.unlockByItemEvent.observe(
            this,
            EventObserver { item ->
                listAdapter?.let { adapter ->
                    adapter.setUnlockItemState(item, true)
                }
            }
        )
        highlightViewModel.selectChildItems.observe(this) { lists ->
            listAdapter?.setData(lists)
        }
    }

    /**
     * initParams runs first so enterType is set before any view code can reach
     * goToPreviewResultActivity. The Appluck reward config is fetched in the background.
     */
    override fun initViews() {
        initParams()
        initControlView()
        initListener()
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }

    /**
     * Clears the download-all flags in the shared view models so that other screens of the
     * activity do not stay in all-save mode after this dialog closes.
     */
    override fun onDestroyView() {
        unlockRewardAd.removeListener(adListener)
        allViewModel.setAllDownloadIng(false)
        avatarViewModel.isAllClick = false
        highlightViewModel.isAllSavePage = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Covers a return from the subscription screen: once the user is VIP, all four view models
        // are marked unlocked, and the updated isVip stops a repeat.
        if (!isVip) {
            val manager = SubscribeManager
            if (manager.isVip()) {
                isVip = manager.isVip()
                avatarViewModel.updateUnlockState(true)
                bioViewModel.updateUnlockState(true)
                highlightViewModel.updateUnlockState(true)
                allViewModel.updateUnlockState(true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.let { dialog ->
            dialog.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior?.isDraggable = false
        }
    }

    private val trackSpec: TrackSpec
        get() {
            // Built fresh on each read from the selected highlight item, or empty if none is
            // selected, so callers can add extras without affecting later reads.
            return highlightViewModel.selectItem.value?.let { selectItem ->
                highlightViewModel.buildRsTrackSpec(selectItem)
            } ?: TrackSpec()
        }

    private val appluckTrackSpec: TrackSpec
        get() {
            val trackSpec = TrackSpec()
            // The page name follows the part named by currentLock.
            trackSpec.setPageName(reportPageName)
            trackSpec.putExtra("enter_type", "reward_video_timeout")
            trackSpec.putExtra("oid", unlockRewardAd.oid)
            return trackSpec
        }

    private val reportPageName: String
        get() {
            // 0 maps to avatar and 1 to bio; any other value, including one never set, maps to
            // highlight.
            return when (allViewModel.currentLock) {
                0 -> {
                    avatarViewModel.reportPageName
                }
                1 -> {
                    bioViewModel.reportPageName
                }
                else -> {
                    highlightViewModel.reportPageName
                }
            }
        }

    /**
     * Hides all four controls and then shows one group by status. 1 shows save-all, 2 shows the
     * saving bar, 3 and 4 show save-again, and anything else, including null, shows the unlock tip
     * and the unlock-all button.
     */
    private fun refreshAllStatus(status: Int?) {
        binding.includeTop.tvTip.invisible()
        binding.btnUnlockAd.invisible()
        binding.btnDownload.invisible()
        binding.progressBarDownload.root.invisible()
        when (status) {
            1 -> {
                binding.btnDownload.visible()
                binding.btnDownload.text = getString(R.string.diy_ins_save_all)
            }
            2 -> {
                binding.progressBarDownload.root.visible()
                binding.progressBarDownload.progressText.text =
                    getString(R.string.diy_ins_saving)
            }
            3, 4 -> {
                binding.btnDownload.visible()
                binding.btnDownload.text = getString(R.string.highlight_detail_save_again)
            }
            else -> {
                binding.includeTop.tvTip.visible()
                binding.btnUnlockAd.visible()
                refreshBtnUnlock()
            }
        }
    }

    private fun initParams() {
        enterType = arguments?.getInt("enter_type", 0) ?: 0
    }

    private fun goToPreviewResultActivity() {
        // Returns quietly if the fragment is detached. It forwards the host intent's source extra
        // and enterType, then dismisses and notifies repository observers.
        val activity = activity ?: return
        val source = IntentExtras.getSourceExtra(activity.intent, "")
        val intent = Intent(activity, DiyInsPreviewActivity::class.java).apply {
            IntentExtras.putSourceExtra(this, source)
            putExtra("enter_type", enterType)
        }
        startActivity(intent)
        dismissAllowingStateLoss()
        DiyInsRepository.notifyObservers()
    }

    /**
     * The grid is set up before its data so that initHighLightData has an adapter to fill.
     * initBottomData runs last, after each part has shown its own status.
     */
    private fun initControlView() {
        initAvatarData()
        initBioData()
        initHighLightRv()
        initHighLightData()
        initBottomData()
    }

    private fun initHighLightRv() {
        val rv = binding.rvHighLight
        var items = highlightViewModel.selectChildItems.value
        if (items == null) {
            items = mutableListOf()
        }
        // Four highlight items per row.
        rv.layoutManager = GridLayoutManager(rv.context, 4)
        if (listAdapter == null) {
            listAdapter = HighlightHandUnlockAdapter(rv.context)
        }
        // The click handler is bound again on each call so that a reused adapter points at this
        // view.
        listAdapter?.setOnUnlockClick { onItemClick(it) }
        rv.adapter = listAdapter
        listAdapter?.setData(items)
        highlightViewModel.countItems.value?.let { countItems ->
            refreshCountView(countItems)
        }
    }

    private fun initHighLightData() {
        val items = highlightViewModel.selectChildItems.value ?: return
        listAdapter?.setData(items)
        // The title is formatted with the number of selected highlight items; for example, 6 items
        // fills the placeholder with 6.
        binding.tvHighlightTitle.text = String.format(getString(R.string.diy_ins_unlock_highlight_title), items.size)
        refreshHighlightStatus(highlightViewModel.status.value)
    }

    private fun onItemClick(item: DetailOptionItem) {
        // An unlocked item is saved on its own. A locked item becomes the waiting item, and a
        // reward ad is requested for the highlight part.
        if (item.isUnlocked) {
            highlightViewModel.setWaitSaveItem(item)
            highlightViewModel.onDownloadClick(false, true)
        } else {
            highlightViewModel.setWaitLockItem(item)
            allViewModel.currentLock = 2
            showRewardAd()
        }
    }

    private fun initAvatarData() {
        val item = DiyInsRepository.selectedAvatar ?: return
        Glide.with(binding.ivAvatar)
            .load(item.url)
            .placeholder(R.color.placeholder_color)
            .into(binding.ivAvatar)
        // The avatar and bio statuses here are read from highlightViewModel.avatarStatus and
        // bioStatus, not from their own view models.
        refreshAvatarStatus(highlightViewModel.avatarStatus.value)
    }

    private fun initBioData() {
        val item = DiyInsRepository.selectedBio ?: return
        binding.tvBio.text = item.bio.content ?: ""
        refreshBioStatus(highlightViewModel.bioStatus.value)
    }

    private fun initBottomData() {
        // When all three parts are unlocked, the status moves only from 0 to 1, so a save in
        // progress or finished (2, 3, 4) is kept. When any part is locked, the status is forced
        // back to 0. Example: avatar and bio unlocked with highlight locked gives 0, and the
        // button shows a count of 2.
        if (avatarViewModel.isUnlock() && bioViewModel.isUnlock && highlightViewModel.isUnlock()) {
            if (allViewModel.status.value == 0) {
                allViewModel.updateStatus(1)
            }
        } else {
            if (allViewModel.status.value != 0) {
                allViewModel.updateStatus(0)
            }
        }
        refreshAllStatus(allViewModel.status.value)
    }

    private fun initListener() {
        binding.llUnlockVip.setClickListener {
            // A fresh spec with the host intent's source added, passed both to createIntent and as
            // an intent extra.
            val trackSpec = trackSpec
            trackSpec.putExtra(
                "source",
                IntentExtras.getSourceExtra(activity?.intent, "")
            )
            val intent = SubscribeActivity.createIntent(requireActivity(), trackSpec)
            trackSpec.let { trackSpec -> intent.putTrackSpec(trackSpec) }
            ActivityLauncher.launch(this@UnlockDiyInsAllFragment, intent)
        }
        binding.btnUnlockAd.setClickListener {
            // Ignores taps while a reward is already loading.
            if (binding.progressLoading.root.isVisible) {
                return@setClickListener
            }
            // Picks the first locked part in the order avatar, bio, highlight, and for the
            // highlight part the first locked item becomes the waiting item. If the highlight list
            // is null, nothing is shown. If every part is unlocked, currentLock keeps its previous
            // value.
            if (!avatarViewModel.isUnlock()) {
                allViewModel.currentLock = 0
            } else if (!bioViewModel.isUnlock) {
                allViewModel.currentLock = 1
            } else if (!highlightViewModel.isUnlock()) {
                val items = highlightViewModel.selectChildItems.value ?: return@setClickListener
                items.firstOrNull { !it.isUnlocked }?.let { item ->
                    highlightViewModel.setWaitLockItem(item)
                }
                allViewModel.currentLock = 2
            }
            showRewardAd()
        }
        binding.btnDownload.setClickListener {
            // Blocks a second save while any download is running.
            if (avatarViewModel.isDownloadIng() || highlightViewModel.isDownloadIng() || allViewModel.isAllDownloadIng()) {
                return@setClickListener
            }
            // The avatar call with true starts download-all mode. Its status 3 then starts the
            // highlight download in refreshAvatarStatus, and the highlight status 3 finishes the
            // chain.
            allViewModel.onDownloadClick()
            avatarViewModel.onDownloadClick(true)
            highlightViewModel.reportApplyClick()
        }
        binding.btnAvatarUnlockAd.setClickListener {
            allViewModel.currentLock = 0
            showRewardAd()
        }
        binding.btnHighlightUnlockAd.setClickListener {
            val items = highlightViewModel.selectChildItems.value ?: return@setClickListener
            // Shows an ad only if a locked item exists; with every item unlocked the tap does
            // nothing.
            items.firstOrNull { !it.isUnlocked }?.let { item ->
                highlightViewModel.setWaitLockItem(item)
                allViewModel.currentLock = 2
                showRewardAd()
            }
        }
        binding.btnBioUnlockAd.setClickListener {
            allViewModel.currentLock = 1
            showRewardAd()
        }
        binding.tvHighlightDownload.setClickListener {
            if (binding.progressLoading.root.isVisible) {
                return@setClickListener
            }
            highlightViewModel.onDownloadClick(false, false)
            highlightViewModel.reportApplyClick()
        }
        binding.tvAvatarDownload.setClickListener {
            if (binding.progressLoading.root.isVisible) {
                return@setClickListener
            }
            avatarViewModel.onDownloadClick(false)
            avatarViewModel.reportApplyClick(DiyInsRepository.selectedKey)
        }
        binding.tvBioDownload.setClickListener {
            bioViewModel.onCopy()
            bioViewModel.reportApplyClick()
            bioViewModel.reportApply()
        }
        binding.viewActionBg.setOnClickListener {
            // Consumes clicks on the action background.
        }
    }

    private fun reportAppluckReward() {
        val trackSpec = appluckTrackSpec
        AppluckTracker.trackRewardFinish(trackSpec)
    }

    /**
     * A ready ad is shown at once. Otherwise the loading views appear, the tap is marked pending,
     * a load starts and the Appluck timer is armed. The unlock click is reported for the current
     * part on both paths.
     */
    private fun showRewardAd() {
        val rewardAd = unlockRewardAd
        if (rewardAd.isReady()) {
            rewardAd.canShow(requireActivity())
        } else {
            showUnlockTaskLoading()
            adShowPending = true
            rewardAd.loadAdWithCallback(requireActivity())
            startTimeoutAppluck()
        }
        when (allViewModel.currentLock) {
            0 -> {
                avatarViewModel.reportUnlockClick(UnlockType.AD.typeName, DiyInsRepository.selectedKey)
            }
            1 -> {
                bioViewModel.reportUnlockClick(UnlockType.AD.typeName)
            }
            else -> {
                highlightViewModel.reportUnlockClick(UnlockType.AD.typeName)
            }
        }
    }

    private fun refreshCountView(countItems: List<Boolean>) {

        val unlockCount = countItems.count { it }

        // Remaining unlocks are MAX_UNLOCK_COUNT minus the true entries. For example, with a
        // maximum of 3 and [true, false, true], showCount is 1 and the button shows 1. At 0 or
        // below, the save link is shown instead.
        val showCount: Int = highlightViewModel.MAX_UNLOCK_COUNT - unlockCount
        binding.btnHighlightUnlockAd.invisible()
        binding.highlightProgressLoading.root.invisible()
        binding.tvHighlightDownload.invisible()
        if (showCount <= 0) {
            binding.tvHighlightDownload.visible()
        } else {
            binding.btnHighlightUnlockAd.visible()
            binding.btnHighlightUnlockAd.setCenterText(String.format(getString(R.string.diy_ins_highlight_count_title), showCount))
        }
    }

    private fun refreshAvatarStatus(status: Int?) {
        binding.btnAvatarUnlockAd.invisible()
        binding.tvAvatarDownload.invisible()
        binding.avatarProgressLoading.root.invisible()
        when (status) {
            1 -> {
                binding.tvAvatarDownload.visible()
                binding.tvAvatarDownload.text = getString(R.string.highlight_save)
            }
            3 -> {
                binding.tvAvatarDownload.visible()
                binding.tvAvatarDownload.text = getString(R.string.highlight_save)
                // In download-all mode, avatar status 3 starts the highlight download as the next
                // step. Status 3 is not forwarded to the combined status, but 2 and 4 are.
                if (avatarViewModel.isDownloadAll()) {
                    highlightViewModel.onDownloadClick(true, false)
                }
            }
            4 -> {
                binding.tvAvatarDownload.visible()
                binding.tvAvatarDownload.text = getString(R.string.highlight_save)
                if (avatarViewModel.isDownloadAll()) {
                    allViewModel.updateStatus(status)
                }
            }
            2 -> {
                binding.avatarProgressLoading.root.visible()
                binding.avatarProgressLoading.progressText.text = getString(R.string.diy_ins_saving)
                if (avatarViewModel.isDownloadAll()) {
                    allViewModel.updateStatus(status)
                }
            }
            else -> {
                binding.btnAvatarUnlockAd.visible()
            }
        }
    }

    private fun refreshBioStatus(status: Int?) {
        binding.btnBioUnlockAd.invisible()
        binding.tvBioDownload.invisible()
        binding.bioProgressLoading.root.invisible()
        when (status) {
            // The bio has no download step, so statuses 1, 3 and 4 all offer copying.
            1, 3, 4 -> {
                binding.tvBioDownload.visible()
                binding.tvBioDownload.text = getString(R.string.diy_ins_bio_copy)
            }
            else -> {
                binding.btnBioUnlockAd.visible()
            }
        }
    }

    private fun refreshHighlightStatus(status: Int?) {
        binding.btnHighlightUnlockAd.invisible()
        binding.tvHighlightDownload.invisible()
        binding.highlightProgressLoading.root.invisible()
        when (status) {
            1 -> {
                binding.tvHighlightDownload.visible()
                binding.tvHighlightDownload.text = getString(R.string.highlight_save)
            }
            2 -> {
                binding.highlightProgressLoading.root.visible()
                binding.highlightProgressLoading.progressText.text = getString(R.string.diy_ins_saving)
            }
            4 -> {
                binding.tvHighlightDownload.visible()
                if (highlightViewModel.isAllSavePage) {
                    allViewModel.updateStatus(status)
                    allViewModel.setAllDownloadIng(false)
                }
            }
            3 -> {
                binding.tvHighlightDownload.visible()
                // On the all-save page, highlight status 3 ends the chain: it copies the bio, sets
                // the combined status, clears the all-downloading flag and opens the preview when
                // enterType is 1. Status 4 also ends the chain, but without the copy or the
                // preview.
                if (highlightViewModel.isAllSavePage) {
                    bioViewModel.onCopy()
                    allViewModel.updateStatus(status)
                    allViewModel.setAllDownloadIng(false)
                    if (enterType == 1) {
                        goToPreviewResultActivity()
                    }
                }
            }
            else -> {
                binding.btnHighlightUnlockAd.visible()
            }
        }
    }

    private fun refreshBtnUnlock() {
        // Counts unlocked parts, from 0 to 3. Example: only the avatar unlocked gives 1, so the
        // formatted count text is used. With 0, the plain unlock-all text is used.
        var unlockCount = 0
        if (avatarViewModel.isUnlock()) {
            unlockCount += 1
        }
        if (bioViewModel.isUnlock) {
            unlockCount += 1
        }
        if (highlightViewModel.isUnlock()) {
            unlockCount += 1
        }
        binding.btnUnlockAd.run {
            if (unlockCount == 0) {
                val count = getString(R.string.diy_ins_unlock_all)
                setCenterText(count)
            } else {
                val array = getString(R.string.diy_ins_unlock_all_count)
                setCenterText(String.format(array, unlockCount))
            }
        }
    }

    private fun showUnlockTaskLoading() {
        binding.progressLoading.progressText.text = getString(R.string.diy_ins_loading)
        binding.progressLoading.root.visible()
        binding.avatarProgressLoading.root.invisible()
        binding.bioProgressLoading.root.invisible()
        binding.highlightProgressLoading.root.invisible()
        // Besides the global spinner, only the current part's spinner is shown, reset to 0.
        // currentLock 0 or any unknown value falls to the avatar.
        when (allViewModel.currentLock) {
            1 -> {
                binding.bioProgressLoading.root.visible()
                binding.bioProgressLoading.progressDownload.progress = 0
                binding.bioProgressLoading.progressText.text = getString(R.string.diy_ins_loading)
            }
            2 -> {
                binding.highlightProgressLoading.root.visible()
                binding.highlightProgressLoading.progressDownload.progress = 0
                binding.highlightProgressLoading.progressText.text = getString(R.string.diy_ins_loading)
            }
            else -> {
                binding.avatarProgressLoading.root.visible()
                binding.avatarProgressLoading.progressDownload.progress = 0
                binding.avatarProgressLoading.progressText.text = getString(R.string.diy_ins_loading)
            }
        }
    }

    private fun onUnlockTaskLoaded() {
        binding.progressLoading.root.invisible()
        // Unlocks only the part named by currentLock; a value outside 0 to 2 unlocks nothing. The
        // combined state is then recomputed from all three flags.
        when (allViewModel.currentLock) {
            0 -> {
                avatarViewModel.updateUnlockState(false)
                avatarViewModel.reportUnlock(UnlockType.AD.typeName, DiyInsRepository.selectedKey)
            }
            1 -> {
                bioViewModel.updateUnlockState(false)
                bioViewModel.reportUnlock(UnlockType.AD.typeName)
            }
            2 -> {
                highlightViewModel.updateUnlockState(false)
                highlightViewModel.reportUnlock(UnlockType.AD.typeName)
            }
        }
        val isUnlockAvatar = avatarViewModel.isUnlock()
        val isUnlockBio = bioViewModel.isUnlock
        val isUnlockHighlight = highlightViewModel.isUnlock()
        val isUnlockAll = isUnlockAvatar && isUnlockBio && isUnlockHighlight
        allViewModel.updateStatus(isUnlockAll)
        RecommendManager.refresh()
    }

    private fun onUnlockTaskFailed() {
        binding.progressLoading.root.invisible()
        // Hides the global spinner and only the current part's spinner.
        when (allViewModel.currentLock) {
            0 -> {
                binding.avatarProgressLoading.root.invisible()
            }
            1 -> {
                binding.bioProgressLoading.root.invisible()
            }
            2 -> {
                binding.highlightProgressLoading.root.invisible()
            }
        }
    }

    private fun startTimeoutAppluck() {
        // Does nothing when Appluck rewards are disabled or a timer is already running, so
        // repeated taps do not stack timers.
        if (!AppluckRewardManager.isRewardEnabled()) {
            return
        }
        val timeoutJob = timeOutTask
        if (timeoutJob != null && timeoutJob.isActive) {
            return
        }
        timeOutTask = lifecycleScope.launch {
            delay(AppluckRewardManager.getRewardTimeout())
            // After the delay, it stops if the fragment has detached or ads are disabled.
            // Otherwise it clears the pending flag so a late ad load does not also show the ad,
            // and then it opens the reward page.
            val activity = activity ?: return@launch
            val adEnable =
                AdRegistry.isEnabled(AppContextHolder.instance.context)
            if (!adEnable) {
                return@launch
            }
            adShowPending = false
            AppluckRewardManager.openRewardPage(
                activity,
                requestLauncher,
                unlockRewardAd.oid,
                appluckTrackSpec
            )
        }
    }

    private val unlockRewardAd: InterstitialAd2
        get() {
            // Read anew on every access, so each use gets whatever AdManager.rewardAd holds at
            // that moment.
            return AdManager.rewardAd
        }
}
