package ad

import app.ad.model.AdView2
import com.kk.adpack.config.AdUnit

/** A container ad whose SDK view is given back through [release]. */
abstract class ViewAd(oid: String, adUnit: AdUnit) : AdView2(oid, adUnit) {
    abstract fun release()

    override fun destroy() = release()
}
