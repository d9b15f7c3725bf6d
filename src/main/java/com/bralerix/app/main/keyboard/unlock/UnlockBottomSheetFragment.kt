/*
 * Shows a bottom sheet that lets the user unlock a resource with a reward ad, a subscription or a
 * limited unlock, and then download and apply it. The sheet is made with an
 * UnlockResourceController through create2 or createWithExtras, and createWithExtras moves the
 * options gathered by the companion builder calls into the arguments. initViews reads those
 * arguments and registers this fragment as the controller's download listener; its callbacks then
 * switch which views are shown. The ad button either shows an ad that is ready or loads one, while
 * a timeout coroutine may open an Appluck reward page instead, and both reward paths end in
 * onUnlockTaskLoaded, which calls the controller's unlockResource. Listeners are detached in
 * onDestroyView, and the ad cover pushed in initViews is popped on dismiss.
 */
package com.bralerix.app.main.keyboard.unlock

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.story.unlock.InsStoryUnlockActivity
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.limit.LimitUnlockDialogFragment
import com.bralerix.app.ui.limit.UnlockTrackHelper
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.handwriting.other.FontOtherActivity
import com.bralerix.handwriting.other.FontOtherTracker
import com.bralerix.recommend.RecommendManager
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.FragmentUnlockSheetBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.track.IconTracker
import app.track.InsStoryTracker
import app.track.ResourceType
import app.track.TrackSpecUtils
import app.track.UnlockType
import base.BindingBottomSheetDialogFragment
import keyboard.KeyboardChecker
import config.FeatureFlags
import appcontext.AppContextHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.ActivityLauncher

/**
 * Bottom sheet for downloading and unlocking a resource,
 * with download, ad unlock, apply and vip buttons and an ad view.
 */
class UnlockBottomSheetFragment : BindingBottomSheetDialogFragment<FragmentUnlockSheetBinding>(),
    UnlockDownloadListener {

    /**
     * Set only by setResourceOwner from the companion factories and kept outside the arguments, so
     * every use goes through a null-safe call.
     */
    private var resourcePage: UnlockResourceController? = null
    /**
     * Holds MODE_UNLOCK or MODE_DOWNLOAD, read from the arguments in initControlView.
     */
    private var mode = 0
    /**
     * True while the user has tapped the ad button and is waiting for an ad that was not ready;
     * onAdLoaded shows the ad only while it is set, and the timeout clears it before opening the
     * reward page so a late load does not show the ad as well.
     */
    private var adShowPending = false
    /**
     * While true, setOutCancel blocks outside taps and the normal back cancel; allowOutCancel
     * clears it once the download finishes.
     */
    private var outCancelWithDownloading = false
    /**
     * The pending Appluck timeout; it is checked for isActive both to avoid starting a second one
     * and to decide whether the loading view may be hidden.
     */
    private var timeOutTask: Job? = null

    /**
     * Resource type name from the TrackSpec in the arguments, set in initViews only after
     * initControlView has run.
     */
    private var mType: String? = null

    /**
     * Does nothing unless the flag is set, and clears the flag first, so later setOutCancel calls
     * such as the one in onUnlockTaskLoaded block cancelling only for sticker font design.
     */
    private fun allowOutCancel() {
        if (outCancelWithDownloading) {
            outCancelWithDownloading = false
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setOnKeyListener(null)
        }
    }

    /**
     * Starts from the TrackSpec in the arguments, or an empty one, and adds the unlock ad oid,
     * using an empty string when there is no controller or ad.
     */
    private fun getAppluckTrackSpec(): TrackSpec {
        return (arguments?.let { TrackSpecUtils.fromBundle(it) } ?: TrackSpec()).apply {
            putExtra("enter_type", "reward_video_timeout")
            putExtra("oid", resourcePage?.getUnlockAd()?.getOid() ?: "")
        }
    }

    /**
     * Added to the controller's unlock ad in initObservers and removed in onDestroyView, so ad
     * events only reach a sheet that has a view.
     */
    private val adListener = object : TrackedRewardAd() {
        override fun onRewardEarned(oid: String) {
            super.onRewardEarned(oid)
            onUnlockTaskLoaded()
        }

        override fun onAdLoaded(oid: String) {
            // The ad is shown only if the user is still waiting; cancelling the timeout stops the
            // reward page from opening on top of it.
            if (adShowPending) {
                adShowPending = false
                timeOutTask?.cancel()
                resourcePage?.getUnlockAd()?.canShow(requireActivity())
            }
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            adShowPending = false
            // While the timeout is still waiting, the loading view stays up because the reward
            // page may yet open; otherwise the user gets the buttons back.
            if (timeOutTask?.isActive != true) hideUnlockTaskLoading()
        }
    }

    private fun hideUnlockTaskLoading() {
        ViewVisibilityUtils.hide(binding.progressLoading.root)
    }

    /**
     * Sets the first layout from the arguments: download mode shows the progress bar and the
     * downloading title, unlock mode shows the unlock buttons.
     */
    private fun initControlView() {
        binding.progressView.setProgressVisible(FeatureFlags.isEnabled(false))

        outCancelWithDownloading = arguments?.getBoolean(EXTRA_OUT_CANCEL_WITH_DOWNLOADING) ?: false
        // Bundle.getInt returns 0 for a missing key, which is MODE_UNLOCK, so a sheet without a
        // mode opens in unlock mode.
        mode = arguments?.getInt(KEY_MODE) ?: MODE_UNLOCK
        if (mode == MODE_DOWNLOAD) {
            binding.tvUnlockTitle.text = getString(R.string.keyboards_downloading)
            ViewVisibilityUtils.hide(binding.llUnlockContent)
            ViewVisibilityUtils.show(binding.progressBarDownload.root)
            binding.progressView.showActiveProgress()
            if (outCancelWithDownloading) {
                // mType is still null here, so in download mode only outCancelWithDownloading
                // decides whether cancelling is blocked.
                setOutCancel()
            }
        } else {
            ViewVisibilityUtils.show(binding.llUnlockContent)
            ViewVisibilityUtils.hide(binding.progressBarDownload.root)
            binding.progressView.resetProgress()
        }

        // reset view visibility
        ViewVisibilityUtils.hide(binding.btnApply)
        // A null or empty title keeps the text from the layout.
        arguments?.getString(EXTRA_APPLY_BTN_TITLE).takeIf { !it.isNullOrEmpty() }?.let {
            binding.btnApply.text = it
        }
        arguments?.getString(EXTRA_UNLOCK_TITLE)?.let {
            binding.tvUnlockTitle.text = it
        }
    }

    private fun initLimitViews() {
        // The limited unlock entry shows only when this resource type is limited and limits are
        // enabled; otherwise it is hidden.
        if (LimitManager.isTypeLimited(mType) && LimitManager.isLimitEnabled) {
            val vipLimitView = binding.flTemUnlock
            ViewVisibilityUtils.show(vipLimitView)
            vipLimitView.setOnClickListener {
                // The sheet is dismissed first and the limit dialog goes on the activity's
                // fragment manager, so it does not depend on this fragment.
                dismissAllowingStateLoss()

                // show the limited unlock dialog
                val newTrackSpec = UnlockTrackHelper.fillSourceTrack(
                    arguments?.let { TrackSpecUtils.fromBundle(it) } ?: TrackSpec(),
                    "rs_unlock_popup"
                )
                LimitUnlockDialogFragment.newInstance(newTrackSpec)
                    .showAllowingStateLoss(requireActivity().supportFragmentManager, "temUnlock")
            }
        } else {
            ViewVisibilityUtils.hide(binding.flTemUnlock)
        }
    }

    /**
     * Reached from three paths: an earned ad reward, an Appluck result carrying a true reward
     * flag, and the download button shown after a failed download. It clears every button, shows
     * the unlocked title, then asks the controller to unlock before setOutCancel runs.
     */
    private fun onUnlockTaskLoaded() {
        // unlock has been done; the loading shown while the ad loaded goes too
        hideUnlockTaskLoading()
        ViewVisibilityUtils.hide(binding.btnDownload)
        ViewVisibilityUtils.hide(binding.llUnlockContent)
        ViewVisibilityUtils.hide(binding.progressBarDownload.root)
        ViewVisibilityUtils.hide(binding.btnApply)
        binding.tvUnlockTitle.text = resourcePage?.getUnlockedTitle()
        RecommendManager.onResourceUnlocked()

        // do real unlock
        resourcePage?.unlockResource()
        setOutCancel()
    }

    private fun reportAppluckReward() {
        AppluckTracker.trackRewardFinish(getAppluckTrackSpec())
    }

    /**
     * For sticker font design, or while downloading with the flag set, the sheet cannot be
     * cancelled by an outside tap, and back both dismisses it and finishes the hosting activity.
     */
    private fun setOutCancel() {
        // can not out cancel with Sticker Font Design
        if (mType == ResourceType.STICKER_FONT_DESIGN.typeName || outCancelWithDownloading) {
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                    // Returning false for other keys lets them pass on as usual.
                    if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissAllowingStateLoss()
                        activity?.finish()
                        return true
                    }
                    return false
                }
            })
        }
    }

    private fun setResourceOwner(page: UnlockResourceController) {
        resourcePage = page
    }

    private fun showResourceDownload() {
        ViewVisibilityUtils.hide(binding.btnDownload)
        ViewVisibilityUtils.hide(binding.btnApply)
        ViewVisibilityUtils.hide(binding.llUnlockContent)
        ViewVisibilityUtils.show(binding.progressBarDownload.root)
        binding.progressView.showActiveProgress()
    }

    private fun showUnlockTaskLoading() {
        binding.progressLoading.progressText.text = getString(R.string.loading)
        ViewVisibilityUtils.show(binding.progressLoading.root)
    }

    /**
     * The sheet opens fully expanded and cannot be dragged down to close.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sheetDialog = dialog as? BottomSheetDialog
        sheetDialog?.behavior?.also {
            it.state = BottomSheetBehavior.STATE_EXPANDED
            it.isDraggable = false
        }
    }

    /**
     * Does nothing when the Appluck reward is disabled or a timeout is already running, so
     * repeated taps do not stack timers. After the configured delay it opens the reward page only
     * if the activity is still there and the keyboard check reports the foreground; the result
     * comes back through the launcher passed in.
     */
    private fun startTimeoutAppluck() {
        if (AppluckRewardManager.isRewardEnabled()) {
            if (timeOutTask?.isActive == true) return
            timeOutTask = lifecycleScope.launch {
                delay(AppluckRewardManager.getRewardTimeout())
                val act = activity ?: return@launch
                if (KeyboardChecker.isForeground(AppContextHolder.getInstance().getContext())) {
                    adShowPending = false
                    AppluckRewardManager.openRewardPage(
                        act,
                        requestLauncher,
                        resourcePage?.getUnlockAd()?.getOid() ?: "",
                        getAppluckTrackSpec()
                    )
                }
            }
        }
    }

    override fun onStartDownload() {
        showResourceDownload()
    }

    /**
     * Example: a value of 40 makes the bar visible and sets it to 40; a value of 100 sets the bar
     * full and then hides it.
     */
    override fun onProgress(progress: Int) {
        if (binding.progressBarDownload.root.visibility != View.VISIBLE) {
            ViewVisibilityUtils.show(binding.progressBarDownload.root)
        }
        binding.progressBarDownload.progressDownload.progress = progress
        if (progress == 100) {
            ViewVisibilityUtils.hide(binding.progressBarDownload.root)
        }
    }

    /**
     * The default success title is replaced by EXTRA_APPLY_TITLE when that is not empty; then only
     * the apply button is left to tap.
     */
    override fun onDownloaded() {
        ViewVisibilityUtils.hide(binding.btnDownload)
        binding.tvUnlockTitle.text = getString(R.string.download_success_tip)
        arguments?.getString(EXTRA_APPLY_TITLE).takeIf { !it.isNullOrEmpty() }
            ?.let { binding.tvUnlockTitle.text = it }

        ViewVisibilityUtils.hide(binding.progressBarDownload.root)
        ViewVisibilityUtils.hide(binding.llUnlockContent)
        ViewVisibilityUtils.show(binding.btnApply)
        binding.progressView.showActiveProgress()
        // cancelling is allowed again once the download has finished
        allowOutCancel()
    }

    /**
     * Offers the download button again, with an optional title from the arguments, and resets the
     * progress view.
     */
    override fun onDownloadedFailed() {
        ViewVisibilityUtils.hide(binding.llUnlockContent)
        ViewVisibilityUtils.hide(binding.progressBarDownload.root)
        ViewVisibilityUtils.hide(binding.btnApply)
        ViewVisibilityUtils.show(binding.btnDownload)

        arguments?.getString(EXTRA_DOWNLOAD_BTN_TITLE).takeIf { !it.isNullOrEmpty() }?.let {
            binding.btnDownload.text = it
        }

        binding.btnDownload.setOnClickListener {
            // simulate unlocking
            onUnlockTaskLoaded()
        }
        binding.progressView.resetProgress()
    }

    override fun onDialogDismiss() {
        dismiss()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentUnlockSheetBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }

    /**
     * Only RESULT_OK with data is handled; any other result leaves the loading view as it is.
     */
    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it.data ?: return@registerForActivityResult
                if (data.getBooleanExtra("appluck_reward_result", false)) {
                    onUnlockTaskLoaded()
                    reportAppluckReward()
                } else {
                    // 激励结果失败
                    hideUnlockTaskLoading()
                }
            }
        }
    }

    /**
     * initControlView runs before mType is read, and the listener is set only when a controller is
     * present.
     */
    override fun initViews() {
        initControlView()
        resourcePage?.apply { setResourceListener(this@UnlockBottomSheetFragment) }
        activity?.intent?.let {
            IconTracker.trackShow(it, arguments?.let { TrackSpecUtils.fromBundle(it) } ?: TrackSpec())
        }
        mType = arguments?.let { TrackSpecUtils.fromBundle(it) }?.type
        initLimitViews()
        // Paired with popCover in onDismiss.
        AdCoverManager.pushCover()
        // Runs in the fragment's lifecycleScope, so it is cancelled if the fragment is destroyed
        // first.
        lifecycleScope.launch { AppluckRewardManager.fetchRewardConfig() }
    }

    /**
     * Wires the ad listener, shows the embedded ad in its card and sets the click handlers for the
     * vip, ad and apply buttons.
     */
    override fun initObservers() {
        resourcePage?.getUnlockAd()?.apply {
            addListener(adListener)
        }

        resourcePage?.getEmbeddedAd()?.apply {
            this.show(binding.cardUnlockAd, requireActivity())
        }

        // Opens the subscription page tagged with the rs_unlock_popup source; onResume later
        // dismisses the sheet if the user has subscribed.
        binding.llUnlockVip.setOnClickListener {
            val newTrackSpec =
                arguments?.let { TrackSpecUtils.fromBundle(it) } ?: TrackSpec()
            newTrackSpec.putExtra("source", "rs_unlock_popup")
            SubscribeActivity.createIntent(
                requireActivity(),
                newTrackSpec
            )
                .also { TrackSpecUtils.putToIntent(it, newTrackSpec) }
                .let { ActivityLauncher.start(this@UnlockBottomSheetFragment, it) }
            // The controller may be the hosting activity itself, so its type chooses which tracker
            // records the click.
            if (resourcePage is FontOtherActivity) {
                FontOtherTracker.trackUnlock(
                    arguments?.let { TrackSpecUtils.fromBundle(it) } ?: TrackSpec(),
                    0,
                    UnlockType.VIP
                )
            }
        }

        // A ready ad is shown at once; otherwise the loading view appears, the ad loads with
        // adShowPending set, and the Appluck timeout starts as a fallback.
        binding.btnUnlockAd.setOnClickListener {
            resourcePage?.getUnlockAd()?.apply {
                if (isReady()) {
                    canShow(requireActivity())
                } else {
                    showUnlockTaskLoading()
                    adShowPending = true
                    loadAdWithCallback(requireActivity())
                    startTimeoutAppluck()
                }
                activity?.intent?.let {
                    when (resourcePage) {
                        is FontOtherActivity -> {
                            FontOtherTracker.trackUnlock(
                                arguments?.let { TrackSpecUtils.fromBundle(it) } ?: TrackSpec(),
                                0,
                                UnlockType.AD
                            )
                        }
                        is InsStoryUnlockActivity -> {
                            arguments?.let { TrackSpecUtils.fromBundle(it) }?.let {
                                InsStoryTracker.Events.trackUnlockAd(it)
                            }
                        }
                        else -> IconTracker.trackAdUnlock(
                            it,
                            arguments?.let { TrackSpecUtils.fromBundle(it) } ?: TrackSpec()
                        )
                    }
                }
            }
        }
        // Applies the resource, closes the sheet, and tracks the apply with either the Ins story
        // tracker or the icon tracker with a video lock.
        binding.btnApply.setOnClickListener {
            resourcePage?.applyResource()
            dismissAllowingStateLoss()
            activity?.intent?.let {
                if (resourcePage is InsStoryUnlockActivity) {
                    arguments?.let { TrackSpecUtils.fromBundle(it) }?.let {
                        InsStoryTracker.Events.trackApplyUnlock(it)
                    }
                } else {
                    IconTracker.trackUnlock(
                        it, (arguments?.let { TrackSpecUtils.fromBundle(it) }
                            ?: TrackSpec()).apply {
                            TrackSpecUtils.setLock(this, Lock.VIDEO)
                        })
                }
            }
        }
    }

    /**
     * A subscribed user no longer needs this sheet, except for sticker font design, where only the
     * embedded ad card is hidden and the sheet stays open.
     */
    override fun onResume() {
        super.onResume()
        if (SubscribeManager.isSubscribed()) {
            if ((arguments?.let { TrackSpecUtils.fromBundle(it) })?.type == ResourceType.STICKER_FONT_DESIGN.typeName) {
                ViewVisibilityUtils.hide(binding.cardUnlockAd)
                return
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * Detaches the key listener, the download listener and the ad listener before the binding goes
     * away, so later callbacks do not touch views that are gone.
     */
    override fun onDestroyView() {
        dialog?.setOnKeyListener(null)
        resourcePage?.apply { setResourceListener(null) }
        resourcePage?.getUnlockAd()?.apply {
            removeListener(adListener)
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AdCoverManager.popCover()
    }

    companion object {
        const val FRAG_TAG = "UnlockSheetFragment"

        private const val KEY_MODE = "key_mode_params"

        /**
         * Shared by every use of the companion: the builder calls write into it, and
         * createWithExtras copies and then clears it, so the options apply only to the next sheet
         * made that way, while create2 ignores them.
         */
        private val extras: Bundle = bundleOf()

        const val MODE_UNLOCK = 0
        const val MODE_DOWNLOAD = 1

        const val EXTRA_APPLY_TITLE = "extra_apply_title"
        const val EXTRA_APPLY_BTN_TITLE = "extra_apply_btn_title"
        const val EXTRA_DOWNLOAD_BTN_TITLE = "extra_download_btn_title"
        const val EXTRA_OUT_CANCEL_WITH_DOWNLOADING = "extra_out_cancel_with_download"
        const val EXTRA_UNLOCK_TITLE = "extra_unlock_title"

        /**
         * Each builder call returns the companion object, so calls can be chained before
         * createWithExtras.
         */
        fun setUnlockTitle(title: String) = apply {
            extras.putString(EXTRA_UNLOCK_TITLE, title)
        }

        fun addApplyTitle(title: String) = apply {
            extras.putString(EXTRA_APPLY_TITLE, title)
        }

        fun setOutCancelWithDownloading(outCancelWithDownloading: Boolean) = apply {
            extras.putBoolean(EXTRA_OUT_CANCEL_WITH_DOWNLOADING, outCancelWithDownloading)
        }

        fun putTrackSpec(spec: TrackSpec) = apply {
            TrackSpecUtils.putToBundle(extras, spec)
        }

        fun setMode(mode: Int) = apply {
            extras.putInt(KEY_MODE, mode)
        }

        fun create2(page: UnlockResourceController) =
            UnlockBottomSheetFragment().apply { setResourceOwner(page) }

        /**
         * The JVM name keeps this from clashing with the extension show below, which has the same
         * JVM signature.
         */
        @JvmName("showSheet")
        fun show(fragment: UnlockBottomSheetFragment, fm: FragmentManager) = fragment.show(fm)

        fun UnlockBottomSheetFragment.show(fm: FragmentManager) {
            showAllowingStateLoss(fm, FRAG_TAG)
        }

        /**
         * Replaces the whole arguments bundle, so extras set earlier by createWithExtras are
         * dropped.
         */
        fun UnlockBottomSheetFragment.applyTrackSpec(spec: TrackSpec) {
            arguments = bundleOf().also { TrackSpecUtils.putToBundle(it, spec) }
        }

        @JvmName("applyTrackSpecTo")
        fun applyTrackSpec(fragment: UnlockBottomSheetFragment, spec: TrackSpec?) {
            spec?.let { fragment.applyTrackSpec(it) }
        }

        /**
         * The copy is taken before clearing, so the new sheet keeps its options while the shared
         * bundle starts empty for the next sheet.
         */
        fun createWithExtras(page: UnlockResourceController): UnlockBottomSheetFragment {
            val b = bundleOf()
            b.putAll(extras)
            extras.clear()
            return UnlockBottomSheetFragment().apply {
                setResourceOwner(page)
                arguments = b
            }
        }
    }
}
