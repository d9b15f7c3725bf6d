/*
 * Runs the splash screen's progress bar and decides when to show an open ad or move on to the main
 * screen. startSplash picks a path from network state, subscription and launch source. Each path
 * is a coroutine that steps the progress value up to 100, or ad callbacks that end it early. The
 * results go out as one-off LiveData events: show splash ad, enter main, no network.
 * hasCanShowSplashAd, the two stored Jobs and adLoadScope are shared by these paths, and each path
 * cancels the others' timers when it takes over.
 */
package com.bralerix.app.splash

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.annotation.IntRange
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ad.callback.OidAdListener
import app.core.log.ConsumableEvent
import app.core.log.NetworkUtil
import com.bralerix.app.ui.subscribe.SubscribeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import config.DevFlags
import openad.AppOpenAdUnit
import startup.SplashFlow

class SplashViewModel : ViewModel() {

    /**
     * This holds the post-GDPR countdown; onAdLoaded cancels it so a late ad load wins over the
     * timeout.
     */
    private var mGdprEndTask: Job? = null
    /**
     * This holds the no-ad countdown; finishGdpr cancels it before choosing the next step.
     */
    private var mQuickTask: Job? = null

    private val _enterMainEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val enterMainEvent: LiveData<ConsumableEvent<Boolean>>  = _enterMainEvent
    private val _showSplashEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val showSplashEvent: LiveData<ConsumableEvent<Boolean>> = _showSplashEvent
    private val _notNetWorkEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val notNetWorkEvent: LiveData<ConsumableEvent<Boolean>>  = _notNetWorkEvent
    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int> = _progress

    /**
     * Becomes false once toMainEvent runs, so an ad that loads after navigation no longer raises
     * showSplashEvent.
     */
    private var hasCanShowSplashAd: Boolean = true

    private val adListener = object : OidAdListener {

        // Stays true once any ad has shown, so a later onAdLoaded on the same listener is ignored.
        private var adShown: Boolean = false

        override fun onAdShowed(oid: String) {
            adShown = true
            super.onAdShowed(oid)
            onSplashAdShow()
        }

        override fun onAdFailedToShow(oid: String, errorMsg: String) {
            super.onAdFailedToShow(oid, errorMsg)
            onSplashAdFailedShow()
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            onSplashAdClosed()
        }

        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            // Acts only when SplashFlow reports no load is needed and no ad has shown yet. It then
            // stops the GDPR countdown and the load timeout and jumps the progress to 100.
            if (!SplashFlow.isAdLoadNeeded()) {
                if (!adShown) {
                    mGdprEndTask?.cancel()
                    onSplashAdLoaded()
                }
            }
        }
    }

    /**
     * This is a separate scope rather than viewModelScope, so it can be cancelled on its own when
     * the ad arrives. onCleared has to cancel it by hand.
     */
    private var adLoadScope: CoroutineScope? = null


    private fun cancelAdScope() {
        try {
            adLoadScope?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hasNeedOpenAd(intent: Intent): Boolean {
        //判断用户如果已经订阅，广告无效
        if (SubscribeManager.isSubscribed) {
            return false
        }
        //推送，默认需要广告
        if (intent.hasExtra("push_type")) {
            // A push launch asks for an ad regardless of launcher_type, but a subscribed user is
            // still excluded by the check above.
            return true
        }
        //启动方式，只有某些启动方式需要广告
        return (intent.getStringExtra("launcher_type") ?: LaunchSourceTag.SupportedSource.DEFAULT)
            .let { LaunchSourceTag.isSupportedType(it) }
    }


    private fun onSplashAdClosed() {
        if (DevFlags.DEV) {
            Log.i(TAG, "onSplashAdClosed: ")
        }
        toMainEvent()
    }

    private fun onSplashAdFailedShow() {
        if (DevFlags.DEV) {
            Log.i(TAG, "onSplashAdFailedShow: ")
        }
        toMainEvent()
    }

    /**
     * Pass false when no load-timeout scope was started, as in startAdLoadedProgress.
     */
    private fun onSplashAdLoaded(hasCancel: Boolean = true) {
        if (hasCancel) {
            cancelAdScope()
        }
        updateProgressValue(PROGRESS_MAX_VALUE)
        if (hasCanShowSplashAd) {
            _showSplashEvent.value = ConsumableEvent(true)
        }
        if (DevFlags.DEV) {
            Log.i(TAG, "onSplashAdLoaded: hasCanShowSplashAd = $hasCanShowSplashAd , hasCancel = $hasCancel")
        }
    }

    private fun onSplashAdShow() {
        if (DevFlags.DEV) {
            Log.i(TAG, "onSplashAdShow: ")
        }
        OnMixClickListener.onAdShown()
    }

    private fun showAdLoading() {
        // This is the timeout path: 50 steps at 160 ms take about 8 seconds. If the loop finishes
        // before an ad callback cancels the scope, the user goes to main.
        adLoadScope = CoroutineScope(Dispatchers.Main + SupervisorJob()).also {
            it.launch {
                if (startProgressDelay(DURATION_AD_LOAD)) {
                    toMainEvent()
                }
            }
        }
    }


    private fun startAdLoadedProgress() {
        if (DevFlags.DEV) {
            Log.i(TAG, "startAdLoadedProgress: ")
        }
        viewModelScope.launch {
            if (startProgressDelay(DURATION_QUICK)) {
                // The ad is already ready, so after a 3-second fake progress the show event is
                // raised without touching adLoadScope.
                onSplashAdLoaded(false)
            }
        }

    }

    private fun startAdLoadingProgress(activity: Activity) {
        // The listener is registered before the timeout starts, so an early load can still cancel
        // it.
        loadSplashAd(activity)
        if (DevFlags.DEV) {
            Log.i(TAG, "startAdLoadingProgress: ")
        }
        showAdLoading()
    }

    private fun startGdprEndProgress() {
        if (DevFlags.DEV) {
            Log.i(TAG, "startGdprEndProgress: ")
        }
        cancelAdScope()
        mGdprEndTask = viewModelScope.launch {
            // Resumes from the current bar position, so progress never jumps backward. For
            // example, from 40 it takes 30 steps of 160 ms, which is 4.8 seconds.
            val progressValue = _progress.value ?: 0
            startProgressDelay(progressValue, DURATION_AD_LOAD)
            toMainEvent()
        }
    }

    /**
     * Steps i through 0, 2, …, 98, which makes 50 updates with one delay after each, so 60 ms
     * gives about 3 seconds. It returns false at once when SplashFlow.shouldStopProgress(i) is
     * true, which lets the caller skip its completion action.
     */
    private suspend fun startProgressDelay(delayTime: Long): Boolean {
        val range = 0 until PROGRESS_MAX_VALUE step STEP_PROGRESS
        for (i in range) {
            updateProgressValue(i)
            if (SplashFlow.shouldStopProgress(value = i)) {
                return false
            }
            delay(delayTime)
        }
        return true
    }

    /**
     * Unlike the other overload, this one has no early-stop check and no result, so the caller
     * always navigates afterwards.
     */
    private suspend fun startProgressDelay(progressValue: Int, delayTime: Long) {
        for (i in progressValue until PROGRESS_MAX_VALUE step STEP_PROGRESS) {
            updateProgressValue(i)
            delay(delayTime)
        }
    }

    private fun startQuickProgress() {
        if (DevFlags.DEV) {
            Log.i(TAG, "startQuickProgress: ")
        }
        mQuickTask = viewModelScope.launch {
            if (startProgressDelay(DURATION_QUICK)) {
                toMainEvent()
            }
        }
    }

    private fun toMainEvent() {
        hasCanShowSplashAd = false
        // Forces the bar to 100, because the stepping loops stop at 98.
        updateProgressValue(PROGRESS_MAX_VALUE)
        _enterMainEvent.value = ConsumableEvent(true)
    }

    private fun updateProgressValue(@IntRange(from = 0, to = PROGRESS_MAX_VALUE.toLong()) value: Int) {
        _progress.value = value
    }

    /**
     * After consent has been handled, the quick countdown is dropped. The flow then either shows
     * the ad straight away or keeps counting down to main.
     */
    fun finishGdpr() {
        mQuickTask?.cancel()
        if (SplashFlow.isGdprAccepted()) {
            onSplashAdLoaded()
        } else {
            startGdprEndProgress()
        }
    }

    fun loadSplashAd(activity: Activity) {
        // reset comes before addListener and loadAdWithCallback, so callbacks from this load reach
        // adListener.
        AppOpenAdUnit.apply {
            reset()
            addListener(adListener)
            loadAdWithCallback(activity)
        }
        if (DevFlags.DEV) {
            Log.i(TAG, "loadSplashAd: ")
        }
    }

    override fun onCleared() {
        // viewModelScope jobs end with the ViewModel, but the listener and adLoadScope do not, so
        // both are released here.
        AppOpenAdUnit.removeListener(adListener)
        cancelAdScope()
        super.onCleared()
    }

    fun startSplash(activity: Activity, launchIntent: Intent) {
        if (NetworkUtil.isNetworkConnected(activity)) {
            val hasNeedAd = hasNeedOpenAd(launchIntent)
            if (DevFlags.DEV) {
                Log.i(TAG, "startSplash: hasNeedAd = $hasNeedAd")
            }
            if (hasNeedAd) {
                // Three cases follow. If a ready ad needs no load, a quick countdown ends in the
                // show event. If a ready ad still needs a load, only the timeout runs. If no ad is
                // ready, a load starts together with the timeout.
                SplashFlow.setNeedOpenAd(true)
                if (AppOpenAdUnit.isReady()) {
                    if (!SplashFlow.isAdLoadNeeded()) {
                        AppOpenAdUnit.addListener(adListener)
                        startAdLoadedProgress()
                    } else {
                        showAdLoading()
                    }
                } else {
                    startAdLoadingProgress(activity)
                }
            } else {
                SplashFlow.setNeedOpenAd(false)
                // Without an ad, the path either waits on the longer ad-load timeout or takes the
                // 3-second quick countdown, as SplashFlow decides.
                if (SplashFlow.isAdLoadingFirst()) {
                    showAdLoading()
                } else {
                    startQuickProgress()
                }
            }
        } else {
            // Offline skips every ad branch: it emits the no-network event and still runs the
            // quick countdown to main.
            SplashFlow.setNeedOpenAd(false)
            _notNetWorkEvent.value = ConsumableEvent(true)
            startQuickProgress()
        }
    }


    companion object {
        private const val TAG = "SplashViewModel"
        private const val DURATION_AD_LOAD = 160L
        private const val DURATION_QUICK = 60L
        /**
         * With a maximum of 100, this gives 50 progress updates per full run.
         */
        private const val STEP_PROGRESS = 2
        const val PROGRESS_MAX_VALUE = 100
    }

}
