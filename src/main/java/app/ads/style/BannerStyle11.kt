/*
 * Banner style tied to layout z; the getters give the ids for rating, headline, call to action and
 * store.
 */
package app.ads.style

import com.kk.adpack.style.R
import adstyle.AdStyle

class BannerStyle11 : AdStyle {
    override fun getLayoutId(): Int {
        return R.layout.z
    }

    override fun getRatingId(): Int {
        return R.id.a
    }
    override fun getHeadlineId(): Int {
        return R.id.c
    }
    override fun getCallToActionId(): Int {
        return R.id.e
    }
    override fun getStoreId(): Int {
        return R.id.d
    }

    companion object {
        /**
         * Returns a new stateless instance whenever called.
         */
        fun create(): BannerStyle11 {
            return BannerStyle11()
        }
    }
}
