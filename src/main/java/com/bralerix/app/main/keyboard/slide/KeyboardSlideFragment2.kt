/*
 * Shows one theme's preview image, icon, name and author, and drives a single action button whose
 * label and behaviour follow the integer unlock state held by KeyboardDetailViewModel. initViews
 * reads the theme key from the arguments and wires the button and the retry view. initObservers
 * starts loading and maps the theme-info, unlock-state, progress and preview-apply LiveData onto
 * the views. Download status and progress arrive as local broadcasts, which the inner receiver
 * forwards to the detail view model; it is registered in onResume and unregistered in onDestroy.
 * As UnlockResourceController, the fragment gives the unlock sheet its ads and title, runs unlock
 * or apply, and relays download events to a weakly held listener.
 */
package com.bralerix.app.main.keyboard.slide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BindingFragment
import app.util.TransientStore
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.main.keyboard.detail.KeyboardDetailViewModel
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.FragmentKeyboardSlide2Binding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import ads.ConfigAds
import ads.EmbeddedAds
import themeads.TryoutThemePackGroupItem
import ads.UnlockAds
import app.core.log.setOnIntervalClickListener
import navigation.ActivityLauncher
import navigation.IntentExtras
import java.lang.ref.WeakReference

/**
 * 主题详情 Fragment：负责主题的下载、解锁与预览应用。
 */
class KeyboardSlideFragment2 :
    BindingFragment<FragmentKeyboardSlide2Binding>(),
    UnlockResourceController {

    companion object {
        /**
         * The key is stored under "theme_key", which initViews reads back; a null key leaves
         * themeId as the empty default.
         */
        fun newInstance(key: String?): KeyboardSlideFragment2 {
            val f = KeyboardSlideFragment2()
            val b = Bundle()
            b.putString("theme_key", key)
            f.arguments = b
            return f
        }
    }

    /**
     * Scoped to the host activity, so this instance is shared with anything else using that
     * activity's store; here it is only asked isPaused in onResume.
     */
    private val viewModel: KeyboardSlideViewModel by viewModels(ownerProducer = {
        requireActivity()
    }, factoryProducer = {
        requireActivity().defaultViewModelProviderFactory
    })

    /**
     * Scoped to this fragment, so each fragment instance gets its own detail state.
     */
    private val detailViewModel: KeyboardDetailViewModel by viewModels()

    /** 当前主题 id，来自 arguments */
    private var themeId: String = ""

    /**
     * Stays null until onResume registers a receiver while an activity is attached; a null
     * activity leaves it null so the next resume tries again.
     */
    private var mReceiver: DownloadPackThemeReceiver? = null
    /**
     * Held weakly, so once the listener is collected every relay through it silently does nothing.
     */
    private var resourceDownloadListenerRef: WeakReference<UnlockDownloadListener?>? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentKeyboardSlide2Binding {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root.
        return FragmentKeyboardSlide2Binding.inflate(layoutInflater, null, false)
    }

    override fun initViews() {
        arguments?.let {
            themeId = it.getString("theme_key", "") ?: ""
        }

        // The action follows the current unlock state: 1 opens the unlock sheet, 2 starts a
        // download and reports a free unlock, 5 and 6 open the preview; 3, 4 and any other value
        // do nothing, so taps during a download are ignored.
        binding.tvButton.setOnIntervalClickListener(300) {
            when (detailViewModel.unlockState.value) {
                1 -> {
                    showUnlockDialog()
                    detailViewModel.reportUnlockClick(activity?.intent)
                }

                2 -> {
                    detailViewModel.downloadTheme()
                    detailViewModel.reportUnlockClick(activity?.intent)
                    // 免费解锁数据上报
                    detailViewModel.reportUnlockedForFree(activity?.intent)
                }

                5,
                6 -> {
                    detailViewModel.applyThemePreview()
                    detailViewModel.reportApplyClick(activity?.intent)
                }
            }
        }

        // Retry hides the error view and repeats the same cached-detail fetch.
        binding.viewDetailStatus.setRetryListener {
            binding.viewDetailStatus.setErrorVisible(false)
            loadThemeDetail()
        }
    }

    override fun initObservers() {
        // State 1 shows loading, 2 shows the detail, and any other value shows the error view.
        detailViewModel.themeInfoState.observe(this) {
            when (it.state) {
                1 -> showLoading()
                2 -> showThemeDetail(it.date)
                else -> showError()
            }
        }

        // Loading starts once the info observer is attached; the retry button calls the same
        // method again.
        loadThemeDetail()

        // 5 shows Apply and also tells the listener the download finished; 6 and any unknown value
        // show Apply without that notification.
        detailViewModel.unlockState.observe(this) { status ->
            when (status) {
                1 -> showUnlockControl()
                2 -> showDownloadControl()
                3 -> showOnStartDownload()
                4 -> showDownloadError()
                5 -> showOnThemeDownloaded()
                else -> showApplyControl()
            }
        }

        detailViewModel.downloadProgress.observe(this) { progress ->
            showOnDownloadProgress(progress)
        }

        // Acts only when both theme and themeInfo are set; after launching the tryout screen it
        // reports and finishes the host activity, so the detail page closes once the preview
        // opens.
        detailViewModel.previewApplyState.observe(this) { state ->
            if (state.theme == null || state.themeInfo == null) return@observe
            val params = detailViewModel.buildKeyboardParams(activity?.intent)
            activity?.let {
                ActivityLauncher.launch(
                    it,
                    TryoutKeyboardActivity.newPackThemeIntent(
                        it,
                        state.themeInfo ?: return@observe,
                        "",
                        params
                    )
                )
            }
            detailViewModel.reportApplied(activity?.intent)
            activity?.finish()
        }
    }

    /**
     * Both download actions go to one receiver on the application-context LocalBroadcastManager,
     * the same instance onDestroy unregisters from.
     */
    private fun bindReceiver() {
        val filter = IntentFilter().apply {
            addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
            addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        }
        // The receiver is registered only once and kept so that onDestroy unregisters the exact
        // object that was registered.
        if (mReceiver != null) return
        val receiver = DownloadPackThemeReceiver()
        activity?.let {
            LocalBroadcastManager.getInstance(it.applicationContext)
                .registerReceiver(receiver, filter)
            mReceiver = receiver
        }
    }

    /**
     * The detail kept in TransientStore under "theme_detail" may be absent; the view model
     * receives the id together with that possibly null detail.
     */
    private fun loadThemeDetail() {
        // 读取暂存的主题详情，可能为空
        val data =
            TransientStore.getValueOrNull("theme_detail", null as KeyboardDetail?)
        detailViewModel.fetchThemeDetail(themeId, data)
    }

    private fun showApplyControl() {
        resetThemeControlPanel()
        binding.tvButton.text = getString(R.string.apply)
        ViewVisibilityUtils.show(binding.tvButton)
    }

    private fun showUnlockControl() {
        resetThemeControlPanel()
        binding.tvButton.text = getString(R.string.unlock)
        ViewVisibilityUtils.show(binding.tvButton)
    }

    private fun showDownloadControl() {
        resetThemeControlPanel()
        binding.tvButton.text = getString(R.string.download)
        ViewVisibilityUtils.show(binding.tvButton)
    }

    /**
     * Each show method starts here, so only the control chosen for the new state remains visible.
     */
    private fun resetThemeControlPanel() {
        ViewVisibilityUtils.hide(binding.tvButton)
        ViewVisibilityUtils.hide(binding.progressBar)
    }

    /**
     * For progress 42 the bar is set to 42 and the text reads "42%"; the value is also passed to
     * the listener if it still exists.
     */
    private fun showOnDownloadProgress(progress: Int) {
        binding.progressDownload.progress = progress
        binding.progressText.text = "$progress%"
        resourceDownloadListenerRef?.get()?.onProgress(progress)
    }

    /**
     * Only a snackbar is shown, and only while a binding exists; the controls stay as the previous
     * state left them.
     */
    private fun showDownloadError() {
        realBinding?.let {
            Snackbar.make(
                it.root,
                R.string.download_failed,
                Snackbar.LENGTH_SHORT,
            ).show()
        }
    }

    private fun showOnStartDownload() {
        resetThemeControlPanel()
        ViewVisibilityUtils.show(binding.progressBar)
        resourceDownloadListenerRef?.get()?.onStartDownload()
    }

    private fun showOnThemeDownloaded() {
        showApplyControl()
        resourceDownloadListenerRef?.get()?.onDownloaded()
    }

    /**
     * The content group is revealed and loading stopped even for a null detail; the placeholder
     * colour is shown while images load and when they fail.
     */
    private fun showThemeDetail(detail: KeyboardDetail?) {
        ViewVisibilityUtils.show(binding.contentGroup)
        stopLoading()
        detail ?: return
        Glide.with(this).load(detail.previewImg)
            .placeholder(R.color.bg_common_res_placeholder_color)
            .error(R.color.bg_common_res_placeholder_color)
            .into(binding.imagePreview)

        Glide.with(this).load(detail.pushIcon)
            .placeholder(R.color.bg_common_res_placeholder_color)
            .error(R.color.bg_common_res_placeholder_color)
            .into(binding.ivThumbnail)

        binding.tvName.text = detail.name
        binding.tvDesigner.text = detail.authorName
    }

    private fun showError() {
        stopLoading()
        binding.viewDetailStatus.setErrorVisible(true)
    }

    private fun showLoading() {
        binding.viewDetailStatus.setLoadingVisible(true)
    }

    private fun stopLoading() {
        binding.viewDetailStatus.setLoadingVisible(false)
    }

    /**
     * The sheet is created around this fragment and shown allowing state loss, so it can appear
     * even after state was saved.
     */
    private fun showUnlockDialog() {
        val sheet = UnlockBottomSheetFragment.create2(this)
        val keyboardParams = detailViewModel.buildKeyboardParams(activity?.intent)
        UnlockBottomSheetFragment.applyTrackSpec(sheet, keyboardParams)
        sheet.showAllowingStateLoss(parentFragmentManager, "UnlockSheetFragment")
    }

    /**
     * Broadcasts are dropped while the fragment is detached or its activity is finishing;
     * otherwise handleDownload turns the intent into state and progress updates.
     */
    inner class DownloadPackThemeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val act = activity
            if (act != null && !act.isFinishing) {
                detailViewModel.handleDownload(intent)
            }
        }
    }

    /**
     * The receiver is registered on the first resume only; each resume refreshes unlock state for
     * subscribers and preloads ads, while the detail-show report and the ConfigAds show happen
     * only when the shared view model is not paused.
     */
    override fun onResume() {
        super.onResume()
        bindReceiver()
        if (SubscribeManager.isSubscribed()) detailViewModel.onSubscribeChange()
        activity?.let { act ->
            // 后台预缓存其他广告
            val clickAd = ConfigAds
            clickAd.loadAd(act)
            UnlockAds.loadAd(act)
            TryoutThemePackGroupItem.loadAd(act)
            EmbeddedAds.loadAd(act)

            if (!viewModel.isPaused()) {
                detailViewModel.reportDetailShow(this.activity?.intent)
                if (!IntentExtras.shouldSkipAd(act.intent)) clickAd.canShow(act)
            }
        }
    }

    /**
     * The receiver is unregistered only if an activity is still attached at this point.
     */
    override fun onDestroy() {
        mReceiver?.let {
            activity?.let { act ->
                LocalBroadcastManager.getInstance(act.applicationContext)
                    .unregisterReceiver(it)
            }
        }
        super.onDestroy()
    }

    /**
     * [UnlockResourceController] 接口实现
     */

    fun getResourcePage(): FragmentActivity {
        // Throws if the fragment is not attached, as it goes through requireActivity.
        return requireActivity()
    }

    override fun getUnlockAd(): InterstitialAd2 {
        // The same UnlockAds object that onResume preloads.
        return UnlockAds
    }

    override fun getEmbeddedAd(): BannerAd {
        return EmbeddedAds
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_keyboard_successfully)
    }

    /**
     * Starts the same preview flow as the button in states 5 and 6, which ends in the
     * previewApplyState observer.
     */
    override fun applyResource() {
        detailViewModel.applyThemePreview()
    }

    /**
     * The unlock is reported right after it is requested, without waiting for a resulting state
     * change.
     */
    override fun unlockResource() {
        detailViewModel.unlockTheme()
        detailViewModel.reportUnlocked(activity?.intent)
    }

    override fun setResourceListener(listener: UnlockDownloadListener?) {
        // Each call replaces the previous listener; passing null makes every later relay a no-op.
        resourceDownloadListenerRef = WeakReference(listener)
    }
}
