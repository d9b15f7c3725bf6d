/*
 * Picks the AdMob loader for an ad unit by its numeric format. Every unit gets the same
 * AdUnitAdapter as its callback.
 */
package provider

import adapter.AdCallback
import adapter.AdUnitAdapter
import admob2.AppOpenLoader
import admob2.BannerLoader
import admob2.InterstitialLoader
import admob2.NativeLoader
import admob2.RewardedInterstitialLoader
import admob2.RewardedLoader
import app.ad.callback.AdUnitListener
import com.kk.adpack.config.AdUnit
import loader.AdLoader2
import loader.DefaultAdLoader

/** AdMob units: interstitial, app open, rewarded, rewarded interstitial, native, banner. */
class AdMobProvider : AdProvider {
    /**
     * Also passed to DefaultAdLoader for formats that have no AdMob loader.
     */
    override val name: String
        get() = "AdMob"

    override fun createLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdLoader2 =
        when (adUnit.format) {
            0 -> InterstitialLoader(oid, adUnit, adUnitListener)
            1 -> AppOpenLoader(oid, adUnit, adUnitListener)
            2 -> RewardedLoader(oid, adUnit, adUnitListener)
            3 -> RewardedInterstitialLoader(oid, adUnit, adUnitListener)
            4 -> NativeLoader(oid, adUnit, adUnitListener)
            6 -> BannerLoader(oid, adUnit, adUnitListener)
            else -> DefaultAdLoader(name, oid, adUnit, adUnitListener)
        }

    /**
     * Unlike the loader, the callback does not depend on the format.
     */
    override fun createAdAdapter(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdCallback =
        AdUnitAdapter(oid, adUnit, adUnitListener)
}
