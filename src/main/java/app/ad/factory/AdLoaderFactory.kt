package app.ad.factory

import adapter.AdCallback
import app.ad.callback.AdUnitListener
import com.kk.adpack.config.AdUnit
import loader.AdLoader2
import loader.DefaultAdLoader
import provider.AdProvider

/** Picks the provider of a unit by its source. */
object AdLoaderFactory {
    private val providers = HashMap<String, AdProvider>()

    fun register(provider: AdProvider) {
        providers[provider.name] = provider
    }

    /** A unit whose source has no provider gets a loader that fails. */
    fun create(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdLoader2 =
        providers[adUnit.source]?.createLoader(oid, adUnit, adUnitListener)
            ?: DefaultAdLoader(adUnit.source, oid, adUnit, adUnitListener)

    /** @return null when the unit's source has no provider */
    fun createAdapter(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdCallback? =
        providers[adUnit.source]?.createAdAdapter(oid, adUnit, adUnitListener)
}
