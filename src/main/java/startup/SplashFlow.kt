package startup

import openad.AppOpenAdUnit

/**
 * The splash screen's state between the open ad and the consent flow: a loaded open ad waits until
 * the consent flow is over, and the splash countdown holds near its end while that flow runs.
 */
object SplashFlow {
    /** The progress value at which the countdown holds while the consent flow still runs. */
    private const val HOLD_PROGRESS = 90

    private var needOpenAd = false
    private var gdprRunning = false
    private var canRequestAds = false

    fun setNeedOpenAd(need: Boolean) {
        needOpenAd = need
    }

    fun onGdprStarted() {
        gdprRunning = true
    }

    fun onGdprFinished(canRequestAds: Boolean) {
        gdprRunning = false
        this.canRequestAds = canRequestAds
    }

    /** True while a loaded open ad still has to wait: the consent flow has not ended. */
    fun isAdLoadNeeded(): Boolean = gdprRunning

    /** True when, with no open ad wanted, the splash must still wait for the consent flow. */
    fun isAdLoadingFirst(): Boolean = gdprRunning

    /** True ends the countdown early: it holds at [HOLD_PROGRESS] while the consent flow runs. */
    fun shouldStopProgress(value: Int): Boolean = gdprRunning && value >= HOLD_PROGRESS

    /** True when the consent flow allows ads and the wanted open ad is ready to be shown. */
    fun isGdprAccepted(): Boolean = canRequestAds && needOpenAd && AppOpenAdUnit.isReady()
}
