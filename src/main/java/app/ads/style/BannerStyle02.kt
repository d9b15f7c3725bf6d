/*
 * Banner style built on layout q; the getters give the ids of the rating, headline, call-to-action
 * and store views in it.
 */
package app.ads.style

import com.kk.adpack.style.R
import adstyle.AdStyle

class BannerStyle02 : AdStyle {
    override fun getLayoutId(): Int {
        return R.layout.q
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
         * Returns a new, stateless instance on every call.
         */
        fun create(): BannerStyle02 {
            return BannerStyle02()
        }
    }
}
