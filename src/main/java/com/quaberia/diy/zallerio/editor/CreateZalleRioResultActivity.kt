/*
 * Shows the result screen for a user-built cool font. It reads a font key, a part type and
 * tracking data from the launching intent, passes them to the editor view model, and fills a
 * RecyclerView from its item list. When viewModel.hasUnlock is true, the try-now and exit paths go
 * through an unlock dialog whose shared view model events start a rewarded ad. If that ad is not
 * ready, a timeout coroutine can switch to an Appluck reward page. Both the ad close callback and
 * the Appluck activity result end in onUnlockedFont. The add, edit and try paths all finish this
 * activity after navigating.
 */
package com.quaberia.diy.zallerio.editor

import android.app.Activity
import android.graphics.Rect
import android.util.Log
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import base.BindingActivity
import app.track.DiyFontTracker
import app.track.TrackSpecUtils
import app.diy.adplacement.DiyResultExitEvent
import app.diy.adplacement.DiyResultNabEvent
import app.diy.adplacement.DiyUnlockRewardEvent
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.handwriting.editor.FontItemClickListener
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.synovik.inputmethod.databinding.ActivityZalleRioResultBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.support.StatusBarHelper
import keyboard.KeyboardChecker
import analytics.EventTracker
import characters.FontStyles
import zallerio.nav.ZalleRioNavigator
import appcontext.AppContextHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import config.DevFlags
import pe.PreloadAd
import navigation.ActivityLauncher
import qf.ViewModelFactoryProvider

class CreateZalleRioResultActivity : BindingActivity<ActivityZalleRioResultBinding>() {

    private val viewModel: ZalleRioEditorViewModel by viewModels {
        ViewModelFactoryProvider.getFactory(this)
    }

    private val sharedViewModel by viewModels<DiyZalleRioUnlockSharedViewModel>()

    /**
     * Falls back to an empty key when the intent lacks the extra; the same key goes to
     * viewModel.attach and to every openCreate call.
     */
    private var coolKey = ""

    private var characterPartType: Int = 0

    /**
     * Pending Appluck fallback timer; it is cancelled when the rewarded ad loads in time, and
     * checked so at most one timer runs.
     */
    private var timeOutTask: Job? = null

    /**
     * Base tracking spec filled from the intent in initViews; the other report specs here are
     * copied from it or read its page name.
     */
    private val track = TrackSpec()

    /**
     * Builds a fresh spec rather than copying track, so it carries only the page name and the
     * timeout extras; used both to open the Appluck page and to report its finish.
     */
    private fun getAppluckTrackSpec(): TrackSpec {
        return TrackSpec().apply {
            pageName = track.pageName
            putExtra("enter_type", "reward_video_timeout")
            putExtra("oid", DiyUnlockRewardEvent.oid)
        }
    }

    /**
     * Copies track, then overrides the page name, adds the origin event and diy type, and strips
     * the per-character extras so the create screen does not inherit them.
     */
    private fun buildOriginDiyTrack(eventCode: String): TrackSpec {
        return TrackSpec().apply {
            TrackSpecUtils.merge(this, track)
            setPageName("diy_cfresult_page")
            TrackSpecUtils.putOrigin(this, eventCode).putExtra("diy_type", "cool_font")
            removeExtras(
                "current_word_code",
                "lowercase_letter",
                "uppercase_letter",
                "number",
                "special_characters"
            )
        }
    }

    override fun getHasDefaultStatusBar(): Boolean {
        return false
    }

    /**
     * Intent values must be read before attach and attachReportTrack, because those calls consume
     * coolKey, characterPartType and the merged track.
     */
    override fun initViews() {
        super.initViews()
        StatusBarHelper.setTransparentBarNoFit(this)
        intent?.let {
            coolKey = it.getStringExtra("key_cool_font_id") ?: ""
            characterPartType = it.getIntExtra(
                "font_character_part_type",
                0
            )

            val intentTrack = TrackSpecUtils.fromIntent(it)
            TrackSpecUtils.merge(track, intentTrack)
        }
        initEditorView()

        viewModel.attach(2, coolKey)
        viewModel.attachReportTrack(track, characterPartType)

        sharedViewModel.setReportPageName(track.pageName)
        sharedViewModel.setReportSource(TrackSpecUtils.getSource(track))

        // Runs in lifecycleScope, so an unfinished fetch is cancelled with the activity.
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }

    }

    /**
     * listAdapter is lateinit and assigned only here; setFontList would throw if items were
     * delivered before this ran.
     */
    private fun initEditorView() {
        listAdapter = ZalleRioEditorListAdapter(this, itemListener)
        binding.recyclerList.apply {
            val firstSpace = resources.getDimensionPixelSize(
                R.dimen.font_create_item_first_margin_space
            )
            val space = resources.getDimensionPixelSize(R.dimen.font_create_item_margin_space)
            // The first-item margin goes on top for horizontal items and at the bottom for
            // vertical ones; with firstSpace 16 and space 8, horizontal is (0,16,0,8) and vertical
            // is (0,8,0,16).
            val horizontalParams = Rect(0, firstSpace, 0, space)
            val verticalParams = Rect(0, space, 0, firstSpace)
            val networkErrorParams = Rect(0, space, 0, space)
            addItemDecoration(
                MarginRectItemDecoration(
                    horizontalParams,
                    verticalParams,
                    networkErrorParams
                )
            )
            adapter = this@CreateZalleRioResultActivity.listAdapter
            setHasFixedSize(true)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // The listener is a single field instance, so the removeListener call in onDestroy
        // detaches exactly this registration.
        DiyUnlockRewardEvent.addListener(rewardAdListener)
        binding.ivBack.setOnClickListener {
            onFinishActivity()
        }

        binding.tvTryNow.setOnClickListener {
            // hasUnlock true sends the user to the unlock dialog instead of applying the font.
            if (viewModel.hasUnlock) {
                showUnlockDialogFragment()
            } else {
                onTryNow()
            }
        }

        viewModel.items.observe(this) {
            setFontList(it)
        }

        viewModel.zalleRio.observe(this) {
            DiyFontTracker.resultShow(viewModel.buildReportTrackSpec(true))
        }

        viewModel.deleteResult.observe(this) {
            finishCurrentActivity()
        }

        sharedViewModel.clickSubscribeEvent.observe(this, EventObserver {
        })

        sharedViewModel.applyResourceEvent.observe(this, EventObserver {
            onTryNow()
        })

        // A preloaded ad is shown at once; otherwise the waiting flag is set, a load is requested,
        // a loading state is shown and the Appluck timeout starts.
        sharedViewModel.startUnlockEvent.observe(this, EventObserver {
            if (DiyUnlockRewardEvent.hasLoadedAd()) {
                DiyUnlockRewardEvent.show(this)
            } else {
                sharedViewModel.waitUnlock()
                DiyUnlockRewardEvent.load(this)
                sharedViewModel.showAdLoadingEvent(true)
                startTimeoutAppluck()
            }
        })

        sharedViewModel.subscribeChangedEvent.observe(this) {
            onUnlockedFont(it)
        }

        // System back takes the same confirm-or-finish path as the back button.
        onBackPressedDispatcher.addCallback {
            onFinishActivity()
        }
    }

    /**
     * Called for every reward ad load, including preloads from onResume; it shows the ad only
     * while the user is waiting for an unlock.
     */
    private fun onRewardAdLoaded() {
        if (DevFlags.DEV) {
            Log.d(TAG, "onRewardAdLoaded: ${sharedViewModel.hasWaitUnlock}")
        }
        // Avoids showing an ad over an activity that is already closing.
        if (isFinishing) return
        if (sharedViewModel.hasWaitUnlock) {
            // 激励广告加载成功，取消计时，显示激励广告
            timeOutTask?.cancel()
            DiyUnlockRewardEvent.show(this)
            sharedViewModel.showAdLoadingEvent(false)
        }
    }

    /**
     * Runs on every return to the foreground, so the banner and the reward, exit and preload ads
     * are requested again each time.
     */
    override fun onResume() {
        super.onResume()
        DiyResultNabEvent.showBanner(binding.adContainer, this)
        DiyUnlockRewardEvent.load(this)
        DiyResultExitEvent.load(this)
        PreloadAd.load(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        DiyUnlockRewardEvent.removeListener(rewardAdListener)
    }

    /**
     * The font is applied before the tryout screen opens, and this screen finishes right after
     * launching it.
     */
    private fun onTryNow() {
        viewModel.applyDiyZalleRio(applicationContext)
        val trackSpec = viewModel.buildReportTrackSpec(true)
        ActivityLauncher.start(
            this,
            TryoutKeyboardActivity.newIntent(this, 22, "", trackSpec)
        )
        DiyFontTracker.resultTryFont(viewModel.buildReportTrackSpec(true))
        EventTracker.markFontTried()
        finish()
    }

    private val itemListener = object : FontItemClickListener {
        override fun onAdd(index: Int) = onItemAdd(index)

        override fun onEdit(index: Int) = onItemEditor(index)
    }

    /**
     * Registered as a property initializer, because result launchers must be registered before the
     * activity is started.
     */
    private val requestLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let { intent ->
                    // 回调
                    val appluckRewardResult =
                        intent.getBooleanExtra("appluck_reward_result", false)
                    // The finish report is sent whether or not the returned reward flag is true.
                    reportAppluckReward()
                    onUnlockedFont(appluckRewardResult)
                }
            }
        }

    private val rewardAdListener = object : TrackedRewardAd() {
        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            onRewardAdLoaded()
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            // Unlock depends only on whether a reward was earned when the ad closed; an early
            // close passes false.
            onUnlockedFont(isRewardEarned())
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            super.onAdLoadError(oid, errorMsg)
            // A failed load clears the waiting state, but a running Appluck timer is left to fire.
            sharedViewModel.closeWaitUnlock()
        }
    }

    private fun reportAppluckReward() {
        val trackSpec = getAppluckTrackSpec()
        AppluckTracker.trackRewardFinish(trackSpec)
    }

    /**
     * Clears the waiting flag first so a later onRewardAdLoaded does not show another ad. Only a
     * true result unlocks the font and reports it; a false result is still forwarded to the shared
     * view model.
     */
    private fun onUnlockedFont(isUnlocked: Boolean) {
        sharedViewModel.closeWaitUnlock()
        sharedViewModel.onAdRewardResult(isUnlocked)
        if (isUnlocked) {
            viewModel.onUnlockedZalleRio()
            DiyFontTracker.resultUnlock(viewModel.buildReportTrackSpec(true))
        }
    }

    /**
     * Opens the create screen at the chosen index with an add origin, reports the style type of
     * that index, then closes this result screen.
     */
    private fun onItemAdd(index: Int) {
        ZalleRioNavigator.openCreate(
            this, coolKey, index, buildOriginDiyTrack("diy_cf_add")
        )
        DiyFontTracker.resultAdd(
            viewModel.buildReportTrackSpec().apply {
                type = FontStyles.typeNameOf(index)
                pageName = "diy_cfresult_page"
            }
        )
        finish()
    }

    /**
     * Same flow as onItemAdd but tagged with the edit origin and edit report.
     */
    private fun onItemEditor(index: Int) {
        ZalleRioNavigator.openCreate(
            this, coolKey, index, buildOriginDiyTrack("diy_cf_edit")
        )
        DiyFontTracker.resultEdit(
            viewModel.buildReportTrackSpec().apply {
                type = FontStyles.typeNameOf(index)
                pageName = "diy_cfresult_page"
            }
        )
        finish()
    }

    private fun showUnlockDialogFragment() {
        DiyZalleRioUnlockDialogFragment.newInstance()
            .showAllowingStateLoss(supportFragmentManager, "UnlockDialog")
    }

    /**
     * The negative button exits through onExit, while the positive button reopens the unlock
     * dialog instead of closing anything itself.
     */
    private fun showQuitDialogFragment(onExit: () -> Unit) {
        GeneralDialogFragment.setMessage(getString(R.string.font_result_quit_dialog_text))
            .setNegativeText(getString(R.string.font_result_quit_dialog_exit))
            .setNegativeTextColor(R.color.font_create_not_finish_text_color)
            .setNegativeClick {
                onExit()
                true
            }
            .setPositiveText(getString(R.string.font_result_quit_dialog_continue))
            .setPositiveTextColor(R.color.font_create_positive_text_color)
            .setPositiveClick {
                showUnlockDialogFragment()
                true
            }
            .build()
            .showAllowingStateLoss(supportFragmentManager, "QuitDialog")
    }

    private fun setFontList(list: List<Item>) {
        listAdapter.setData(list)
    }

    /**
     * While unlock is pending, leaving asks for confirmation; confirming deletes the item, and the
     * deleteResult observer then finishes the activity.
     */
    private fun onFinishActivity() {
        if (viewModel.hasUnlock) {
            showQuitDialogFragment {
                viewModel.deleteItem()
            }
        } else {
            finishCurrentActivity()
        }
    }

    /**
     * The exit ad is requested to show before finishing, so every plain exit passes through it.
     */
    private fun finishCurrentActivity() {
        DiyResultExitEvent.show(this)
        finish()
    }

    /**
     * Does nothing when Appluck rewards are disabled or a timer is already active, so repeated
     * unlock taps do not stack timers.
     */
    private fun startTimeoutAppluck() {
        if (!AppluckRewardManager.isRewardEnabled()) {
            return
        }
        if (timeOutTask?.isActive == true) return

        timeOutTask = lifecycleScope.launch {
            // If the reward ad loads before this delay ends, onRewardAdLoaded cancels the job and
            // the fallback never runs.
            delay(AppluckRewardManager.getRewardTimeout())
            // 此时激励广告请求已经超时结束了
            // 检查前台
            if (KeyboardChecker.isForeground(AppContextHolder.getInstance().getContext())) {
                // 切换激励 Appluck 激励
                sharedViewModel.closeWaitUnlock()
                AppluckRewardManager.openRewardPage(
                    this@CreateZalleRioResultActivity,
                    requestLauncher,
                    DiyUnlockRewardEvent.oid,
                    getAppluckTrackSpec(),
                )
            }
        }
    }

    override fun getViewBinding() = ActivityZalleRioResultBinding.inflate(layoutInflater)

    private lateinit var listAdapter: ZalleRioEditorListAdapter

    companion object {
        /**
         * Log tag used only when DevFlags.DEV is on.
         */
        private const val TAG = "CCF/CreateCFResult"
    }

}
