/*
 * Every oid-level callback has an empty default body, so an implementer overrides only the events
 * it needs; onAdInfo gets an AdView2 instead of an oid.
 */
package app.ad.callback

import app.ad.model.AdView2

/**
 * oid 级广告事件回调。
 *
 * 区别于 [AdUnitListener]：后者聚焦 AdUnit 维度。
 */
interface OidAdListener {

    fun onAdLoadStarted(oid: String) {}

    fun onAdLoaded(oid: String) {}

    fun onAdLoadError(oid: String, errorMsg: String) {}

    fun onAdShowed(oid: String) {}

    fun onAdFailedToShow(oid: String, errorMsg: String) {}

    fun onAdClosed(oid: String) {}

    fun onRewardEarned(oid: String) {}

    fun onAdInfo(adView: AdView2) {}

}
