/*
 * Picks the loader for a MAX unit by its numeric format, and gives every unit the same
 * AdUnitAdapter for showing, whatever its format. Codes 0, 2, 4, 5 and 6 each get their own
 * loader. Any other code falls to DefaultAdLoader, the only loader that also receives the provider
 * name.
 */
package provider

import adapter.AdCallback
import adapter.AdUnitAdapter
import adloader.MaxBannerAdLoader
import adloader.MaxInterstitialLoader
import adloader.MaxMrecLoader
import adloader.MaxNativeLoader
import adloader.RewardedAdLoader
import app.ad.callback.AdUnitListener
import com.kk.adpack.config.AdUnit
import loader.AdLoader2
import loader.DefaultAdLoader

/** AppLovin MAX units: interstitial, rewarded, native, MREC, banner. */
class MaxProvider : AdProvider {
    override val name: String
        get() = "MAX"

    /**
     * Only adUnit.format decides which loader is made; oid and the listener reach it unchanged.
     */
    override fun createLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdLoader2 =
        when (adUnit.format) {
            0 -> MaxInterstitialLoader(oid, adUnit, adUnitListener)
            2 -> RewardedAdLoader(oid, adUnit, adUnitListener)
            4 -> MaxNativeLoader(oid, adUnit, adUnitListener)
            5 -> MaxMrecLoader(oid, adUnit, adUnitListener)
            6 -> MaxBannerAdLoader(oid, adUnit, adUnitListener)
            else -> DefaultAdLoader(name, oid, adUnit, adUnitListener)
        }

    override fun createAdAdapter(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdCallback =
        AdUnitAdapter(oid, adUnit, adUnitListener)
}
