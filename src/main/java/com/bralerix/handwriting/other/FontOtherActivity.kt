/*
 * Shows a font preview on a keyboard view with one action button that unlocks, saves or applies
 * it. createIntent parks the FontOtherItem in TransientStore, and initViews reads it back, passes
 * its font info to the view model and starts loading the theme. The view model's themeStateEvent
 * sets the button's label and its click result: type 0 opens the unlock sheet, 1 starts the
 * download and 2 applies the font. Download progress reaching 100 moves the state to 2, and
 * applying opens the tryout screen. As UnlockResourceController, the activity lets the unlock
 * sheet trigger these steps and receive progress through a weakly held listener.
 */
package com.bralerix.handwriting.other

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import adslot.BannerAdSlot
import ads.EmbeddedAdSlot
import ads.NavigationHelper
import ads.PreloadAdSlot
import ads.SplashAdSlot
import ads.UnlockAdSlot
import app.track.UnlockType
import app.track.copyFrom
import app.util.TransientStore
import base.BindingActivity
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.handwriting.model.other.FontOtherItem
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.quaberia.diy.theme.complete.model.DiyThemeState
import com.synovik.inputmethod.databinding.ActivityDiyCompleteBinding
import common.createViewModelFactory
import intents.getPageName
import common.putSource
import common.shouldSkipEnterAd
import extensions.startActivitySafely
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import event.EmojiEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class FontOtherActivity : BindingActivity<ActivityDiyCompleteBinding>(),
    UnlockResourceController {

    private val viewModel by viewModels<FontOtherViewModel> { createViewModelFactory() }

    private var fontOtherItem: FontOtherItem? = null

    /**
     * Set by the unlock sheet through setResourceListener; when get() returns null, progress and
     * download callbacks are simply skipped.
     */
    private var resourceDownloadListenerRef: WeakReference<UnlockDownloadListener>? = null

    /**
     * The last unlock sheet shown, kept so onApplyThemeResult can dismiss it.
     */
    private var unlockDialogFragment: UnlockBottomSheetFragment? = null

    /**
     * Filled by initTrackSpec and reused by every tracking call, and copied for the unlock sheet.
     */
    private val trackSpec = FontOtherTracker.createTrackSpec()

    override fun getViewBinding(): ActivityDiyCompleteBinding {
        return ActivityDiyCompleteBinding.inflate(layoutInflater, null, false)
    }

    override fun initObservers() {
        super.initObservers()
        setViewClickListeners()
        initDataObservers()
        // Routes the system back action through onBack, the same path as the back icon, so the
        // navigation ad is shown there too.
        onBackPressedDispatcher.addCallback {
            onBack()
        }
    }

    override fun initViews() {
        super.initViews()
        // Reads the item stored by createIntent under KEY_FONT_OTHER.
        fontOtherItem =
            TransientStore.getValueOrDefault(KEY_FONT_OTHER, null, false)
        if (fontOtherItem == null) {
            // finish only schedules closing, so the rest of initViews still runs, with null font
            // info and empty tracking key and title.
            finish()
        }
        viewModel.setFontInfoItem(fontOtherItem?.fontInfo)
        initTrackSpec()
        initThemeView()
        initUnlockView()
        viewModel.getCustomTheme(trackSpec)
        viewModel.initThemeStatus()
        if (!intent.shouldSkipEnterAd()) {
            SplashAdSlot.show(this)
        }
        FontOtherTracker.trackShow(trackSpec)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Covers a user who became VIP while away, such as on a subscription screen: a
        // still-locked font is marked and downloaded without a click. The isInitialized check
        // comes first, so isVip is only asked after the manager is set up.
        if (SubscribeManager.isInitialized() && SubscribeManager.isVip() && viewModel.isLockStatus()) {
            saveFontLock(fontOtherItem)
            saveCustomTheme()
        }
        // Refreshes the preview on every resume so it picks up theme changes made while paused.
        binding.keyboardView.refreshTheme(viewModel.customTheme2)
        BannerAdSlot.show(binding.adContainer, this)
        preloadAds()
    }

    private fun initDataObservers() {
        viewModel.downloadProgress.observe(this) {
            binding.progressBar.progressDownload.progress = it
            // For example, 40 only moves the bar and notifies the listener, while 100 also runs
            // onSaveThemeSuccessful. A value above 100 skips the listener but still counts as
            // success.
            if (it in 0..100) {
                resourceDownloadListenerRef?.get()?.onProgress(it)
            }
            if (it >= 100) {
                onSaveThemeSuccessful()
            }
        }
        viewModel.adjustBitmapEvent.observe(this) {
            binding.keyboardView.setKbBackground(it)
        }
        viewModel.applyThemeEvent.observe(this) { themeResult ->
            onApplyThemeResult()
        }
        viewModel.themeStateEvent.observe(this) {
            setActionState(it)
        }
        // A resource-apply request from the view model takes the same path as the Apply button.
        viewModel.applyResourceEvent.observe(this) {
            onApplyTheme()
        }
    }

    private fun initTrackSpec() {
        // orEmpty leaves empty strings when the item or its font info is null.
        trackSpec.key = fontOtherItem?.fontKey.orEmpty()
        trackSpec.title = fontOtherItem?.fontInfo?.fontName.orEmpty()
        trackSpec.pageName = intent.getPageName()
    }

    private fun setViewClickListeners() {
        binding.ivBack.setOnClickListener(viewClickListener)
        binding.btnAction.setOnClickListener(viewClickListener)
    }

    private fun initThemeView() {
        val theme = viewModel.customTheme2
        binding.keyboardView.setType(1)
        binding.keyboardView.setKbTextColor(theme)
        binding.keyboardView.setKbTextFont(theme)
    }

    private fun initUnlockView() {
        binding.progressBar.progressText.text = getString(R.string.downloading)
        binding.progressBar.root.hide()
    }

    private val viewClickListener = View.OnClickListener { v -> onViewClick(v) }

    private fun onViewClick(v: View) {
        when (v.id) {
            R.id.btnAction -> onActionClick()
            R.id.ivBack -> onBack()
        }
    }

    private fun onActionClick() {
        // A missing state counts as locked (type 0).
        when (viewModel.themeStateEvent.value?.type ?: 0) {
            0 -> {
                showUnlockDialog()
                FontOtherTracker.trackUnlockShow(trackSpec)
            }

            2 -> {
                onApplyTheme()
                FontOtherTracker.trackApply(
                    trackSpec,
                    "rs_detail_page",
                    viewModel.unlockType
                )
            }

            // State 1 starts the download directly, without the unlock sheet.
            1 -> saveCustomTheme()
        }
    }

    private fun onApplyTheme() {
        viewModel.applyTheme()
    }

    private fun onApplyThemeResult() {
        unlockDialogFragment?.dismiss()
        FontOtherTracker.trackApplySuccess(trackSpec, viewModel.unlockType)
        startActivitySafely(TryoutKeyboardActivity.createTryoutIntent(this, 20, ""))
        // Finishing after the launch keeps this page out of the back stack behind the tryout
        // screen.
        finish()
    }

    private fun onBack() {
        NavigationHelper.show(this)
        finish()
    }

    private fun showUnlockDialog() {
        val unlockSheetFragment = UnlockBottomSheetFragment.create2(this)
        val spec = TrackSpec()
        // The sheet gets its own TrackSpec filled from trackSpec, not the activity's instance.
        spec.copyFrom(trackSpec)
        UnlockBottomSheetFragment.run { unlockSheetFragment.applyTrackSpec(spec) }
        // Allowing state loss lets the sheet show even if the activity state was already saved.
        unlockSheetFragment.showAllowingStateLoss(supportFragmentManager, "UnlockSheetFragment")
        unlockDialogFragment = unlockSheetFragment
    }

    private fun saveCustomTheme() {
        // Set before the download starts, so the unlock-success and apply events report whether
        // VIP or an ad unlocked the font.
        viewModel.unlockType =
            if (SubscribeManager.isVip()) UnlockType.VIP else UnlockType.AD
        binding.btnAction.hide()
        binding.progressBar.root.show()
        viewModel.downloadOtherFont()
    }

    private fun onSaveThemeSuccessful() {
        // Returns early unless the view model reports the locked status, so the state change and
        // success tracking do not repeat once the font is unlocked.
        if (!viewModel.isLockStatus()) {
            return
        }
        viewModel.updateThemeState(2)
        binding.progressBar.root.hide()
        binding.btnAction.show()
        // Tells the unlock sheet that the download finished, so it can update its UI.
        resourceDownloadListenerRef?.get()?.onDownloaded()
        FontOtherTracker.trackUnlockSuccess(trackSpec, viewModel.unlockType)
    }

    /**
     * Turns state types 0, 1 and 2 into button labels; any other type leaves the text as it is.
     */
    private fun setActionState(state: DiyThemeState) {
        when (state.type) {
            0 -> {
                binding.btnAction.text = getString(R.string.unlock)
            }

            1 -> {
                binding.btnAction.text = getString(R.string.custom_save)
            }

            2 -> {
                binding.btnAction.text = getString(R.string.action_apply_title)
            }
        }
    }

    private fun saveFontLock(item: FontOtherItem?) {
        // Runs in lifecycleScope, so the save and event are cancelled if the activity is destroyed
        // first. A null item is still saved and posted.
        lifecycleScope.launch {
            item?.apply { locked = true }
            FontOtherStore.saveItem(item)
            // Broadcasts the change so other screens listening for OTHER_FONT_CHANGED can refresh.
            EventBus.getDefault().post(EmojiEvent(EmojiEvent.EventType.OTHER_FONT_CHANGED, item))
        }
    }

    /**
     * Runs on every onResume so the ads used later on this page are loaded in advance.
     */
    private fun preloadAds() {
        PreloadAdSlot.load(this)
        EmbeddedAdSlot.load(this)
        UnlockAdSlot.load(this)
        NavigationHelper.load(this)
        SplashAdSlot.load(this)
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_successfully)
    }

    fun getResourcePage(): FragmentActivity = this

    /**
     * Called by the unlock sheet once unlocking succeeds: it marks the item, starts the download
     * and then tells the listener that downloading began.
     */
    override fun unlockResource() {
        saveFontLock(fontOtherItem)
        saveCustomTheme()
        resourceDownloadListenerRef?.get()?.onStartDownload()
    }

    override fun applyResource() {
        viewModel.applyTheme()
    }

    override fun getUnlockAd(): InterstitialAd2 {
        return UnlockAdSlot
    }

    override fun getEmbeddedAd(): BannerAd {
        return EmbeddedAdSlot
    }

    override fun setResourceListener(listener: UnlockDownloadListener?) {
        // A null listener is wrapped too, which acts the same as having none.
        resourceDownloadListenerRef = WeakReference(listener)
    }

    companion object {
        private const val TAG = "FontOtherActivity"

        private const val KEY_FONT_OTHER = "key_font_other"

        /**
         * The item travels through TransientStore under a fixed key, not as an intent extra, so
         * only the most recently created intent's item is available when the activity starts.
         */
        fun createIntent(context: Context, fontOtherItem: FontOtherItem, source: String): Intent {
            return Intent(context, FontOtherActivity::class.java)
                .also { it.putSource(source) }
                .also { TransientStore.put(KEY_FONT_OTHER, fontOtherItem) }
        }
    }
}
