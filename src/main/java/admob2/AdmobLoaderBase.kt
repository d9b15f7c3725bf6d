/*
 * Gates each AdMob load on SDK initialization: the final load runs the base load first, fails with
 * a fixed message when AdManager's manager is uninitialized, and otherwise calls the subclass's
 * loadAd3.
 */
package admob2

import android.app.Activity
import app.ad.callback.AdUnitListener
import com.kk.adpack.config.AdUnit
import loader.AdLoaderBase
import manager.AdManager

@Suppress("MemberVisibilityCanBePrivate")
internal abstract class AdmobLoaderBase(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) : AdLoaderBase(oid, adUnit, adUnitListener) {

    final override fun load(activity: Activity) {
        super.load(activity)
        val mgr = AdManager.manager
        if (!mgr.isInitialized()) {
            notifyFailed("Admob SDK NOT Initialed")
            return
        }
        loadAd3(activity)
    }

    protected abstract fun loadAd3(activity: Activity)
}
