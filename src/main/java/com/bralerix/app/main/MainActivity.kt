/*
 * Hosts the app's main screen. Five tab fragments are created once and swapped by hiding and
 * showing them inside R.id.mainContent. Tab changes come from the bottom navigation, the push
 * handle, EventBus MainBusEvents, launch intents and packed transport intents, and all of them go
 * through setCurrentTab, which selects the navigation item and then swaps the fragment.
 * initObservers forces tab 0 before it handles the launch intent. finishGdpr leads to the consent
 * dialog and then to either the keyboard-activation screen or the voucher guide. onDestroy undoes
 * the registrations made in initObservers.
 */
package com.bralerix.app.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.core.log.runWhenIdle
import base.BindingActivity
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.app.ad.AdRegistry
import com.bralerix.app.ad.CompletionCallback
import com.bralerix.app.main.diy.HomeDiyNewFragment
import com.bralerix.app.main.font.HomeFontFragment
import com.bralerix.app.main.ins.HomeInsFragment
import com.bralerix.app.main.keyboard.KeyboardFragment
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.main.theme.HomeThemeFragment
import com.bralerix.app.main.voucher.VoucherGuideDialogFragment
import com.bralerix.app.push.AppPushHandle
import com.bralerix.app.splash.SplashController
import com.bralerix.app.ui.exit.pack.ExitPackDialogFragment
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.recommend.RecommendManager
import com.bralerix.ui.PrivacyHelper
import com.bralerix.utils.IntentPack
import com.synovik.inputmethod.databinding.ActivityMainBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.support.IntentConverter
import app.support.StatusBarHelper
import config.ConfigStore
import ff.FeatureToggle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import config.DevFlags
import prefs.PrefsUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import navigation.IntentExtras
import gdpr.GdprManager
import tk.ActivateChecker
import zf.NavigationListener

class MainActivity : BindingActivity<ActivityMainBinding>(), GdprManager.GdprView {
    /**
     * Index of the selected tab: 0 font, 1 keyboard, 2 theme, 3 diy, 5 highlight. Any other value,
     * including 4, stores as given but shows the font fragment.
     */
    var currentMainTab = 0
        private set
    /**
     * These instances live as long as the activity and are reused on every switch.
     * showTargetFragment adds each one to the container only the first time it is shown.
     */
    private val fontFragment = HomeFontFragment.newInstance()
    private val keyboardFragment = KeyboardFragment.newInstance()
    private val themeFragment = HomeThemeFragment.create()
    private val diyFragment = HomeDiyNewFragment.createInstance()
    private val highlightFragment = HomeInsFragment.newInstance()
    /**
     * Attached in initObservers with onTabSwitchListener, so a push can switch tabs through
     * setCurrentTab.
     */
    private val pushHandle = AppPushHandle()

    companion object {
        private const val HAS_VOUCHER_GUIDE = "has_voucher_guide"
        private const val HAS_SHOWN_ACTIVATE = "has_shown_activate"
        private const val TAG = "MainActivity"

        @JvmStatic
        fun newIntent(context: Context) = createIntent(context)

        @JvmStatic
        fun newIntent(context: Context, targetTab: Int) =
            createIntentForTab(context, targetTab)

        @JvmStatic
        fun newIntent(context: Context, targetTab: Int, childTab: Int?) =
            createIntentForTabAndChild(context, targetTab, childTab)

        private fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        private fun createIntentForTab(context: Context, targetTab: Int): Intent {
            return createIntentForTabAndChild(context, targetTab)
        }

        // key_child_tab is written only when childTab is non-null. handleTargetIntent then reads a
        // missing child as -1.
        private fun createIntentForTabAndChild(
            context: Context,
            targetTab: Int,
            childTab: Int? = null,
        ): Intent {
            return createIntent(context).apply {
                putExtra("key_target", targetTab)
                childTab?.let {
                    putExtra("key_child_tab", it)
                }
            }
        }
    }

    /**
     * Uses the same mapping as switchMainTabForFragment, so it returns the fragment now visible,
     * with the font fragment for any unmapped index.
     */
    private fun getMainTabForFragment(): MainTabFragment<*> {
        return when (currentMainTab) {
            5 -> highlightFragment
            3 -> diyFragment
            1 -> keyboardFragment
            2 -> themeFragment
            else -> fontFragment
        }
    }

    /**
     * A push_type extra takes precedence: key_target is ignored whenever the intent came from a
     * push.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        if (DevFlags.DEV) {
            Log.i(TAG, "handleIntent: intent.extra = ${intent.extras}")
            Log.i(
                TAG,
                "handleIntent: extra push_type=${intent.getStringExtra("push_type")}, " +
                        "extra target=${intent.getIntExtra("key_target", 0)}"
            )
        }
        if (intent.hasExtra("push_type")) {
            pushHandle.onProcess(intent)
        } else if (intent.hasExtra("key_target")) {
            handleTargetIntent(intent)
        }
    }

    /**
     * Event types not listed are ignored. Types 3, 4 and 6 store a pending child tab on the theme
     * fragment before switching to tab 2. For example, type 3 stores 71 through the NowCheck
     * variant, while type 4 stores 10 through the plain setter.
     */
    private fun handleMainEvent(event: MainBusEvent) {
        when (event.type) {
            1 -> {
                val bundle = Bundle().apply {
                    putInt("position", 0)
                }
                highlightFragment.onLaunchHomeEntry(bundle)
                setCurrentTab(5)
            }
            2 -> {
                val bundle = Bundle().apply {
                    putInt("position", 2)
                    // A null page name is stored as an empty string.
                    IntentExtras.putPageName(this, event.pageName ?: "")
                }
                themeFragment.onLaunchHomeEntry(bundle, event.zalleRioItem)
                setCurrentTab(2)
            }
            3 -> {
                themeFragment.setSwitchPendingChildTabNowCheck(71)
                setCurrentTab(2)
            }
            4 -> {
                themeFragment.setSwitchPendingChildTab(10)
                setCurrentTab(2)
            }
            5 -> {
                setCurrentTab(1)
            }
            6 -> {
                themeFragment.setSwitchPendingChildTabNowCheck(8)
                setCurrentTab(2)
            }
        }
    }

    private fun handleTargetIntent(intent: Intent) {
        val targetTab = intent.getIntExtra("key_target", 0)
        // The extras are removed once read, so the same stored intent cannot apply its target
        // again if it is handled later.
        intent.removeExtra("key_target")
        setCurrentTab(targetTab)

        // 判断主tab下是否带有子tab
        val childTab = intent.getIntExtra("key_child_tab", -1)
        intent.removeExtra("key_child_tab")
        // Receives -1 when no child tab was sent, so every target intent resets the pending child
        // of the tab just shown.
        getMainTabForFragment().setSwitchPendingChildTab(childTab)
        if (DevFlags.DEV) {
            Log.i(TAG, "handleTargetIntent: targetTab = $targetTab , childTab = $childTab")
        }
        // Example: key_target=5 and key_child_tab=1 show the highlight tab and pass it position 1.
        // Target 4 first switches currentMainTab to 4, which shows the font fragment, and then
        // opens MineActivity.
        when (targetTab) {
            5 -> {
                val bundle = Bundle().apply {
                    putInt("position", childTab)
                }
                onLaunchHomeTabEntry(bundle, targetTab)
            }
            4 -> {
                startActivity(MineActivity.newIntent(this))
            }
            else -> {}
        }
    }

    /**
     * Called from every onResume, and returns early unless a packed IntentPack is under
     * key_intent. The extra is removed before use, so each pack is acted on once.
     */
    private fun handleTransportIntent() {
        if (!intent.hasExtra("key_intent")) {
            return
        }
        val pack = IntentExtras.getParcelableCompat(intent, "key_intent", IntentPack::class.java) ?: return
        intent.removeExtra("key_intent")

        // Matches any class name that contains this activity's simple name. A match is handled in
        // place by switching tabs and never starts a new activity.
        val isMain = pack.className?.contains(MainActivity::class.java.simpleName) ?: false
        if (isMain) {
            // -1 means the pack has no target tab, and then nothing changes.
            val targetTab = pack.extras?.getInt("key_target", -1) ?: -1
            if (targetTab != -1) {
                setCurrentTab(targetTab)
                onLaunchHomeTabEntry(pack.extras, targetTab)
            }
        } else {
            val newIntent = IntentConverter.toIntent(this, pack)
            SplashController.markIntent(newIntent)
            // Other targets are marked through SplashController and launched with CLEAR_TOP and
            // NEW_TASK.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(newIntent)
        }
    }

    private fun initNavigationView() {
        binding.navigation.setOnNavigationListener(onNavigationListener)
    }

    private fun onAppDestroy() {
        ConfigStore.getInstance().stop()
    }

    /**
     * Only the font (0) and highlight (5) tabs accept an entry bundle. A null bundle does nothing.
     */
    private fun onLaunchHomeTabEntry(bundle: Bundle?, targetTab: Int) {
        bundle ?: return
        when (targetTab) {
            0 -> {
                fontFragment.onLaunchHomeEntry(bundle)
            }
            5 -> {
                highlightFragment.onLaunchHomeEntry(bundle)
            }
        }
    }

    /**
     * Runs when the ad SDK reports init completion. It preloads only while the activity is at
     * least STARTED and not finishing. Otherwise the preload is left to the next onResume, which
     * always calls preloadAds.
     */
    private fun onLoadAd() {
        if (DevFlags.DEV) {
            Log.i(TAG, "onLoadAd: currentState = ${lifecycle.currentState}")
        }
        if (isFinishing) {
            return
        }
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            preloadAds()
        }
    }

    /**
     * The back callback registered in initObservers always ends here, so back never finishes the
     * activity directly. It shows the exit dialog instead.
     */
    private fun onMainBack() {
        ExitPackDialogFragment().showAllowingStateLoss(supportFragmentManager, "themePack")
    }

    private fun preloadAds() {
        AdRegistry.preload(this)
    }

    private val onTabSwitchListener = object : PositionListener {
        override fun onPositionSelected(position: Int) {
            setCurrentTab(position)
        }
    }

    private val onNavigationListener = object : NavigationListener {
        override fun onNavigationItemSelected(targetTab: Int) {
            setCurrentTab(targetTab)
        }
    }

    private val adSdkInitListener = object : CompletionCallback {
        override fun onComplete() {
            onLoadAd()
        }
    }

    /**
     * True only between onResume and onPause. The recommendation check in initObservers needs both
     * this flag and a RESUMED lifecycle.
     */
    private var mResumed = false

    /**
     * The keyboard setup screen is launched at most once, because the pref flag is written before
     * startActivity. Example: on a first run with the keyboard not activated, setup opens and
     * showActivate becomes true. Any later call falls through to the voucher guide.
     */
    private fun showActivateDialog() {
        val isShowActivate = PrefsUtils.getBoolean(HAS_SHOWN_ACTIVATE, false)
        val needsActivation = ActivateChecker.needsActivation(this)
        if (!isShowActivate && needsActivation) {
            PrefsUtils.putBoolean(HAS_SHOWN_ACTIVATE, true)

            val bundle = Bundle()
            bundle.putString("type", "1")
            startActivity(SetupKeyboardActivity.newIntent(this, bundle))
            fontFragment.showActivate = true
        } else {
            // No activation prompt this time: the voucher guide may show in its place.
            showVoucherDialogFragment()
        }
    }

    /**
     * Hides every listed fragment that is already added, then shows the target or adds it under
     * tag. executePendingTransactions runs the commit at once, so the fragment is attached before
     * onTabSelect is called on it.
     */
    private fun showTargetFragment(
        transaction: FragmentTransaction,
        fragment: Fragment,
        tag: String,
        vararg fragments: Fragment
    ) {
        fragments.forEach {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.mainContent, fragment, tag).show(fragment)
        }
        transaction.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()

        if (fragment is TabSelectListener) {
            fragment.onTabSelect()
        }
    }

    /**
     * All three gates must pass: not shown before, not subscribed, and the energy_popup toggle on.
     * Only then is the flag set, so the guide appears once at most.
     */
    private fun showVoucherDialogFragment() {
        if (PrefsUtils.getBoolean(HAS_VOUCHER_GUIDE, false)) {
            return
        }
        if (SubscribeManager.isSubscribed()) {
            return
        }
        if (!FeatureToggle.isEnabled("energy_popup")) {
            return
        }
        PrefsUtils.putBoolean(HAS_VOUCHER_GUIDE, true)
        VoucherGuideDialogFragment.newInstance().showAllowingStateLoss(supportFragmentManager, "VoucherDialogFragment")
    }

    /**
     * isForce skips the same-tab early return. The startup call needs it: currentMainTab already
     * starts at 0, so a plain setCurrentTab(0) would never add the font fragment.
     */
    private fun switchMainTabForFragment(targetTab: Int, isForce: Boolean) {
        if (!isForce && (currentMainTab == targetTab)) {
            return
        }

        // Updated before the transaction, so getMainTabForFragment already returns the new tab
        // when handleTargetIntent calls it straight after setCurrentTab.
        currentMainTab = targetTab

        val tag = TabFragmentNames.getFragmentName(targetTab)
        val transaction = supportFragmentManager.beginTransaction()
        when (targetTab) {
            5 -> showTargetFragment(
                transaction,
                highlightFragment,
                tag,
                fontFragment,
                keyboardFragment,
                diyFragment,
                themeFragment
            )
            3 -> showTargetFragment(
                transaction,
                diyFragment,
                tag,
                fontFragment,
                keyboardFragment,
                themeFragment,
                highlightFragment
            )
            1 -> showTargetFragment(
                transaction,
                keyboardFragment,
                tag,
                fontFragment,
                themeFragment,
                diyFragment,
                highlightFragment
            )
            2 -> showTargetFragment(
                transaction,
                themeFragment,
                tag,
                fontFragment,
                keyboardFragment,
                diyFragment,
                highlightFragment
            )
            else -> showTargetFragment(
                transaction,
                fontFragment,
                tag,
                keyboardFragment,
                themeFragment,
                diyFragment,
                highlightFragment
            )
        }

    }

    /**
     * The activation or voucher step runs exactly once per call to this method. It runs either
     * from the dismiss listener, which clears itself after the first dismissal, or directly when
     * showConsentIfNeeded reports that no consent dialog was shown.
     */
    override fun finishGdpr(isShowAd: Boolean) {
        PrivacyHelper().apply {
            setDismissListener { _ ->
                showActivateDialog()
                setDismissListener(null)
            }

            if (!showConsentIfNeeded(this@MainActivity, PrivacyHelper.isEu)) {
                showActivateDialog()
            }
        }
    }

    override fun getViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater, null, false)
    }

    override fun initObservers() {
        super.initObservers()
        // The default tab is forced before handleIntent, so a key_target in the launch intent
        // replaces it instead of being replaced by it.
        setCurrentTab(0, true)
        EventBus.getDefault().register(this)
        AdRegistry.addInitListener(adSdkInitListener)
        pushHandle.attach(this, onTabSwitchListener)
        handleIntent(intent)

        // After a recommendation event, waits 200 ms and then shows it only if the activity is
        // still resumed. Otherwise it marks the event pending, and onResume shows it later.
        RecommendManager.getRecommendEvent().observe(this, EventObserver {
            if (it) {
                lifecycleScope.launch {
                    delay(200)
                    val atLeastResumed =
                        lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) ?: false
                    if (atLeastResumed && mResumed) {
                        RecommendManager.show(this@MainActivity)
                    } else {
                        RecommendManager.setPending(true)
                    }
                }
            }
        })

        // Registered without an owner, so it stays enabled for the whole life of the activity.
        onBackPressedDispatcher.addCallback {
            onMainBack()
        }
    }

    override fun initStatusBar() {
        StatusBarHelper.setTransparentBarNoFit(this)
    }

    override fun initViews() {
        super.initViews()
        initNavigationView()
        // Registers this activity as the GdprView, and finishGdpr is called back on it.
        GdprManager.register(this, 2)
    }

    /**
     * Stops the ConfigStore started in onPostCreate and removes the listeners registered in
     * initObservers before the platform teardown.
     */
    override fun onDestroy() {
        onAppDestroy()
        AdRegistry.removeInitListener(adSdkInitListener)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        Log.i(TAG, "onDestroy: ")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MainBusEvent) {
        if (DevFlags.DEV) {
            Log.i(TAG, "onMessageEvent: event: $event")
        }
        handleMainEvent(event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that handleTransportIntent, run from the next onResume,
        // reads the new one.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        Log.i(TAG, "onPause: ")
        mResumed = false
    }

    /**
     * Subscription refresh is deferred to idle time, and the limit sync runs in lifecycleScope, so
     * it is cancelled if the activity is destroyed.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        runWhenIdle {
            SubscribeManager.refreshState()
        }
        lifecycleScope.launch {
            LimitManager.sync()
        }
        ConfigStore.getInstance().start()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume: ")
        mResumed = true
        // Runs before SplashController.clear(), while a transport pack is still present.
        handleTransportIntent()
        SplashController.clear()
        preloadAds()

        if (RecommendManager.hasPending()) {
            RecommendManager.show(this)
        }

        // Clears showActivate whenever the keyboard still needs activation on resume.
        if (ActivateChecker.needsActivation(this)) {
            fontFragment.showActivate = false
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // Intentionally does not call super, so no state is saved.
    }

    /**
     * The public entry used by the navigation and push listeners. It never forces a switch, so
     * selecting the current tab again does nothing to the fragments.
     */
    fun setCurrentTab(targetTab: Int) {
        setCurrentTab(targetTab, false)
    }

    private fun setCurrentTab(targetTab: Int, isForce: Boolean) {
        // The navigation selection is skipped when the binding is not available, but the fragment
        // switch still happens.
        getRealBinding()?.navigation?.selectTab(targetTab)
        switchMainTabForFragment(targetTab, isForce)
    }
}
