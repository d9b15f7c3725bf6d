package provider

import adapter.AdCallback
import app.ad.callback.AdUnitListener
import com.kk.adpack.config.AdUnit
import loader.AdLoader2

/** One ad network: makes the loaders and show adapters of its units (AdUnit.source == name). */
interface AdProvider {
    val name: String

    fun createLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdLoader2

    fun createAdAdapter(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener): AdCallback
}
