/*
 * Runs a keyboard try-out screen where the user types into a chat-style list under a chosen theme.
 * The companion builders put a try-out type, a theme name or package and a source into the Intent.
 * initViews reads them through initIntentParams before building the list, toolbar colours and
 * keyboard state, and onNewIntent repeats that setup. ChatViewModel emits messages that
 * submitChatMsg hands to the adapter; the edit box's send action and rich content received from
 * the keyboard both feed that path. The try-out type also picks the banner and interstitial slots,
 * and it is published to the global TryoutStatus only between onStart and onStop.
 */
package com.bralerix.themetry.ui

import adprovider.ExitAdProvider
import adprovider.InterstitialAdProvider
import adslot.AdSlotBanner
import adslot.AdSlotExitInterstitial
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apk.ApkTheme
import base.BindingActivity
import keyboard.KeyboardChecker
import checker.NetworkChecker
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.mine.rate.RateUsTracker
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.widget.detail.WidgetContentActivity
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.themetry.ui.chat.ChatMessage
import com.bralerix.themetry.ui.chat.ChatMessageTrial
import com.bralerix.themetry.ui.chat.ChatMessageUri
import com.bralerix.themetry.ui.chat.ChatViewModel
import com.bralerix.ui.dialog.setup.SetupDialogArgs
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.TryoutKeyboardActivityBinding
import config.DevFlags
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.theme2.CustomTheme
import defaultad.DefaultBannerAd
import defaultad.DefaultInterstitialAd
import defaultad.ResultInterstitialAd
import event.EmojiEvent
import navigation.ActivityLauncher
import qf.ViewModelFactoryProvider
import keyboard.KeyboardSetupChecker
import keyboard.TryoutStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.ThemeModel
import zallerio.nav.ZalleRioNavigator
import org.greenrobot.eventbus.EventBus
import pack.PackTheme
import ads.PreloadAdSlot
import promo.PromoBannerAd
import promo.PromoInterstitialAd
import promo.PromoInterstitialAdHolder
import support.KeyboardStateWatcher
import app.support.StatusBarHelper
import theme.Theme
import theme.ThemeManager
import app.track.IconTracker
import app.track.ResourceType
import app.track.TrackSpecUtils
import tryoutad.ExitPromoInterstitial
import tryoutad.TryoutInterstitial
import app.widget.WidgetDetailEnterI
import app.widget.WidgetUnlockRw

/**
 * Also acts as the OnReceiveContentListener for the try-out edit box, so images or other URI
 * content committed by the keyboard arrive in onReceiveContent.
 */
class TryoutKeyboardActivity :
    BindingActivity<TryoutKeyboardActivityBinding>(),
    OnReceiveContentListener {
    companion object {
        private const val TAG = "TryoutKeyboard"

        /**
         * Holds a theme name for ThemeModel and CustomTheme intents and a package name for APK and
         * pack themes; the fallback intent stores an empty string.
         */
        const val PACKAGE_NAME = "key_package_name"

        const val SOURCE = "key_source"

        /**
         * Only initIntentParams reads this key, into reportTarget; none of the builders below set
         * it.
         */
        const val TARGET = "key_target"

        const val EXTRA_THEME_KEY = "extra_theme_key"

        const val EXTRA_THEME_IS_VIP = "extra_theme_is_vip"

        const val TRYOUT_TYPE = "key_tryout_type"

        /**
         * Fills PACKAGE_NAME from the theme ThemeManager currently holds; callers that want
         * another theme put PACKAGE_NAME again afterwards, and the later putExtra replaces the
         * earlier value.
         */
        fun createTryoutIntent(
            context: Context,
            tryoutType: Int,
            source: String,
        ): Intent {
            return Intent(context, TryoutKeyboardActivity::class.java).apply {
                putExtra(TRYOUT_TYPE, tryoutType)
                putExtra(SOURCE, source)
                putExtra(PACKAGE_NAME, currentThemeName())
            }
        }

        /**
         * Same as createTryoutIntent, and also attaches the track spec when it is non-null.
         */
        fun createTryoutIntentWithSpec(
            context: Context,
            tryoutType: Int,
            source: String,
            spec: TrackSpec?,
        ): Intent {
            return Intent(context, TryoutKeyboardActivity::class.java).apply {
                putExtra(TRYOUT_TYPE, tryoutType)
                putExtra(SOURCE, source)
                putExtra(PACKAGE_NAME, currentThemeName())
                spec?.let { TrackSpecUtils.putTrackSpec(this, it) }
            }
        }

        /** The try-out screen of a type with a track spec, under the names the screens use. */
        fun newIntent(context: Context, tryoutType: Int, source: String, spec: TrackSpec?) =
            createTryoutIntentWithSpec(context, tryoutType, source, spec)

        /**
         * Second alias for createTryoutIntentWithSpec with identical arguments.
         */
        fun createIntent(context: Context, tryoutType: Int, source: String, spec: TrackSpec?) =
            createTryoutIntentWithSpec(context, tryoutType, source, spec)

        /**
         * Type 1; the current-theme name written by createTryoutIntent is overwritten with the
         * given package.
         */
        @JvmStatic
        fun newApkThemeIntent(
            context: Context,
            themePackageName: String,
            source: String,
        ): Intent {
            return createTryoutIntent(context, 1, source).apply {
                putExtra(PACKAGE_NAME, themePackageName)
            }
        }

        /**
         * Type 3, built directly, so the current theme is never consulted; the spec defaults to
         * null and is then left out.
         */
        @JvmStatic
        fun newPackThemeIntent(
            context: Context,
            themePackageName: String,
            source: String,
            spec: TrackSpec? = null,
        ): Intent {
            return Intent(context, TryoutKeyboardActivity::class.java).apply {
                putExtra(TRYOUT_TYPE, 3)
                putExtra(PACKAGE_NAME, themePackageName)
                putExtra(SOURCE, source)
                spec?.let { TrackSpecUtils.putTrackSpec(this, it) }
            }
        }

        /**
         * Picks the builder from the runtime theme class: ThemeModel gives type 4, ApkTheme type
         * 1, PackTheme type 3 and CustomTheme type 5. A null or unrecognised theme gives type 15
         * with an empty PACKAGE_NAME, the same type onStop writes to TryoutStatus.
         */
        @JvmStatic
        fun newKeyboardThemeIntent(
            context: Context,
            source: String,
            theme: Theme?,
        ): Intent {
            return when (theme) {
                is ThemeModel -> {
                    createTryoutIntent(context, 4, source).apply {
                        putExtra(PACKAGE_NAME, theme.name)
                    }
                }
                is ApkTheme -> {
                    newApkThemeIntent(context, theme.packageName, source)
                }
                is PackTheme -> {
                    newPackThemeIntent(context, theme.packageName, source)
                }
                is CustomTheme -> {
                    createTryoutIntent(context, 5, source).apply {
                        putExtra(PACKAGE_NAME, theme.name)
                    }
                }
                else -> Intent(context, TryoutKeyboardActivity::class.java).apply {
                    putExtra(TRYOUT_TYPE, 15)
                    putExtra(PACKAGE_NAME, "")
                    putExtra(SOURCE, source)
                }
            }
        }

        /**
         * Returns an empty string when there is no current theme or its class is none of the four
         * handled here.
         */
        private fun currentThemeName(): String {
            return when (val current = ThemeManager.getInstance().currentTheme) {
                is ThemeModel -> current.name
                is ApkTheme -> current.packageName
                is PackTheme -> current.packageName
                is CustomTheme -> current.name
                else -> ""
            }
        }
    }

    /**
     * Shows the keyboard only if setup returned RESULT_OK and needsSetup is now false; otherwise
     * the screen stays as it was.
     */
    private val openSetupKeyboardLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (
                result.resultCode == Activity.RESULT_OK &&
                !KeyboardSetupChecker.needsSetup(this)
            ) {
                showKeyboard()
            }
        }

    /**
     * Default 1 matches the fallback used by getIntExtra in initIntentParams.
     */
    private var tryoutType = 1

    private var themePackageName = ""

    private var keyboardStateWatcher: KeyboardStateWatcher? = null

    private var source = ""

    // for report
    private var reportTarget = ""

    private var reportKeyName = ""

    /**
     * Every time the watcher reports the soft keyboard shown, the rate dialog check runs; height
     * changes are ignored.
     */
    private val softKeyboardStateListener =
        object : KeyboardStateWatcher.Listener {
            override fun onKeyboardShown() {
                checkRateShow()
            }

            override fun onKeyboardHeightChanged(keyboardHeight: Int) {
            }
        }

    private val chatViewModel: ChatViewModel by viewModels { ViewModelFactoryProvider.getFactory(this) }

    /**
     * TryoutStatus.isActive is true only while this activity is started; onStop resets the type to
     * 15.
     */
    override fun onStart() {
        super.onStart()
        TryoutStatus.isActive = true
        TryoutStatus.setTryoutType(tryoutType)
    }

    override fun onStop() {
        super.onStop()
        TryoutStatus.isActive = false
        TryoutStatus.setTryoutType(15)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarHelper.setDefaultBarColor(this)
    }

    private fun initRecommendRvScrollListener() {
        binding.recyclerList.addOnScrollListener(onScrollListener)
    }

    /**
     * Opens font creation with a spec built from "Tryout" and the current source, then finishes
     * this screen so Back does not return to it.
     */
    private val itemStateListener: TryoutItemStateListener =
        object : TryoutItemStateListener {
            override fun onTryoutAction() {
                val baseTrackSpec = ZalleRioNavigator.createTrackSpec("Tryout", source)
                ZalleRioNavigator.openCreateFont(this@TryoutKeyboardActivity, baseTrackSpec)
                finish()
            }
        }

    /**
     * Only onItemClick does anything; the other callbacks are empty.
     */
    private val onMixClickListener =
        object : OnMixClickListener {
            override fun onMoreClick(newType: Int) {
            }

            override fun onViewClick(v: View) {
            }

            override fun onItemClick(
                data: Any,
                position: Int,
                type: Int,
            ) {
                handleInnerItemClick(data, position, type)
            }

            override fun switchMainTab(
                position: Int,
                type: Int?,
            ) {
            }
        }

    /**
     * Hides the keyboard once per drag gesture: isScrollIng is set on the first DRAGGING state and
     * cleared only at IDLE, so SETTLING between them does not trigger it again. The realBinding
     * check returns early before binding is touched.
     */
    private val onScrollListener =
        object : RecyclerView.OnScrollListener() {
            var isScrollIng = false

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int,
            ) {
                if (realBinding == null) return
                if (!isScrollIng) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isScrollIng = true
                        val context = this@TryoutKeyboardActivity
                        if (NetworkChecker.isKeyboardShowing(context, binding.etKeyboardTry)) {
                            NetworkChecker.hideKeyboard(context)
                        }
                    }
                } else {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isScrollIng = false
                    }
                }
            }
        }

    /**
     * Items that are not ThemePackItem are dropped without tracking. Type 19 opens the pack
     * preview, 20 the icon detail and 18 the widget content; any other type opens nothing but
     * still logs a click with only pageName set.
     */
    private fun handleInnerItemClick(
        item: Any,
        position: Int,
        type: Int,
    ) {
        if (item !is ThemePackItem) return
        val trackSpec = TrackSpec().apply { pageName = "trial_page" }
        when (type) {
            19 -> {
                ThemePackPreviewActivity.start(
                    this,
                    item,
                    "trial_page_recommend",
                    false,
                )
                trackSpec.type = ResourceType.THEME_PACK.typeName
            }
            20 -> {
                ActivityLauncher.start(
                    this,
                    IconsDetailActivity.createIntent(
                        this,
                        item,
                        null,
                        position,
                        "trial_page_recommend",
                    ),
                )
                trackSpec.type = ResourceType.ICON.typeName
            }
            18 -> {
                val widgetSpec = TrackSpec()
                widgetSpec.pageName = "trial_page_recommend"
                widgetSpec.title = item.title ?: ""
                ActivityLauncher.start(this, WidgetContentActivity.createIntent(this, item, widgetSpec))
                trackSpec.type = ResourceType.WIDGET.typeName
            }
        }
        IconTracker.trackClick(trackSpec)
    }

    private val tryoutChatListAdapter = TryoutChatListAdapter()

    override fun getViewBinding(): TryoutKeyboardActivityBinding =
        TryoutKeyboardActivityBinding.inflate(layoutInflater)

    /**
     * If intent is null every field keeps its previous value, which matters when onNewIntent calls
     * this again. reportKeyName always mirrors themePackageName.
     */
    private fun initIntentParams() {
        intent?.let {
            tryoutType = it.getIntExtra(TRYOUT_TYPE, 1)
            themePackageName = it.getStringExtra(PACKAGE_NAME) ?: ""
            source = it.getStringExtra(SOURCE) ?: ""
            reportTarget = it.getStringExtra(TARGET) ?: ""
            reportKeyName = themePackageName
        }
        if (DevFlags.DEV) {
            Log.d(TAG, "initIntentParams: themePackageName = $themePackageName , source = $source")
        }
    }

    /**
     * Called from initViews and again from onNewIntent, so the adapter listeners and the edit box
     * listeners are set again; each setter replaces the earlier one.
     */
    private fun initTryoutKeyboardView() {
        tryoutChatListAdapter.setStateListener(itemStateListener)
        tryoutChatListAdapter.setOnMixItemClick(onMixClickListener)
        binding.recyclerList.let {
            // stackFromEnd keeps a short list pinned to the bottom, the way a chat fills in.
            it.layoutManager =
                LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
                    .apply { stackFromEnd = true }
            it.adapter = tryoutChatListAdapter
        }
        parsePackThemeActionBar()
        binding.toolBar.setThemePackageName(themePackageName)
        if (!KeyboardSetupChecker.needsSetup(this)) {
            showKeyboard()
        } else {
            // Keyboard setup is still needed, so the container shows its activated state in place
            // of opening the IME.
            binding.KeyboardContainer.showActivated()
        }

        // 用于检测键盘回车键
        binding.etKeyboardTry.setOnEditorActionListener { _, actionId, _ ->
            val msg = binding.etKeyboardTry.text?.toString()
            // Masking leaves only the action bits, so IME_ACTION_SEND still matches when flags are
            // added to actionId. The listener returns true for every action, consuming it even
            // when the text is empty.
            if ((actionId and EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEND) { // 键盘回车键
                if (!msg.isNullOrEmpty()) {
                    chatViewModel.inputTextMsg(msg)
                    binding.etKeyboardTry.setText("")
                }
            }
            true
        }
        // Only MIME types in supportedContentList are routed to onReceiveContent.
        ViewCompat.setOnReceiveContentListener(
            binding.etKeyboardTry,
            binding.etKeyboardTry.supportedContentList,
            this,
        )
    }

    private fun onClickActivate() {
        // Does nothing unless needsSetup returns true.
        if (KeyboardSetupChecker.needsSetup(this)) {
            val bundle = SetupDialogArgs.createBundle(source, getReportThemeAppName(), themePackageName)
            val spec = intent?.let { TrackSpecUtils.getTrackSpec(it) } ?: TrackSpec()
            spec.pageName = "rs_apply_page"
            val setupIntent =
                SetupKeyboardActivity.createIntent(this, bundle, spec)
            ActivityLauncher.launch(openSetupKeyboardLauncher, setupIntent)
        }
    }

    private fun getReportThemeAppName(): String {
        return binding.toolBar.getThemeName()
    }

    /**
     * loadThemeBackground suspends inside lifecycleScope, so the colours are applied after it
     * returns and the work is cancelled if the activity is destroyed first.
     */
    private fun parsePackThemeActionBar(): Job {
        return lifecycleScope.launch {
            val color = loadThemeBackground(binding.bgIV, themePackageName)
            binding.viewTryoutMask.setBackgroundColor(color.maskColor)
            StatusBarHelper.setStatusBarColor(this@TryoutKeyboardActivity, color.actionBarColor)
            binding.toolBar.setBackgroundColor(color.actionBarColor)
        }
    }

    /**
     * Makes the edit box focusable and focused before asking for the IME, and calls
     * preparePostShowIme with the current intent just before the keyboard is shown.
     */
    private val showIMERunnable =
        Runnable {
            binding.etKeyboardTry.let {
                it.isFocusableInTouchMode = true
                it.requestFocus()
                it.performClick()
                chatViewModel.preparePostShowIme(tryoutType, intent)
                NetworkChecker.showKeyboard(this, it)
            }
        }

    private fun initChatData() {
        chatViewModel.inputInitial(tryoutType, themePackageName)
    }

    /**
     * Hides the preview and activate button and refreshes the hint at once, then shows the IME 200
     * ms later; each call posts another runnable.
     */
    private fun postShowKeyBoard() {
        ViewVisibilityUtils.hide(binding.flPreview)
        ViewVisibilityUtils.hide(binding.tvActivate)
        updateEditTextHint()
        val msgDelay = 200L
        binding.etKeyboardTry.postDelayed(showIMERunnable, msgDelay)
    }

    private fun showKeyboard() {
        if (!NetworkChecker.isKeyboardShowing(this, binding.etKeyboardTry)) {
            postShowKeyBoard()
        }
    }

    /**
     * Trial messages log a show event on "trial_page" without scrolling; every other message
     * scrolls the list to its last position.
     */
    private fun submitChatMsg(chatMessage: ChatMessage) {
        tryoutChatListAdapter.submitChatMsg(chatMessage)
        if (chatMessage !is ChatMessageTrial) {
            val chatManager = binding.recyclerList.layoutManager
            if (chatManager != null) {
                chatManager.scrollToPosition(chatManager.itemCount - 1)
            }
        } else {
            val spec = TrackSpec()
            spec.pageName = "trial_page"
            IconTracker.trackShow(spec)
        }
    }

    /**
     * Also runs after returning from other screens, so the keyboard reopens whenever
     * hasSetUpKeyboard is false and no keyboard is currently showing.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (!hasSetUpKeyboard() && !NetworkChecker.isKeyboardShowing(this, binding.etKeyboardTry)) {
            postShowKeyBoard()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.KeyboardContainer.pause()
    }

    /**
     * The type-specific banner is shown again on each resume, and three other ad slots are loaded
     * each time as well.
     */
    override fun onResume() {
        super.onResume()
        updateEditTextHint()
        binding.KeyboardContainer.resume()
        getBannerAd().showInternal(binding.adContainer, this, true)
        ResultInterstitialAd.loadAd(this)
        WidgetDetailEnterI.loadAd(this)
        WidgetUnlockRw.loadAd(this)
    }

    /**
     * The exit interstitial for this type is checked after the default back handling has already
     * run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        getExitInterAd().canShow(this)
    }

    /**
     * Releases the watcher and posts the exit event while the activity is still alive, before
     * super.onDestroy.
     */
    override fun onDestroy() {
        keyboardStateWatcher?.release()
        EventBus.getDefault().post(EmojiEvent(EmojiEvent.EventType.KEYBOARD_EXIT_THEME_TRY))
        super.onDestroy()
    }

    /**
     * Returns needsSetup directly; callers negate the result.
     */
    private fun hasSetUpKeyboard(): Boolean {
        return KeyboardSetupChecker.needsSetup(this)
    }

    /**
     * The watcher measures against the root view, allowing for the navigation bar height. The chat
     * observer is attached before initChatData asks for the first messages. The exit ad is loaded
     * here so it is ready for Back, while an entry interstitial exists only for types 21 and 24.
     */
    override fun initObservers() {
        keyboardStateWatcher =
            KeyboardStateWatcher(binding.rootView, KeyboardChecker.getNavigationBarHeight(this)).apply {
                addListener(softKeyboardStateListener)
            }
        chatViewModel.chatMsg.observe(this, this::submitChatMsg)
        initChatData()
        getExitInterAd().loadAd(this)
        getInterAd()?.canShow(this)
    }

    private fun getInterAd(): InterstitialAd? {
        return when (tryoutType) {
            21 -> PromoInterstitialAdHolder
            24 -> TryoutInterstitial
            else -> null
        }
    }

    /**
     * Types 16, 17 and 18 get their banner from InterstitialAdProvider keyed by the type; for
     * example, 10 gives AdSlotBanner and 3 falls to DefaultBannerAd.
     */
    private fun getBannerAd(): BannerAd {
        return when (tryoutType) {
            16,
            17,
            18,
            -> InterstitialAdProvider.getAd(tryoutType)
            10 -> AdSlotBanner
            21 -> PromoBannerAd
            else -> DefaultBannerAd
        }
    }

    /**
     * Type 20 has an exit slot here but uses DefaultBannerAd in getBannerAd; types not listed fall
     * back to DefaultInterstitialAd.
     */
    private fun getExitInterAd(): InterstitialAd {
        return when (tryoutType) {
            16,
            17,
            18,
            -> ExitAdProvider.getAd(tryoutType)

            10 -> AdSlotExitInterstitial
            21 -> PromoInterstitialAd
            24 -> ExitPromoInterstitial
            20 -> PreloadAdSlot

            else -> DefaultInterstitialAd
        }
    }

    /**
     * setIntent makes later reads of intent, in showIMERunnable and onClickActivate, see the new
     * extras. The scroll listener is not added again here, so it stays registered once.
     */
    @Suppress("DEPRECATION")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initIntentParams()
        initTryoutKeyboardView()
        initChatData()
    }

    override fun initViews() {
        super.initViews()
        initIntentParams()
        initTryoutKeyboardView()
        initRecommendRvScrollListener()
        binding.toolBar.setNavigationListener {
            NetworkChecker.hideKeyboard(this)
            onBackPressed()
        }
        binding.tvActivate.setOnClickListener {
            onClickActivate()
        }

    }

    /**
     * The hint resource is chosen from hasSetUpKeyboard each time the screen resumes or the
     * keyboard is about to be shown.
     */
    private fun updateEditTextHint() {
        if (!hasSetUpKeyboard()) {
            binding.etKeyboardTry.setHint(getString(R.string.tryout_input_text_view_active))
        } else {
            binding.etKeyboardTry.setHint(getString(R.string.tryout_input_text_view_text))
        }
    }

    /**
     * partition splits the payload into items carrying a URI and the rest; either part is null
     * when empty. Only the first clip item's URI becomes a chat message; the rest of the URI items
     * are consumed, and the non-URI part is returned for default handling. With no URI items the
     * whole payload is returned unchanged.
     */
    override fun onReceiveContent(
        view: View,
        payload: ContentInfoCompat,
    ): ContentInfoCompat? {
        val split =
            payload.partition {
                it.uri != null
            }
        val uriPayload = split.first
        val remaining = split.second
        if (uriPayload != null) {
            val clip = uriPayload.clip
            if (clip != null) {
                if (clip.itemCount > 0) {
                    val item = clip.getItemAt(0)
                    val contentUri = item?.uri
                    if (contentUri != null) {
                        submitChatMsg(ChatMessageUri(contentUri))
                    }
                }
                return remaining
            }
        }
        return payload
    }

    /**
     * Passes "apply_keyboard" as the place the rate dialog was triggered from.
     */
    private fun checkRateShow() {
        RateUsTracker.showRateDialog(this, "apply_keyboard")
    }

}
