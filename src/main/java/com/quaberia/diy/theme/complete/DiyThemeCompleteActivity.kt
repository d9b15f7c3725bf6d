/*
 * Previews a finished DIY keyboard theme, lets the user unlock it with a rewarded ad or a
 * subscription, saves it by rendering the keyboard view to a bitmap, and then applies it and opens
 * the tryout screen. The theme comes in through TransientStore and is handed to the shared view
 * model, whose posted DiyThemeState decides what the single action button does. Two rewarded ads,
 * UnlockRewardAd for unlocking and OnMixClickListener for random items, follow the same pattern.
 * If the ad is ready it is shown; otherwise the activity marks a wait, loads the ad and starts an
 * Appluck timeout, and the load callback cancels that timeout and shows the ad. Results from the
 * Appluck page return through requestLauncher, told apart by oid. Listeners and the finish
 * receiver are registered in initObservers and removed in onDestroy.
 */
package com.quaberia.diy.theme.complete

import app.widget.support.ToastHelper.showToast
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BindingActivity
import app.track.TrackSpecUtils
import app.track.UnlockType
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.complete.model.DiyThemeState
import com.quaberia.diy.theme.complete.model.DiyUnlockItem
import com.quaberia.diy.theme.receiver.DiyFinishReceiver
import app.ad.callback.OidAdListener
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.gone
import com.bralerix.widget.visible
import com.synovik.inputmethod.databinding.ActivityDiyCompleteBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import ee.CompleteNativeAd
import ee.OnMixClickListener
import ee.PreloadedAd
import ads.UnlockRewardAd
import analytics.EventTracker
import em.AppUtils
import appcontext.AppContextHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.ActivityLauncher
import qf.ViewModelFactoryProvider
import app.theme2.DiyCompleteTracker
import app.theme2.DiyResource
import app.util.TransientStore

class DiyThemeCompleteActivity : BindingActivity<ActivityDiyCompleteBinding>() {
    companion object {
        private const val TAG = "DiyThemeComplete"

        /**
         * The theme is not put in the intent as an extra; it is parked in TransientStore under
         * "key_custom_theme", and initViews reads it back under the same key, so both key strings
         * must stay equal.
         */
        fun createIntent(context: Context, complete: DiyCompleteTheme): Intent {
            val intent = Intent(context, DiyThemeCompleteActivity::class.java)
            TransientStore.put("key_custom_theme", complete)
            return intent
        }

    }

    /**
     * viewModel does the saving and applying and posts their progress and result events, while
     * sharedViewModel holds the theme, unlock state and item loading flags; both are
     * activity-scoped.
     */
    private val viewModel by viewModels<DiyCompleteViewModel> { ViewModelFactoryProvider.getFactory(this) }
    private val sharedViewModel by viewModels<DiyUnlockSharedViewModel>()
    /**
     * Last unlock or download dialog shown, kept so showDownloadDialog can check whether it is
     * still showing and onApplyThemeResult can dismiss it.
     */
    private var unlockDialogFragment: DiyUnlockDialogFragment? = null

    /**
     * Appluck fallback timers, kept so a second wait does not start a second timer and so the
     * ad-loaded callbacks can cancel them.
     */
    private var saveTimeOutTask: Job? = null
    private var randomTimeOutTask: Job? = null
    private val trackSpec = TrackSpec()

    /**
     * Receives the result of the Appluck reward page opened by the timeout jobs, and only acts on
     * RESULT_OK with data. The "oid" extra picks the flow: the OnMixClickListener oid means a
     * random item, and the UnlockRewardAd oid means an unlock.
     */
    private val requestLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val dataIntent = result.data
                if (dataIntent == null) {
                    return@registerForActivityResult
                }
                // A missing extra counts as no reward; this shadows the outer result.
                val result = dataIntent.getBooleanExtra("appluck_reward_result", false)
                val oid = dataIntent.getStringExtra("oid")
                if (oid == OnMixClickListener.getOid()) {
                    if (result) {
                        sharedViewModel.addRandomItem()
                    } else {
                        sharedViewModel.currentRandomItem?.let {
                            sharedViewModel.showOrHideItemLoading(it.type, false)
                        }
                        sharedViewModel.closeWaitRandomAd()
                    }
                } else if (oid == UnlockRewardAd.getOid()) {
                    // onUnlockedTheme runs for both outcomes, and only a failure also hides the
                    // item spinner and clears the wait.
                    onUnlockedTheme(result)
                    if (!result) {
                        sharedViewModel.currentUnlockItem?.let {
                            sharedViewModel.showOrHideItemLoading(it.type, false)
                        }
                        sharedViewModel.closeWaitUnlock()
                    }
                }
                // Example: an unlock oid with a true result calls onUnlockedTheme(true) and then
                // sends one reward-finish report; a true result with an oid matching neither flow
                // still sends the report.
                if (result && oid != null) {
                    reportAppluckReward(oid)
                }
            }
        }

    /**
     * Callbacks for the unlock ad: closing it passes isRewardEarned to onUnlockedTheme, and a
     * finished load shows the ad only if a wait is pending.
     */
    private val adListener = object : com.bralerix.app.ad.RewardAdListener() {
        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            onUnlockedTheme(isRewardEarned())
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            super.onAdLoadError(oid, errorMsg)
            // The item spinner is only turned on in the waiting branch of startUnlockTheme, so it
            // is only turned off when that wait is pending; the wait flag itself is cleared either
            // way.
            if (sharedViewModel.hasWaitUnlock) {
                sharedViewModel.currentUnlockItem?.let {
                    sharedViewModel.showOrHideItemLoading(it.type, false)
                }
            }
            sharedViewModel.closeWaitUnlock()
        }

        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            onRewardAdLoaded()
        }
    }

    /**
     * Callbacks for the random-item ad; on close the wait is cleared first, and an item is only
     * added if the reward was earned.
     */
    private val randomListener = object : com.bralerix.app.ad.RewardAdListener() {
        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            sharedViewModel.closeWaitRandomAd()
            if (isRewardEarned()) {
                sharedViewModel.addRandomItem()
            }
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            super.onAdLoadError(oid, errorMsg)
            if (sharedViewModel.hasWaitRandomAd) {
                sharedViewModel.currentRandomItem?.let {
                    sharedViewModel.showOrHideItemLoading(it.type, false)
                }
            }
            sharedViewModel.closeWaitRandomAd()
        }

        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            onRandomRewardAdLoaded()
        }
    }

    private val finishReceiver: DiyFinishReceiver = object : DiyFinishReceiver() {
        override fun onFinish() {
            // The guard keeps finish from being called again when this activity is already
            // finishing.
            if (this@DiyThemeCompleteActivity.isFinishing) {
                return
            }
            this@DiyThemeCompleteActivity.finish()
        }
    }

    private val viewClickListener = View.OnClickListener { view ->
        onViewClick(view)
    }

    override fun getViewBinding(): ActivityDiyCompleteBinding {
        return ActivityDiyCompleteBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Each registration here is paired with a removal in onDestroy. Back presses go through
     * onBack, so the back event is tracked and the close broadcast can be sent.
     */
    override fun initObservers() {
        super.initObservers()
        UnlockRewardAd.addListener(adListener)
        OnMixClickListener.addListener(randomListener)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(finishReceiver, finishReceiver.createIntentFilter())

        setViewClickListeners()
        initDataObservers()
        onBackPressedDispatcher.addCallback {
            onBack()
        }
    }

    override fun initViews() {
        super.initViews()
        // setCurrentCustomTheme must run before initThemeView, which reads
        // sharedViewModel.diyComplete and draws nothing if it or its theme is null.
        val complete: DiyCompleteTheme? = TransientStore.get("key_custom_theme", null, false)
        TrackSpecUtils.applyTrack(trackSpec, complete?.track)

        initUnlockView()
        sharedViewModel.setCurrentCustomTheme(applicationContext, complete)
        initThemeView()

        // The reward config is fetched in the background so that isRewardEnabled and
        // getRewardTimeout can use it later.
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    override fun onDestroy() {
        UnlockRewardAd.removeListener(adListener)
        OnMixClickListener.removeListener(randomListener)
        // This unregisters with applicationContext while registration used the activity;
        // LocalBroadcastManager.getInstance returns one shared instance for the app, so both reach
        // the same manager.
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The preview is refreshed on every return, for example after an ad or subscription
        // screen, and all four ads are loaded here so that isReady can already be true when the
        // user clicks.
        binding.keyboardView.refreshTheme(sharedViewModel.customTheme2)
        CompleteNativeAd.showInContainer(
            binding.adContainer,
            this
        )
        CompleteNativeAd.load(this)
        UnlockRewardAd.load(this)
        PreloadedAd.load(this)
        OnMixClickListener.load(this)
    }

    private fun initDataObservers() {
        // Progress is mirrored to the inline bar and to sharedViewModel, so the download dialog
        // can show it too.
        viewModel.downloadProgress.observe(this) { pg: Int ->
            binding.progressBar.progressDownload.progress = pg
            sharedViewModel.updateProgress(pg)
        }
        viewModel.downloadComplete.observe(this) {
            onSaveThemeSuccessful()
        }
        viewModel.saveThemeFailedEvent.observe(this) {
            onSaveThemeFailed()
        }
        // Besides clearing DiyResource, this event's value is later checked by onBack to decide
        // whether to broadcast the close.
        viewModel.createThemeEvent.observe(this) {
            DiyResource.clearAll()
        }
        viewModel.applyThemeEvent.observe(this) {
            onApplyThemeResult()
        }
        sharedViewModel.themeStateEvent.observe(this) {
            setActionState(it)
        }
        sharedViewModel.unlockByItemEvent.observe(this, EventObserver {
            startUnlockTheme(it)
        })
        sharedViewModel.applyResourceEvent.observe(this) {
            onApplyTheme()
        }
        // A subscription change and a part-save request both save with the download dialog shown.
        sharedViewModel.subscribeChangedEvent.observe(this) {
            saveCustomTheme(true)
        }
        sharedViewModel.clickSubscribeEvent.observe(this, EventObserver{
            DiyCompleteTracker.reportUnlockItemClick(null,
                0, UnlockType.VIP,
                sharedViewModel.unlockedArrays)
        })
        sharedViewModel.savePartEvent.observe(this, EventObserver{
            saveCustomTheme(true)
        })
        sharedViewModel.themeChangeEvent.observe(this, EventObserver{
            if (it) {
                // Only a true value rebuilds the background, colours and font before the redraw.
                initThemeView()
                binding.keyboardView.refreshTheme(sharedViewModel.customTheme2)
            }
        })
        sharedViewModel.randomByItemEvent.observe(this, EventObserver {
            startRandomItem(it)
        })
    }

    private fun initThemeView() {
        val completeTheme = sharedViewModel.diyComplete
        val customTheme = completeTheme?.theme ?: return
        // The adjusted image is preferred; the original bitmap is only the fallback.
        val bitmap = if (completeTheme.adjustImageBitmap != null) {
            completeTheme.adjustImageBitmap
        } else {
            completeTheme.imageBitmap
        }
        with(binding.keyboardView) {
            setType(1)
            setKbBackground(bitmap)
            setKbTextColor(customTheme)
            setKbTextFont(customTheme)
        }
    }

    private fun initUnlockView() {
        binding.progressBar.progressText.text = getString(R.string.diy_save_theme_progress_text)
        binding.progressBar.root.gone()
    }

    private fun onBack() {
        DiyCompleteTracker.reportBack(sharedViewModel.unlockedArrays)
        // The close broadcast is only sent once viewModel has posted createThemeEvent; otherwise
        // only this screen closes.
        if (viewModel.createThemeEvent.value != null) {
            sendCloseBroadcast()
        }
        finish()
    }

    private fun setViewClickListeners() {
        binding.ivBack.setOnClickListener(viewClickListener)
        binding.btnAction.setOnClickListener(viewClickListener)
    }

    private fun onViewClick(view: View) {
        when (view.id) {
            R.id.ivBack -> {
                onBack()
            }
            R.id.btnAction -> {
                onActionClick()
            }
        }
    }

    private fun onActionClick() {
        // Without a posted state the button behaves as in state 0
        val state = sharedViewModel.themeStateEvent.value ?: DiyThemeState(0)
        when (state.type) {
            0 -> {
                showUnlockDialog()
                DiyCompleteTracker.reportUnlockClick()
            }

            1 -> {
                saveCustomTheme(false)
            }

            2 -> {
                onApplyTheme()
                DiyCompleteTracker.reportApplyClick(sharedViewModel.unlockType, sharedViewModel.unlockedArrays)
            }

            3 -> {
                showUnlockDialog()
            }
        }
    }

    private fun saveCustomTheme(updateProgress: Boolean) {
        // The unlock type is decided at save time from the current subscription and is then used
        // by the save, success and apply reports.
        sharedViewModel.unlockType = if (SubscribeManager.isSubscribed()) {
            UnlockType.VIP
        } else {
            UnlockType.AD
        }
        if (updateProgress) {
            showDownloadDialog()
            if (sharedViewModel.unlockType == UnlockType.AD) {
                EventTracker.reportAdSave()
            }
        }
        binding.btnAction.gone()
        binding.progressBar.root.visible()
        // The capture is posted to the keyboard view so the bitmap is taken after pending layout.
        // realBinding is read null-safely because the runnable may run after the binding is gone,
        // and a null bitmap goes to the failure path instead of saving.
        realBinding?.keyboardView?.post {
            viewModel.updateSaveCustomProgress(10)
            val bitmap = realBinding?.keyboardView?.viewBitmap
            if (bitmap == null) {
                onSaveThemeFailed()
                return@post
            }
            viewModel.saveCustomTheme(
                sharedViewModel.customTheme2,
                bitmap,
                sharedViewModel.diyComplete,
                sharedViewModel.unlockedArrays
            )
        }
    }

    private fun onSaveThemeSuccessful() {
        // State 2 turns the button into Apply through setActionState, and the next click applies
        // the theme.
        sharedViewModel.updateThemeState(2)
        binding.progressBar.root.gone()
        binding.btnAction.visible()
        sharedViewModel.updateDownloadSuccessful()
        DiyCompleteTracker.reportSaveSuccess(sharedViewModel.unlockType)
    }

    private fun onSaveThemeFailed() {
        sharedViewModel.updateDownloadFailed()
        showToast(R.string.error_custom_theme_save)
        realBinding?.let { binding ->
            val text = if (SubscribeManager.isSubscribed() || sharedViewModel.hasCanSaveTheme()) {
                getString(R.string.custom_save)
            } else {
                getString(R.string.unlock)
            }
            binding.progressBar.root.gone()
            binding.btnAction.text = text
            binding.btnAction.visible()
        }
    }

    private fun onApplyTheme() {
        viewModel.applyTheme()
    }

    private fun onApplyThemeResult() {
        // The apply result dismisses any dialog, reports, opens the tryout screen, broadcasts the
        // close and then finishes this screen.
        unlockDialogFragment?.dismiss()
        DiyCompleteTracker.reportApplied(sharedViewModel.unlockType)
        EventTracker.reportApplyTheme()
        ActivityLauncher.startActivitySafely(
            this,
            TryoutKeyboardActivity.newIntent(
                this,
                1,
                "",
                null
            )
        )
        sendCloseBroadcast()
        finish()
    }

    private fun setActionState(state: DiyThemeState) {
        when (state.type) {
            // Types 1 and 3 share the Save label; 3 differs only in what onActionClick does.
            1, 3 -> {
                binding.btnAction.text = getString(R.string.custom_save)
            }

            2 -> {
                binding.btnAction.text = getString(R.string.action_apply_title)
            }

            0 -> {
                binding.btnAction.text = getString(R.string.unlock)
            }
        }
    }

    private fun showDownloadDialog() {
        // A new dialog is only made when a stored one reports not showing; if unlockDialogFragment
        // is null, null == false is false and no dialog is created. sendStartDownload runs in
        // every case.
        if (unlockDialogFragment?.isDialogShowing() == false) {
            unlockDialogFragment = DiyUnlockDialogFragment.newDownloadDialog()
            unlockDialogFragment?.showAllowingStateLoss(supportFragmentManager, "DownloadDialog")
        }
        sharedViewModel.sendStartDownload()
    }

    private fun showUnlockDialog() {
        // The stored dialog reference is replaced on each call without checking for one already
        // showing.
        unlockDialogFragment = DiyUnlockDialogFragment.newUnlockDialog()
        unlockDialogFragment?.showAllowingStateLoss(supportFragmentManager, "UnlockDialog")
    }

    private fun startUnlockTheme(item: DiyUnlockItem) {
        // When the ad is not ready, the wait flag lets adListener.onAdLoaded show it later, and
        // the timeout opens the Appluck page if loading takes too long; the click is reported in
        // both branches.
        if (UnlockRewardAd.isReady()) {
            UnlockRewardAd.show(this)
        } else {
            sharedViewModel.waitUnlock()
            UnlockRewardAd.load(this)
            sharedViewModel.showOrHideItemLoading(item.type, true)
            startSaveTimeoutAppluck()
        }
        DiyCompleteTracker.reportUnlockItemClick(
            item, 1, UnlockType.AD,
            sharedViewModel.unlockedArrays
        )
    }

    private fun startSaveTimeoutAppluck() {
        if (AppluckRewardManager.isRewardEnabled()) {
            // Only one timer runs at a time, and it lives in lifecycleScope, so it is cancelled
            // when the activity is destroyed. After getRewardTimeout, and only if the fallback is
            // enabled, the wait is cleared so a late ad load does not show the ad as well.
            if (saveTimeOutTask?.isActive == true) return
            saveTimeOutTask = lifecycleScope.launch {
                delay(AppluckRewardManager.getRewardTimeout())
                if (AppUtils.isFallbackEnabled(AppContextHolder.getInstance().getContext())) {
                    sharedViewModel.closeWaitUnlock()
                    AppluckRewardManager.openRewardPage(
                        this@DiyThemeCompleteActivity,
                        requestLauncher, UnlockRewardAd.getOid(),
                        getAppluckTrackSpec(UnlockRewardAd.getOid())
                    )
                }
            }
        }
    }

    private fun startRandomItem(item: DiyUnlockItem) {
        // Mirrors startUnlockTheme for random items, with its own wait flag and timer and no click
        // report.
        if (OnMixClickListener.isReady()) {
            OnMixClickListener.show(this)
        } else {
            sharedViewModel.waitRandomAd()
            OnMixClickListener.load(this)
            sharedViewModel.showOrHideItemLoading(item.type, true)
            startRandomTimeoutAppluck()
        }
    }

    private fun startRandomTimeoutAppluck() {
        if (AppluckRewardManager.isRewardEnabled()) {
            if (randomTimeOutTask?.isActive == true) return
            randomTimeOutTask = lifecycleScope.launch {
                delay(AppluckRewardManager.getRewardTimeout())
                if (AppUtils.isFallbackEnabled(AppContextHolder.getInstance().getContext())) {
                    sharedViewModel.closeWaitRandomAd()
                    AppluckRewardManager.openRewardPage(
                        this@DiyThemeCompleteActivity,
                        requestLauncher, OnMixClickListener.getOid(),
                        getAppluckTrackSpec(OnMixClickListener.getOid())
                    )
                }
            }
        }
    }

    private fun getAppluckTrackSpec(oid: String): TrackSpec {
        // A fresh spec is built for each call instead of using the trackSpec field; enter_type
        // marks entry through the timeout, and the oid names the flow.
        val trackSpec = TrackSpec()
        trackSpec.setPageName(DiyCompleteTracker.getPageName())
        trackSpec.putExtra("enter_type", "reward_video_timeout")
        trackSpec.putExtra("oid", oid)
        return trackSpec
    }

    private fun onRandomRewardAdLoaded() {
        // Acts only while a random wait is pending; cancelling the timer first keeps the Appluck
        // page from opening after the ad has shown.
        if (this.isFinishing) return

        if (sharedViewModel.hasWaitRandomAd) {
            randomTimeOutTask?.cancel()
            sharedViewModel.closeWaitRandomAd()
            OnMixClickListener.show(this)
        }
    }

    private fun onRewardAdLoaded() {
        if (this.isFinishing) return

        // Same as onRandomRewardAdLoaded but for the unlock wait and its timer.
        if (sharedViewModel.hasWaitUnlock) {
            saveTimeOutTask?.cancel()
            sharedViewModel.closeWaitUnlock()
            UnlockRewardAd.show(this)
        }
    }

    private fun onUnlockedTheme(result: Boolean) {
        // The result is applied to whichever item sharedViewModel currently holds as the unlock
        // item, if any.
        sharedViewModel.closeWaitUnlock()
        sharedViewModel.onAdRewardResult(result)
        sharedViewModel.currentUnlockItem?.let {
            sharedViewModel.setItemUnlockResult(it.type, result)
        }
    }

    private fun reportAppluckReward(oid: String) {
        val trackSpec = getAppluckTrackSpec(oid)
        AppluckTracker.trackRewardFinish(trackSpec)
    }

    private fun sendCloseBroadcast() {
        // The close event is a local broadcast, so it stays inside the app and is heard by
        // LocalBroadcastManager receivers such as finishReceiver, depending on their filter.
        val intent = Intent("action_finish_diy_event")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }
}
