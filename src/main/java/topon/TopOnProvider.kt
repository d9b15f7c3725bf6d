/*
 * Registers TopOn as an AdProvider. Constructing it copies the options and revenue listener into
 * the shared TopOnConfig, so a later provider replaces an earlier one's settings. createLoader
 * picks a loader from the unit's format, and createAdAdapter returns a new TopOnAdAdapter on each
 * call.
 */
package topon

import ads.topon.interstitial.TopOnInterstitialLoader
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import app.topon.banner.TopOnBannerLoader
import com.kk.adpack.config.AdUnit
import rewarded.TopOnRewardedLoader
import nativead.TopOnNativeLoader
import splash.TopOnSplashLoader
import loader.AdLoader2
import loader.DefaultAdLoader
import adapter.AdCallback
import provider.AdProvider

class TopOnProvider(topOnOptions: TopOnOptions) : AdProvider {
    init {
        TopOnConfig.setOptions(topOnOptions.options)
        TopOnConfig.setRevenueListener(topOnOptions.onRevenueListener)
    }

    override val name: String
        get() = "TopOn"

    override fun createLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdLoader2 =
        adUnit.run {
            AdLogger.info { "TopOn-Source: adLoader() oid = $oid , adFormat = $format , adUnitListener = $adUnitListener" }
            // Formats 0, 1, 2, 4 and 6 map to the interstitial, splash, rewarded, native and
            // banner loaders; any other value, such as 3, gets a DefaultAdLoader named after this
            // provider.
            when (format) {
                0 -> TopOnInterstitialLoader(oid, this, adUnitListener)
                1 -> TopOnSplashLoader(oid, this, adUnitListener)
                2 -> TopOnRewardedLoader(oid, this, adUnitListener)
                4 -> TopOnNativeLoader(oid, this, adUnitListener)
                6 -> TopOnBannerLoader(oid, this, adUnitListener)
                else -> DefaultAdLoader(this@TopOnProvider.name, oid, this, adUnitListener)
            }
        }

    override fun createAdAdapter(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdCallback =
        TopOnAdAdapter(oid, adUnit, adUnitListener)

    companion object
}
