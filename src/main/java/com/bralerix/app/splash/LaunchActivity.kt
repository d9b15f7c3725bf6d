/*
 * Runs the splash screen. On create it starts consent, ad, purchase, tracking and sticker setup,
 * and registers a listener that asks for the splash ad once the ad registry reports that init is
 * complete. The view model drives the screen through LiveData: progress moves the bar, a show
 * event tries the splash ad, an enter event opens the main screen, and a no-network event shows a
 * toast. The paths that end the splash lead through enterHomeActivity, which starts the main
 * screen with clear flags and finishes this one.
 */
package com.bralerix.app.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import ads.SplashAdManager
import base.BindingActivity
import com.bralerix.app.ad.AdRegistry
import com.bralerix.app.ad.CompletionCallback
import com.bralerix.app.main.MainActivity
import com.bralerix.app.sticker.StickerManager
import com.bralerix.application.AppStartup
import com.synovik.inputmethod.databinding.ActivityAppSplashBinding
import com.wallo.util.EventObserver
import config.DevFlags
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import extras.getEntrance
import gdpr.GdprManager
import purchase.PurchaseReporter
import app.ad.revenue.AdRevenueReporter
import app.support.StatusBarHelper
import app.core.log.showToastRes
import app.track.TrackReporter
import ads.LimitUnlockManager

class LaunchActivity : BindingActivity<ActivityAppSplashBinding>(), GdprManager.GdprView {

    companion object {
        private const val TAG = "SplashActivity"
    }

    private val viewModel: SplashViewModel by viewModels()

    /**
     * Held in a field so that the same instance given to addInitListener can be given to
     * removeInitListener in onDestroy.
     */
    private val adSdkInitListener: CompletionCallback = object : CompletionCallback {
        override fun onComplete() {
            onLoadSplashAd()
        }
    }

    override fun getPageName(): String {
        return "HomeActivity"
    }

    override fun getViewBinding(): ActivityAppSplashBinding {
        return ActivityAppSplashBinding.inflate(layoutInflater, null, false)
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.progress.observe(this) { progress ->
            onProgressUpdate(progress)
        }
        viewModel.enterMainEvent.observe(this, EventObserver { enterHomeActivity() })
        viewModel.showSplashEvent.observe(this, EventObserver { onShowSplashAd() })
        viewModel.notNetWorkEvent.observe(this, EventObserver {
            showToastRes(R.string.no_network_connected_toast)
        });

        // An empty callback consumes every back press, so the user cannot leave the splash screen
        // this way.
        onBackPressedDispatcher.addCallback { }
    }

    override fun initViews() {
        StatusBarHelper.setTransparentBarNoFit(this)
        viewModel.startSplash(this, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppStartup.onLaunch();
        GdprManager.requestConsent(this, 1)
        // The listener is added before initialize and start are called, so it is in place for any
        // completion they report.
        AdRegistry.addInitListener(adSdkInitListener)
        AdRegistry.initialize(applicationContext)
        AdRegistry.start()
        LimitUnlockManager.initialize()
        AdRevenueReporter.initFacebook(applicationContext)
        PurchaseReporter.initialize(applicationContext)
        PurchaseReporter.start()
        initTrackReporter()
        StickerManager.initialize()
    }

    private fun initTrackReporter() {
        // A launch whose intent carries a push_type extra is tracked as "push"; any other launch
        // uses the entrance read from the intent.
        if (intent?.hasExtra("push_type") == true) {
            TrackReporter.setEntrance("push")
        } else {
            TrackReporter.setEntrance(intent.getEntrance())
        }
    }

    private fun onLoadSplashAd() {
        if (DevFlags.DEV) {
            Log.i(TAG, "onLoadSplashAd: currentState = ${lifecycle.currentState}")
        }
        // Init completion can arrive after this activity has begun finishing; in that case neither
        // the load nor the preload runs.
        if (isFinishing) {
            return
        }
        // Only a started activity asks the view model to load the splash ad, while the preload
        // below runs in any lifecycle state.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            viewModel.loadSplashAd(this)
        }
        AdRegistry.preload(this)
    }

    private fun onProgressUpdate(progress: Int) {
        realBinding?.progressBar?.progress = progress
    }

    private fun onShowSplashAd() {
        val hasShow = SplashAdManager.show(this)
        if (DevFlags.DEV) {
            Log.i(TAG, "onShowSplashAd: hasShow = $hasShow")
        }
        // When no splash ad is shown, the bar jumps to 100 and the main screen opens at once;
        // otherwise this method does not navigate.
        if (!hasShow) {
            onProgressUpdate(100)
            enterHomeActivity()
        }
    }

    override fun onDestroy() {
        // Stops the logo animation before the view is torn down.
        binding.lottieLogo.cancelAnimation()
        AdRegistry.removeInitListener(adSdkInitListener)
        super.onDestroy()
    }

    private fun enterHomeActivity() {
        val intent = MainActivity.newIntent(this)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Extras are only forwarded when not relaunched from recents
        if (((getIntent()?.flags ?: 0) and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            // launcher_type falls back to "0" when the launching intent lacks it; putExtras below
            // then copies all the original extras, push data included.
            intent.putExtra("launcher_type", getIntent()?.getStringExtra("launcher_type") ?: "0")
            getIntent()?.extras?.let {
                intent.putExtras(it)
                if (DevFlags.DEV)
                    Log.i(TAG, "enterHomeActivity: put push extras $it")
            }
        }
        startActivity(intent)
        finish()
    }

    override fun getHasDefaultStatusBar(): Boolean {
        return false
    }

    /**
     * Reports 0 until the view model has published a progress value.
     */
    override fun getLoadProgress(): Int {
        return viewModel.progress.value ?: 0
    }

    /**
     * The consent result is not passed on; the view model is told only that the consent step has
     * ended.
     */
    override fun finishGdpr(value: Boolean) {
        viewModel.finishGdpr()
    }
}
