package loader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.ad.callback.AdUnitListener
import com.kk.adpack.config.AdUnit

/** The loader of a unit no provider can load: every load fails, on the next main-loop turn, with the reason. */
class DefaultAdLoader(
    private val providerName: String,
    oid: String,
    adUnit: AdUnit,
    adUnitListener: AdUnitListener,
) : AdLoaderBase(oid, adUnit, adUnitListener) {

    override fun load(activity: Activity) {
        super.load(activity)
        Handler(Looper.getMainLooper()).post { onLoadError("$providerName: unsupported format ${adUnit.format}") }
    }
}
