/*
 * Base TopOn loader that reads the placement and scenario ids from the AdUnit once, then logs them
 * after the base class's load has run.
 */
package topon

import android.app.Activity
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import com.kk.adpack.config.AdUnit
import loader.AdLoaderBase

internal open class TopOnLoader(
    oid: String,
    adUnit: AdUnit,
    adUnitListener: AdUnitListener
) : AdLoaderBase(oid, adUnit, adUnitListener) {

    protected val placementId: String = adUnit.value

    protected val scenarioId: String = adUnit.scenarioId

    override fun load(activity: Activity) {
        super.load(activity)
        AdLogger.info { "TopOnLoader load placementId: $placementId , scenarioId = $scenarioId" }
    }
}
