/*
 * Shows a non-draggable bottom sheet that lets the user unlock one selected DIY item, either by
 * subscribing or by watching a reward ad, and then save or copy it. The type argument picks which
 * activity-scoped view model feeds the preview, status and reports: 0 uses the avatar model, 1 the
 * bio model, and 2 only attaches highlight observers. The ad button either shows a ready ad, or
 * marks a show as pending, loads one and starts a timeout that may open the Appluck reward page
 * instead. Ad callbacks, that timeout coroutine and the activity result launcher all end in
 * onUnlockTaskLoaded or onUnlockTaskFailed, while view-model status updates drive refreshStatus.
 */
package com.quaberia.diy.ins.unlock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import app.core.log.click

import base.BindingBottomSheetDialogFragment

import app.track.TrackSpecUtils
import app.track.UnlockType

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quaberia.diy.ins.adapter.DiyHighlightChildListAdapter
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.quaberia.diy.ins.viewmodel.DiyInsAvatarViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsBiosViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsHighlightViewModel
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.ad.loadAd2
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.recommend.RecommendManager
import com.bralerix.widget.gone
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.FragmentUnlockDiyInsSingleBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import keyboard.KeyboardChecker
import appcontext.AppContextHolder
import ne.AdManager
import qf.extraFrom
import qf.start

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.widget.support.DeviceInfo

/**
 * Callers chain the companion: setType, then build, then show.
 */
class UnlockDiyInsSingleFragment :
    BindingBottomSheetDialogFragment<FragmentUnlockDiyInsSingleBinding>() {

    companion object {
        /**
         * One bundle shared by every caller: setType writes into it and build empties it, so a
         * setType not followed by build carries over into the next build.
         */
        private val extras = bundleOf()
        private const val FRAG_TAG = "unlockDiyInsSingle"

        /**
         * Returns the companion so build can be chained directly after it.
         */
        fun setType(type: Int): Companion {
            extras.putInt("type", type)
            return this
        }

        /**
         * Copies the pending extras into a fresh Bundle before clearing, so the arguments do not
         * point at the cleared shared object. Without a prior setType the arguments have no type
         * key and initViews falls back to 0.
         */
        fun build(): UnlockDiyInsSingleFragment {
            val bundle = Bundle()
            bundle.putAll(extras)
            extras.clear()
            val dialog = UnlockDiyInsSingleFragment().apply {
                arguments = bundle
            }

            return dialog
        }


        fun show(dialog: UnlockDiyInsSingleFragment, fm: FragmentManager) {
            dialog.showAllowingStateLoss(fm, FRAG_TAG)
        }
    }

    private val listAdapter = DiyHighlightChildListAdapter()

    private val avatarViewModel by activityViewModels<DiyInsAvatarViewModel>()
    private val bioViewModel by activityViewModels<DiyInsBiosViewModel>()
    private val highlightViewModel by activityViewModels<DiyInsHighlightViewModel>()

    /**
     * Builds a new spec on every read, so the page name follows the current type and the oid is
     * whatever the ad reports at that moment.
     */
    private val appluckTrackSpec: TrackSpec
        get() {
            val trackSpec = TrackSpec()
            trackSpec.setPageName(getReportPageName())
            trackSpec.putExtra("enter_type", "reward_video_timeout")
            trackSpec.putExtra("oid", unlockRewardAd.oid)
            return trackSpec
        }

    /**
     * Captured once when the fragment is created; onResume compares against it to detect a
     * subscription made while the sheet was open.
     */
    private var isVip = SubscribeManager.isVip()
    /**
     * Holds the Appluck fallback coroutine started by startTimeoutAppluck; onAdLoaded cancels it.
     */
    private var timeOutTask: Job? = null
    /**
     * True while the user has asked for an ad that has not loaded yet; cleared on load, on load
     * error, or when the timeout opens the Appluck page.
     */
    private var adShowPending = false
    private var type = 0


    private val adListener = object : TrackedRewardAd() {

        // Whether the reward was earned decides between the unlocked and failed paths once the ad
        // closes.
        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            if (isRewardEarned()) {
                onUnlockTaskLoaded()
            } else {
                onUnlockTaskFailed()
            }
        }

        // Fails right away only if no timeout is still running. Example: an error arrives 2 s into
        // a longer timeout; nothing is hidden here, pending is cleared, and when the timeout fires
        // it either opens Appluck in the foreground or, seeing pending false, hides the spinner.
        override fun onAdLoadError(oid: String, errorMsg: String) {
            if (adShowPending && timeOutTask?.isActive != true) {
                onUnlockTaskFailed()
            }
            adShowPending = false
        }

        // Shows the ad only if the user is still waiting, and cancels the timeout first so the
        // Appluck page is not opened as well.
        override fun onAdLoaded(oid: String) {
            if (adShowPending) {
                adShowPending = false
                timeOutTask?.cancel()
                unlockRewardAd.canShow(requireActivity())
            }
        }
    }

    /**
     * Any type other than 1, including 2, reports under the avatar page name.
     */
    private fun getReportPageName(): String {
        return if (type == 1) {
            bioViewModel.reportPageName
        } else {
            avatarViewModel.reportPageName
        }
    }

    /**
     * Used only by the subscribe button; types without a selected item, and type 2, yield an empty
     * spec.
     */
    private fun getTrackSpec() = when (type) {
        0 -> {
            val item = avatarViewModel.selectItem.value
            item?.run {
                avatarViewModel.buildRsTrackSpec(item, DiyInsRepository.selectedKey)
            } ?: TrackSpec()
        }
        1 -> {
            bioViewModel.selectItem.value?.run {
                bioViewModel.buildRsTrackSpec(this)
            } ?: TrackSpec()
        }
        else -> {
            TrackSpec()
        }
    }


    /**
     * Read from AdManager on every access rather than cached.
     */
    private val unlockRewardAd: InterstitialAd2 get() = AdManager.unlockRewardAd

    private fun initAvatarData() {
        // Without a selected item the preview and status stay untouched until the status observer
        // fires.
        val selectItem = avatarViewModel.selectItem.value ?: return
        Glide.with(binding.ivAvatar).load(selectItem.url)
            .placeholder(R.color.placeholder_color)
            .into(binding.ivAvatar)

        val status = avatarViewModel.status.value
        refreshStatus(status)
    }

    private fun initBioData() {
        val selectItem = bioViewModel.selectItem.value ?: return
        binding.tvBio.text = selectItem.config().content.orEmpty()
        val status = bioViewModel.status.value
        refreshStatus(status)
    }

    private fun initControlView() {
        // Type 2 keeps the existing spacer height, but the params are still reassigned below.
        val params = binding.viewSpace.layoutParams as ViewGroup.MarginLayoutParams
        when (type) {
            0 -> {
                // The avatar preview gets a 68 spacer and the bio text 120, both converted by
                // DeviceInfo.toPixels.
                params.height = DeviceInfo.toPixels(68)
                binding.llAvatar.show()
                initAvatarData()
            }

            1 -> {
                params.height = DeviceInfo.toPixels(120)
                binding.llBio.show()
                initBioData()
            }

            else -> {

            }
        }

        binding.viewSpace.layoutParams = params
    }


    private fun initListener() {

        binding.llUnlockVip.click {
            val data = getTrackSpec()
            // The activity intent's extra, with an empty default, is passed on as the source of
            // the subscribe page.
            data.putExtra("source", activity?.intent.extraFrom(""))
            val intent = SubscribeActivity.createIntent(requireActivity(), data)
            TrackSpecUtils.attachTrackSpec(intent, data)
            start(intent)
        }

        binding.btnUnlockAd.click {

            // A ready ad is shown at once; otherwise adShowPending is set before loadAd2 so
            // onAdLoaded, whenever it arrives, knows to show it.
            if (unlockRewardAd.isReady) {
                unlockRewardAd.canShow(requireActivity())
            } else {
                showUnlockTaskLoading()
                adShowPending = true
                unlockRewardAd.loadAd2(requireActivity())
                startTimeoutAppluck()
            }

            // The click is reported whether the ad was ready or still loading; type 2 reports
            // nothing.
            when (type) {
                0 -> {
                    avatarViewModel.reportUnlockClick(
                        UnlockType.AD.typeName,
                        DiyInsRepository.selectedKey
                    )
                }

                1 -> {
                    bioViewModel.reportUnlockClick(UnlockType.AD.typeName)
                }
            }
        }

        // Type 0 downloads the avatar and type 1 copies the bio, each reporting the apply action;
        // type 2 does nothing.
        binding.btnDownload.click {
            when (type) {
                0 -> {
                    avatarViewModel.onDownloadClick(false)
                    avatarViewModel.reportApplyClick(DiyInsRepository.selectedKey)
                }

                1 -> {
                    bioViewModel.onCopy()
                    bioViewModel.reportApplyClick()
                    bioViewModel.reportApply()
                }
            }
        }

        binding.viewActionBg.setOnClickListener {
            // Swallow clicks so they don't reach the views behind
        }
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentUnlockDiyInsSingleBinding {
        return FragmentUnlockDiyInsSingleBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Only hides the spinner; the unlock content stays visible so the user can try again.
     */
    private fun onUnlockTaskFailed() {
        binding.progressLoading.root.gone()
    }

    /**
     * Marks the item unlocked through the ad path, passing false where onResume's VIP path passes
     * true, then notifies RecommendManager.
     */
    private fun onUnlockTaskLoaded() {
        binding.progressLoading.root.gone()
        when (type) {
            0 -> {
                avatarViewModel.updateUnlockState(false)
                avatarViewModel.reportUnlock(UnlockType.AD.typeName, DiyInsRepository.selectedKey)
            }

            1 -> {
                bioViewModel.updateUnlockState(false)
                bioViewModel.reportUnlock(UnlockType.AD.typeName)
            }
        }

        RecommendManager.onContentUnlocked()

    }

    /**
     * Hides all four groups first so only the one chosen by status ends up visible.
     */
    private fun refreshStatus(status: Int?) {
        binding.llUnlockContent.gone()
        binding.btnDownload.gone()
        binding.progressBarDownload.root.gone()
        binding.includeTop.tvTip.gone()
        // Status 1 and 3 or 4 show the action button, 2 shows the save progress, and any other
        // value, including null, shows the tip and the unlock options.
        when (status) {
            1 -> {
                binding.btnDownload.show()
                // Bio always reads as copy; other types read as save for status 1 and save again
                // for 3 or 4.
                binding.btnDownload.text = if (type == 1) {
                    getString(R.string.diy_ins_bio_copy)
                } else {
                    getString(R.string.highlight_save)
                }
            }

            2 -> {
                binding.progressBarDownload.root.show()
                binding.progressBarDownload.progressText.text =
                    getString(R.string.highlight_detail_save_to_photo)
            }

            3, 4 -> {
                binding.btnDownload.show()
                binding.btnDownload.text = if (type == 1) {
                    getString(R.string.diy_ins_bio_copy)
                } else {
                    getString(R.string.highlight_detail_save_again)
                }
            }

            else -> {
                binding.includeTop.tvTip.show()
                binding.llUnlockContent.show()
            }
        }
    }


    override fun initViews() {
        // A missing type falls back to 0, the avatar layout.
        type = arguments?.getInt("type") ?: 0
        initControlView()
        initListener()
        val intent = activity?.intent
        // Starts fetching the Appluck reward config when the view is set up, ahead of any timeout
        // that may need it.
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    /**
     * Receives the result of the Appluck reward page opened from startTimeoutAppluck.
     */
    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                // Only an OK result with data settles the task; a cancelled result or missing data
                // leaves the loading indicator as it is.
                if (data != null) {
                    if (data.getBooleanExtra(
                            "appluck_reward_result", false
                        )
                    ) {
                        onUnlockTaskLoaded()
                        reportAppluckReward()
                    } else {
                        onUnlockTaskFailed()
                    }
                }
            }
        }
    }


    /**
     * Reports the Appluck reward with the same spec shape used when the page was opened.
     */
    private fun reportAppluckReward() {
        val spec = appluckTrackSpec
        AppluckTracker.trackRewardFinish(spec)
    }

    private fun showUnlockTaskLoading() {
        binding.progressLoading.progressText.text = getString(R.string.diy_ins_loading)
        binding.progressLoading.root.show()
    }


    /**
     * The ad listener added here is removed in onDestroyView. The type field must already hold the
     * argument value, or the wrong view model's observers are attached.
     */
    override fun initObservers() {
        super.initObservers()
        unlockRewardAd.addListener(adListener)

        when (type) {
            0 -> {
                avatarViewModel.status.observe(this) {
                    refreshStatus(it)
                }

                // Download progress is pushed straight into the progress bar inside the download
                // group that status 2 reveals.
                avatarViewModel.downloadingProgress.observe(this) {
                    val progressDownload = binding.progressBarDownload.progressDownload
                    progressDownload.progress = it
                }
            }

            1 -> {
                bioViewModel.status.observe(this) {
                    refreshStatus(it)
                }
            }

            2 -> {
                highlightViewModel.status.observe(this) {
                    refreshStatus(it)
                }

                highlightViewModel.downloadingProgress.observe(this) {
                    val progressDownload = binding.progressBarDownload.progressDownload
                    progressDownload.progress = it
                }
            }
        }
    }


    // Falls back to the Appluck reward page when the reward ad has not shown in time
    private fun startTimeoutAppluck() {
        // When Appluck rewards are disabled no timeout runs, and the spinner waits only on the ad
        // callbacks.
        if (AppluckRewardManager.isRewardEnabled()) {
            // Repeated taps while a timer is active do not start a second one.
            if (timeOutTask != null && timeOutTask!!.isActive) {
                return
            }

            // After rewardTimeout, if the fragment still has an activity and KeyboardChecker
            // reports the app in the foreground, the Appluck reward page opens instead. Clearing
            // adShowPending first keeps a late-loading ad from also showing over that page.
            timeOutTask = lifecycleScope.launch {
                delay(AppluckRewardManager.getRewardTimeout())
                // If the fragment has lost its activity, the coroutine ends without touching the
                // UI.
                val activity = activity ?: return@launch
                val process = KeyboardChecker.isForeground(AppContextHolder.getInstance().getContext())
                if (process) {
                    adShowPending = false
                    AppluckRewardManager.openRewardPage(
                        activity, requestLauncher, unlockRewardAd.oid,
                        appluckTrackSpec
                    )
                } else if (!adShowPending) {
                    onUnlockTaskFailed()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the unlock dialog style without a frame.
        setStyle(
            STYLE_NO_FRAME,
            R.style.KeyboardUnlockDialog
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens the sheet fully expanded and locks it there so it cannot be dragged down.
        if (dialog is BottomSheetDialog) {
            (dialog as BottomSheetDialog)?.behavior?.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isDraggable = false
            }
        }

    }

    override fun onDestroyView() {
        // Detaches from the shared ad before the binding goes away, so later ad callbacks do not
        // reach this view.
        unlockRewardAd.removeListener(adListener)
        super.onDestroyView()
    }


    override fun onResume() {
        super.onResume()

        // Example: isVip was false at creation, the user subscribes and comes back;
        // SubscribeManager now reports VIP, so the item is unlocked and reported once, and the
        // updated isVip stops a repeat on later resumes.
        if (!isVip && SubscribeManager.isVip()) {
            isVip = SubscribeManager.isVip()
            when (type) {
                0 -> {
                    avatarViewModel.updateUnlockState(true)
                    avatarViewModel.reportUnlock(UnlockType.VIP.typeName, DiyInsRepository.selectedKey)
                }

                1 -> {
                    bioViewModel.updateUnlockState(true)
                    bioViewModel.reportUnlock(UnlockType.VIP.typeName)
                }
            }

        }
    }
}
