/*
 * Shows a keyboard theme's preview card with a button panel that switches between unlock,
 * download, download-progress and apply states. initViews reads the theme id from the arguments
 * and wires the buttons to KeyboardDetailViewModel. initObservers turns the view model's integer
 * states into view changes, and starts the tryout activity once a preview path arrives. Download
 * broadcasts come in through a LocalBroadcastManager receiver registered in onResume and go to
 * handleDownload; download events are also forwarded to a weakly held UnlockDownloadListener. A
 * global layout listener keeps recomputing the card's side margins.
 */
package com.bralerix.app.main.keyboard.slide

import app.core.log.dpToPxInt
import app.core.log.runIfFragmentActive
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BindingFragment
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.main.keyboard.detail.KeyboardDetailViewModel
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.visible
import com.synovik.inputmethod.databinding.FragmentKeyboardSlideBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.lang.ref.WeakReference
import ads.EmbeddedAds
import pe.InterstitialAds
import themeads.TryoutThemePackGroupItem
import ads.UnlockAds
import navigation.ActivityLauncher
import qf.isFromNotification
import app.util.TransientStore

/**
 * Implementing UnlockResourceController lets the fragment pass itself to
 * UnlockBottomSheetFragment.create2, which supplies the sheet's ads, title and unlock/apply
 * callbacks.
 */
class KeyboardSlideFragment : BindingFragment<FragmentKeyboardSlideBinding>(), UnlockResourceController {

    /**
     * Scoped to this fragment, while viewModel is shared with the host activity and is read here
     * only through isPaused in onResume.
     */
    private val detailViewModel by viewModels<KeyboardDetailViewModel>()
    private val viewModel by activityViewModels<KeyboardSlideViewModel>()

    private var themeId = ""
    private var mReceiver: DownloadPackThemeReceiver? = null
    /**
     * Held weakly so the fragment does not keep the listener alive; a null listener clears it.
     */
    private var resourceDownloadListenerRef: WeakReference<UnlockDownloadListener>? = null
    /**
     * Largest card width-to-height ratio before refreshThemeCardLayout adds side margins.
     */
    private val ratio = 1.36f
    /**
     * Posting to imageCard defers the margin work until after the current layout pass;
     * runIfFragmentActive skips it once the fragment is no longer active.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        realBinding?.imageCard?.post {
            runIfFragmentActive {
                refreshThemeCardLayout()
            }
        }
    }

    companion object {
        private const val KEY_THEME = "theme_key"

        /**
         * A null key is stored as null, and initViews then reads it back as an empty theme id
         * because getString's default covers null values.
         */
        fun newInstance(key: String?): KeyboardSlideFragment {
            val fragment = KeyboardSlideFragment()
            val args = Bundle()
            args.putString(KEY_THEME, key)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The filter is built even when the early return below skips registration.
     */
    private fun bindReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        if (mReceiver != null) return
        mReceiver = DownloadPackThemeReceiver()
        // Called on every onResume, but the receiver is registered only once. onDestroy's
        // unregisterReceiver drops every filter registered for it.
        activity?.let { LocalBroadcastManager.getInstance(it.applicationContext).registerReceiver(mReceiver!!, filter) }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentKeyboardSlideBinding {
        // Inflates with no parent and without attaching; the container is not used.
        return FragmentKeyboardSlideBinding.inflate(layoutInflater, null, false)
    }

    override fun initViews() {
        arguments?.let {
            themeId = it.getString(KEY_THEME, "") ?: ""
        }
        binding.btnThemeUnlock.setOnClickListener {
            showUnlockDialog()
            detailViewModel.reportUnlockClick(activity?.intent)
        }
        // Downloading counts as both an unlock click and a free unlock for reporting.
        binding.btnThemeDownload.setOnClickListener {
            detailViewModel.downloadTheme()
            detailViewModel.reportUnlockClick(activity?.intent)
            detailViewModel.reportUnlockedForFree(activity?.intent)
        }
        binding.btnThemeApply.setOnClickListener {
            detailViewModel.applyThemePreview()
            detailViewModel.reportApplyClick(activity?.intent)
        }
        // Retry hides the error view before fetching again, so the loading state can show.
        binding.viewDetailStatus.setRetryListener {
            binding.viewDetailStatus.setErrorVisible(false)
            loadThemeDetail()
        }
        // Removed again in onDestroyView so the listener does not outlive the view.
        binding.scrollView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun initObservers() {
        detailViewModel.themeInfoState.observe(this) {
            // State 1 is loading and 2 carries the detail; any other value is treated as an error.
            when(it.state) {
                1 -> showLoading()
                2 -> showThemeDetail(it.date)
                else -> showError()
            }
        }
        // Starts the first fetch after the observer is registered.
        loadThemeDetail()
        detailViewModel.unlockState.observe(this) {
            // Numbered unlock states map to panel layouts; any value other than 1 to 5 shows the
            // apply button.
            when(it) {
                1 -> showUnlockControl()
                2 -> showDownloadControl()
                3 -> showOnStartDownload()
                4 -> showDownloadError()
                5 -> showOnThemeDownloaded()
                else -> showApplyControl()
            }
        }
        detailViewModel.downloadProgress.observe(this) {
            showOnDownloadProgress(it)
        }

        // A preview without an item or path is ignored. Otherwise it launches the tryout keyboard
        // with tracking params, reports the apply and closes the host activity.
        detailViewModel.previewApplyState.observe(this) { data: KeyboardDetailViewModel.PreviewApplyData ->
            if (data.item == null || data.path == null) return@observe
            val spec: TrackSpec? = detailViewModel.buildKeyboardParams(activity?.intent)
            activity?.let {
                ActivityLauncher.start(it, TryoutKeyboardActivity.newPackThemeIntent(it, data.path!!, "", spec))
            }
            detailViewModel.reportApplied(activity?.intent)
            activity?.finish()
        }
    }

    private fun loadThemeDetail() {
        // A detail left in TransientStore under "theme_detail" is handed to the fetch along with
        // the id; if none is found, null is passed.
        val detail = TransientStore.getValueOrDefault<KeyboardDetail>(
            "theme_detail", null
        )
        detailViewModel.fetchThemeDetail(themeId, detail)
    }

    override fun onResume() {
        super.onResume()
        bindReceiver()
        // Runs on every resume while subscribed, so the view model learns of a subscription made
        // elsewhere.
        if (SubscribeManager.SubscribeState.isSubscribed()) {
            detailViewModel.onSubscribeChange()
        }
        activity?.let {
            // Asks for all four ads to load on every resume.
            InterstitialAds.interstitial.loadAdWithCallback(it)
            UnlockAds.unlock.loadAdWithCallback(it)
            TryoutThemePackGroupItem.item.loadAdWithCallback(it)
            EmbeddedAds.embedded.loadAdWithCallback(it)

            // A paused shared view model skips both the show report and the interstitial check. A
            // launch from a notification is still reported but skips canShow.
            if (viewModel.isPaused()) return@let
            detailViewModel.reportDetailShow(it.intent)
            if (it.intent.isFromNotification()) return@let
            InterstitialAds.interstitial.canShow(it)
        }
    }

    override fun onDestroy() {
        // Unregisters only if bindReceiver created a receiver, using the same application context
        // it registered with.
        mReceiver?.let {
            activity?.applicationContext?.let { application ->
                LocalBroadcastManager.getInstance(application).unregisterReceiver(it)
            }
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // realBinding may already be null, so removal is skipped in that case.
        realBinding?.scrollView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroyView()
    }

    // Adds side margins to the card when it is too wide for the preview ratio.
    private fun refreshThemeCardLayout() {
        // Returns if the binding is gone.
        realBinding ?: return
        val imageWidth = binding.imageCard.width
        val imageHeight = binding.imageCard.height
        // A zero height means the card has not been measured yet.
        if (imageHeight == 0) return
        val params = binding.imageCard.layoutParams as ViewGroup.MarginLayoutParams
        // A margin is computed only while marginStart is still 0; once set, it is kept on later
        // passes.
        var margin = params.marginStart
        if (margin == 0) {
            // Example: root height 700px, with 60dp equal to 120px at density 2, gives 580. A
            // width of 900 gives 900/580 ≈ 1.55 > 1.36, so the margin is (900 - 788.8)/2,
            // truncated to 55, plus 2, which is 57.
            val height = (binding.root.height - 60.dpToPxInt()).toFloat()
            val width = imageWidth.toFloat()
            if (width / height > ratio) {
                margin = ((width - height * ratio) / 2).toInt() + 2
            }
        }
        // Reassigning layoutParams triggers another layout, so it is done only when the margin
        // changes; this keeps the global layout listener from looping.
        if (params.marginStart != margin) {
            params.marginStart = margin
            params.marginEnd = margin
            binding.imageCard.layoutParams = params
        }
    }

    /**
     * requireActivity throws if the fragment is not attached.
     */
    fun getResourcePage(): FragmentActivity = requireActivity()

    override fun getEmbeddedAd(): BannerAd = EmbeddedAds.embedded

    override fun setResourceListener(listener: UnlockDownloadListener?) {
        resourceDownloadListenerRef = listener?.let { WeakReference(it) }
    }

    override fun getUnlockAd(): InterstitialAd2 = UnlockAds.unlock

    override fun getUnlockedTitle(): String = getString(R.string.unlock_keyboard_successfully)

    /**
     * Unlocks the theme and reports the unlock with the host intent.
     */
    override fun unlockResource() {
        detailViewModel.unlockTheme()
        detailViewModel.reportUnlocked(activity?.intent)
    }

    override fun applyResource() {
        detailViewModel.applyThemePreview()
    }

    private fun showDownloadControl() {
        resetThemeControlPanel()
        binding.btnThemeDownload.isVisible = true
    }

    private fun showUnlockControl() {
        resetThemeControlPanel()
        binding.btnThemeUnlock.isEnabled = true
        binding.btnThemeUnlock.isVisible = true
    }

    private fun showApplyControl() {
        resetThemeControlPanel()
        binding.btnThemeApply.isVisible = true
    }

    /**
     * Hides every control and the progress bar, so each show method then reveals exactly one.
     */
    private fun resetThemeControlPanel() {
        binding.btnThemeUnlock.isGone = true
        binding.btnThemeDownload.isGone = true
        binding.btnThemeApply.isGone = true
        binding.progressBar.root.isGone = true
    }

    /**
     * The panel switches to apply, and the external listener hears of completion.
     */
    private fun showOnThemeDownloaded() {
        showApplyControl()
        resourceDownloadListenerRef?.get()?.onDownloaded()
    }

    /**
     * The bar is updated even while hidden; the value is also forwarded to the listener.
     */
    private fun showOnDownloadProgress(progress: Int) {
        val progressBar = binding.progressBar.progressDownload
        progressBar.progress = progress
        resourceDownloadListenerRef?.get()?.onProgress(progress)
    }

    private fun showOnStartDownload() {
        resetThemeControlPanel()
        binding.progressBar.root.isVisible = true
        resourceDownloadListenerRef?.get()?.onStartDownload()
    }

    private fun showDownloadError() {
        // With no view binding, the failure gets no snackbar and the panel is left as it was.
        realBinding?.let {
            Snackbar.make(it.root, R.string.download_failed, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun showUnlockDialog() {
        val sheetFragment = UnlockBottomSheetFragment.create2(this@KeyboardSlideFragment)
        UnlockBottomSheetFragment.applyTrackSpec(
            sheetFragment,
            detailViewModel.buildKeyboardParams(activity?.intent)
        )
        // Allowing state loss lets the sheet show even after the activity state has been saved.
        sheetFragment.showAllowingStateLoss(parentFragmentManager, "UnlockSheetFragment")
    }

    private fun showThemeDetail(item: KeyboardDetail?) {
        binding.cardThemeGroup.visible()
        stopLoading()
        // A null or empty preview URL skips Glide and leaves the image view untouched.
        if ((item?.previewImg?.length ?: 0) > 0){
            Glide.with(this).load(item?.previewImg)
            .placeholder(R.color.bg_common_res_placeholder_color)
            .error(R.color.bg_common_res_placeholder_color)
            .into(binding.imagePreview)
        }
    }

    private fun showLoading() {
        binding.viewDetailStatus.setLoadingVisible(true)
    }

    private fun stopLoading() {
        binding.viewDetailStatus.setLoadingVisible(false)
    }

    private fun showError() {
        stopLoading()
        binding.viewDetailStatus.setErrorVisible(true)
    }

    /**
     * An inner class, so it reaches the fragment's activity and view model; broadcasts are dropped
     * while the activity is missing or finishing.
     */
    inner class DownloadPackThemeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (activity == null || activity!!.isFinishing) return
            detailViewModel.handleDownload(intent)
        }
    }

}
