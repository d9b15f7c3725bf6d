/*
 * Shows one keyboard theme from a theme pack and runs its unlock, download and apply flow. Theme
 * data is copied from the activity-scoped ThemePackDetailViewModel into a fragment-scoped detail
 * view model, whose LiveData states decide which control (unlock, download, progress or apply) is
 * visible. Unlocking goes through a rewarded ad; if the ad is not ready, a coroutine timer may
 * open an Appluck reward page instead, and both paths finish in onUnlockEnd. Download status and
 * progress arrive as local broadcasts, which an inner receiver forwards to the view model. A
 * weakly held UnlockDownloadListener is told of download start, progress and completion.
 */
package com.bralerix.app.detail.keyboard

import com.wallo.util.EventObserver
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.log.runIfFragmentActive
import app.track.TrackSpecUtils
import base.BindingFragment
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.detail.theme.ThemePackDetailViewModel
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.recommend.RecommendManager
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.FragmentThemePackKeyboardDetailBinding
import appcontext.AppContextHolder
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import environment.AppEnvironment
import navigation.ActivityLauncher
import navigation.IntentExtras
import keyboard.ad.KeyboardDetailNativeAd
import keyboard.ad.KeyboardUnlockRewardAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import keyboard.KeyboardChecker
import java.lang.ref.WeakReference

class ThemePackKeyboardDetailFragment : BindingFragment<FragmentThemePackKeyboardDetailBinding>(),
    UnlockResourceController {
    //页面状态
    private val detailViewModel by createViewModelLazy(ThemePackKeyboardDetailViewModel::class, {
        // The owner lambda returns this fragment's own viewModelStore, so the detail state is
        // scoped to the fragment rather than shared with the activity.
        viewModelStore
    })

    /**
     * Filled from the arguments in initViews; stays empty when the fragment has no arguments.
     */
    private var source = ""
    private var themeId = ""

    //广播接受
    private var mReceiver: DownloadPackThemeReceiver? = null

    //结果回到监听
    private var resourceDownloadListenerRef: WeakReference<UnlockDownloadListener>? = null

    //激励广告回调监听器
    private val adListener = object : TrackedRewardAd() {
        // Ends the unlock with the earned flag, so closing the ad without a reward brings the
        // unlock button back.
        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            onUnlockEnd(isRewardEarned())
        }

        // Forwarded every time, but onUnlockError only changes the UI while the user is waiting
        // for this ad.
        override fun onAdLoadError(oid: String, errorMsg: String) {
            super.onAdLoadError(oid, errorMsg)
            onUnlockError()
        }

        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            onUnlockAdLoaded()
        }
    }
    /**
     * The pending Appluck fallback timer; it is checked so only one runs at a time, and it is
     * cancelled when the ad loads in time.
     */
    private var timeOutTask: Job? = null

    override fun initObservers() {
        unlockAd.addListener(adListener)
        detailViewModel.themeInfoState.observe(this) {
            when (it.state) {
                // State 1 shows loading, 2 shows the detail carried in it.date, and any other
                // value shows the retry error.
                1 -> showLoading()
                2 -> showThemeDetail(it.date)
                else -> showError()
            }
        }
        loadThemeDetail()
        //状态
        detailViewModel.unlockState.observe(this) {
            // Values 1 to 5 map to the panels below; any other value falls through to the apply
            // panel.
            when (it) {
                //解锁按钮
                1 -> showUnlockControl()
                //下载按钮
                2 -> showDownloadControl()
                //下载中
                3 -> showOnStartDownload()
                //下载失败
                4 -> showDownloadError()
                // 下载完成
                5 -> showOnThemeDownloaded()
                //应用按钮面板
                else -> showApplyControl()
            }
        }
        //进度
        detailViewModel.downloadProgress.observe(this) {
            showOnDownloadProgress(it)
        }

        // A one-shot event: observers added again for a new view must not open the try-out again.
        detailViewModel.previewApplyState.observe(this, EventObserver {
            // Both uri and themeKey must be set, otherwise the event is consumed without opening
            // the try-out.
            if (it.uri == null || it.themeKey == null) return@EventObserver
            val ctx = this.context ?: return@EventObserver
            val params = detailViewModel.buildKeyboardParams(activity?.intent)
            val intent = TryoutKeyboardActivity.newPackThemeIntent(ctx, it.themeKey, "", params)
            ActivityLauncher.launch(ctx, intent)
            detailViewModel.reportApplied(activity?.intent)
            Toast.makeText(
                AppEnvironment.getInstance().getContext(),
                R.string.tp_kb_set_success_msg,
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    /**
     * Renames the JVM getter, because the default getEmbeddedAd() would clash with the override
     * declared below it.
     */
    @get:JvmName("embeddedAdValue")
    val embeddedAd: BannerAd
        get() = KeyboardDetailNativeAd
    override fun getEmbeddedAd() = embeddedAd

    /**
     * Same renaming as embeddedAd, to avoid a clash with the getUnlockAd() override.
     */
    @get:JvmName("unlockAdValue")
    val unlockAd get() = KeyboardUnlockRewardAd
    override fun getUnlockAd() = unlockAd
    override fun getUnlockedTitle(): String = getString(R.string.unlock_keyboard_successfully)
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    val resourcePage: FragmentActivity get() = requireActivity()


    /**
     * Reads the arguments, registers the download receiver and wires the buttons. The download
     * button reports both an unlock click and a free unlock because it needs no ad.
     */
    override fun initViews() {
        //拿到数据
        arguments?.let {
            source = IntentExtras.getSource(it)
            themeId = it.getString("theme_key") ?: ""
        }
        bindReceiver()
        binding.btnUnlock.setOnClickListener {
            onStartUnlock()
            detailViewModel.reportUnlockClick(activity?.intent)
        }

        binding.btnDownload.setOnClickListener {
            detailViewModel.downloadTheme()
            detailViewModel.reportUnlockClick(activity?.intent)
            detailViewModel.reportUnlockedForFree(activity?.intent)
        }
        binding.btnApply.setOnClickListener {
            detailViewModel.applyThemePreview()
            detailViewModel.reportApplyClick(activity?.intent)
        }
        // Retry hides the error view and copies the detail from the shared view model again.
        binding.viewDetailStatus.setRetryListener {
            binding.viewDetailStatus.setErrorVisible(false)
            loadThemeDetail()
        }
        //预请求奖励appluck
        lifecycleScope.launch {
            // Fetches the reward config in advance, so startTimeoutAppluck can later read the
            // enable flag and the timeout.
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a subscription made on another screen updates this panel
        // when the user returns.
        if (SubscribeManager.isSubscribed()) {
            detailViewModel.onSubscribeChange()
        }
        activity?.let {
            // Shows the current native ad, then loads the next one; the unlock ad is preloaded so
            // it is often ready when the button is tapped.
            embeddedAd.show(binding.adContainer, it)
            embeddedAd.loadAd2(it)
            //预加载任务
            unlockAd.loadAd2(it)
        }
    }

    override fun onDestroy() {
        // Unregisters from the same application-context LocalBroadcastManager used in
        // bindReceiver.
        mReceiver?.let {
            LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                .unregisterReceiver(it)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The ad listener is dropped together with the view, since its callbacks work with the
        // binding.
        unlockAd.removeListener(adListener)
        super.onDestroyView()
    }
    /**
     * 绑定广播，主要用来刷新下载进度条
     */
    private fun bindReceiver() {
        // Both actions go to the same receiver, and handleDownload tells status changes apart from
        // progress changes.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
        intentFilter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        // The receiver instance is reused, so onDestroy unregisters the same object that was
        // registered.
        if (mReceiver == null) mReceiver = DownloadPackThemeReceiver()
        mReceiver?.let {
            LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                .registerReceiver(it, intentFilter)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ) = FragmentThemePackKeyboardDetailBinding.inflate(inflater)


    /**
     * 开始预解锁操作
     */
    private fun onStartUnlock() {
        // A ready ad is shown through canShow. Otherwise the button turns into a spinner, the view
        // model is marked as waiting, a load is requested and the Appluck fallback timer starts.
        if (unlockAd.isReady) {
            unlockAd.canShow(requireActivity())
        } else {
            ViewVisibilityUtils.hide(binding.btnUnlock)
            ViewVisibilityUtils.show(binding.loadingBar)
            detailViewModel.waitUnlockAd()
            unlockAd.loadAd2(requireActivity())
            startTimeoutAppluck()
        }
    }


    override fun applyResource() {
        detailViewModel.applyThemePreview()
    }

    override fun setResourceListener(listener: UnlockDownloadListener?) {
        // A weak reference keeps this fragment from holding the listener alive; callers read it
        // with get() and skip a cleared reference.
        this.resourceDownloadListenerRef = WeakReference(listener)
    }

    override fun unlockResource() {
        detailViewModel.unlockTheme()
        detailViewModel.reportUnlocked(activity?.intent)
    }

    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        // A non-OK result ends the unlock without a reward. An OK result with the extra set to
        // true reports the reward and unlocks. An OK result with null data runs neither branch.
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) {
                onUnlockEnd(false)
                return@registerForActivityResult
            }
            it.data?.let { data ->
                val isFinished =
                    data.getBooleanExtra("appluck_reward_result", false)
                if (isFinished) reportAppluckReward()
                onUnlockEnd(isFinished)
            }
        }
    }

    /**
     * 触发appluck奖励激励
     */
    private fun reportAppluckReward() {
        val spec = getAppluckTrackSpec()
        AppluckTracker.trackRewardFinish(spec)
    }

    /**
     * Starts from the tracking spec in the host intent, or an empty one, and tags it with the
     * timeout entry type and the unlock ad oid.
     */
    private fun getAppluckTrackSpec(): TrackSpec {
        val spec = activity?.intent?.let {
            TrackSpecUtils.fromIntent(it)
        } ?: TrackSpec()
        spec.putExtra("enter_type", "reward_video_timeout")
        spec.putExtra("oid", unlockAd.oid)
        return spec
    }
    /**
     * 超时自动请求appluck
     */
    private fun startTimeoutAppluck() {
        // Returns early when the reward is disabled or a timer is already active, so repeated taps
        // never stack timers. If getRewardTimeout returns 5000, the page opens 5000 ms later,
        // since delay takes milliseconds.
        if (!AppluckRewardManager.isRewardEnabled()) return
        if (timeOutTask?.isActive == true) return
        timeOutTask = lifecycleScope.launch {
            delay(AppluckRewardManager.getRewardTimeout())
            // The fragment may have detached during the delay. Without a network the fallback is
            // skipped and the spinner waits for an ad callback.
            val activity = activity ?: return@launch
            if (!KeyboardChecker.isNetworkAvailable(AppEnvironment.getInstance().getContext())) {
                return@launch
            }
            // The waiting mark is cleared before the page opens; onUnlockAdLoaded and
            // onUnlockError only act while hasWaitAd is true.
            detailViewModel.closeWaitUnlockAd()
            //打开appluck
            val trackSpec = getAppluckTrackSpec()
            AppluckRewardManager.openRewardPage(
                activity,
                requestLauncher,
                unlockAd.oid,
                trackSpec
            )
        }
    }

    /**
     * 广告资源加载完成
     */
    private fun onUnlockAdLoaded() {
        // Only acts while the fragment is active. If the user was waiting, the timer is cancelled
        // and the ad is shown; if canShow returns false, the spinner is swapped back to the unlock
        // button.
        runIfFragmentActive {
            if (detailViewModel.hasWaitAd) {
                //如果广告要能展示，优先展示
                timeOutTask?.cancel()
                if (!unlockAd.canShow(requireActivity())) {
                    ViewVisibilityUtils.hide(binding.loadingBar)
                    ViewVisibilityUtils.show(binding.btnUnlock)
                }
            }
            detailViewModel.closeWaitUnlockAd()
        }
    }

    /**
     * 广告结束
     */
    private fun onUnlockEnd(isRewardEarned: Boolean) {
        // realBinding can be null when the ad closes after the view is gone, but a reward still
        // unlocks. For example, true hides unlock, shows apply, unlocks the theme and refreshes
        // recommendations.
        realBinding?.let {
            it.btnUnlock.isVisible = !isRewardEarned
            it.btnApply.isVisible = isRewardEarned
            ViewVisibilityUtils.hide(it.loadingBar)
        }
        detailViewModel.closeWaitUnlockAd()
        //奖励解锁
        if (isRewardEarned) {
            unlockResource()
            RecommendManager.instance.refresh()
        }
    }

    /**
     * 广告加载失败
     */
    private fun onUnlockError() {
        // Errors from background preloads are ignored unless the user tapped unlock and is waiting
        // for this ad.
        if (detailViewModel.hasWaitAd) {
            realBinding?.let {
                ViewVisibilityUtils.show(it.btnUnlock)
                ViewVisibilityUtils.hide(it.btnApply)
                ViewVisibilityUtils.hide(it.loadingBar)
            }
            detailViewModel.closeWaitUnlockAd()
        }
    }

    /**
     * Each show method calls this first, so exactly one control set ends up visible.
     */
    private fun resetThemeControlPanel() {
        binding.btnUnlock.isVisible = false
        binding.btnDownload.isVisible = false
        binding.btnApply.isVisible = false
        binding.loadingBar.isVisible = false
        binding.progressBar.root.isVisible = false
    }

    /**
     * 从共享的ViewModel获取主题详情
     */
    private fun loadThemeDetail() {
        // activityViewModels shares the host activity's instance. If themePackItem is null,
        // nothing is attached and themeInfoState does not change here.
        val shareViewModel: ThemePackDetailViewModel by activityViewModels()
        shareViewModel.themePackItem?.let {
            detailViewModel.attachThemeDetail(it, shareViewModel.packType)
        }
    }

    private fun showLoading() {
        binding.viewDetailStatus.setLoadingVisible(true)
    }

    private fun showError() {
        stopLoading()
        binding.viewDetailStatus.setErrorVisible(true)
    }

    private fun stopLoading() {
        binding.viewDetailStatus.setLoadingVisible(false)
    }

    private fun showThemeDetail(theme: KeyboardDetail?) {
        binding.groupContent.isVisible = true
        stopLoading()
        // A null detail or an empty preview URL leaves the image view untouched.
        if (theme != null && theme.previewImg.isNotEmpty()) {
            Glide.with(this).load(theme.previewImg)
                .placeholder(R.drawable.placeholder_theme_detail_preview)
                .into(binding.imgThemePreview)
        }
    }

    /**
     * 展示解锁按钮
     */
    private fun showUnlockControl() {
        resetThemeControlPanel()
        binding.btnUnlock.isEnabled = true
        binding.btnUnlock.isVisible = true
    }

    /**
     * 展示应用按钮
     */
    private fun showApplyControl() {
        resetThemeControlPanel()
        binding.btnApply.isVisible = true
    }

    private fun showOnStartDownload() {
        resetThemeControlPanel()
        binding.progressBar.root.isVisible = true
        // The listener hears about the download only if it has not been cleared.
        resourceDownloadListenerRef?.get()?.onStartDownload()
    }

    private fun showOnThemeDownloaded() {
        // A finished download reuses the apply panel and then notifies the listener.
        showApplyControl()
        resourceDownloadListenerRef?.get()?.onDownloaded()
    }

    private fun showDownloadControl() {
        resetThemeControlPanel()
        binding.btnDownload.isVisible = true
    }

    /**
     * 下载进度
     */
    private fun showOnDownloadProgress(progress: Int) {
        // The value is passed straight to the bar and the listener; how it is read depends on the
        // bar's max.
        binding.progressBar.progressDownload.progress = progress
        resourceDownloadListenerRef?.get()?.onProgress(progress)
    }

    private fun showDownloadError() {
        // Shows only a message; the panel stays as the unlock state last set it.
        Snackbar.make(binding.root, R.string.download_failed, Snackbar.LENGTH_SHORT).show()
    }


    /**
     * 更新广播状态
     */
    inner class DownloadPackThemeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts that arrive while the fragment is not added are dropped before they reach
            // the view model.
            if (!isAdded) return
            detailViewModel.handleDownload(intent)
        }
    }
}
