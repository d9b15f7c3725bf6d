/*
 * AdStyle for banner layout B, giving view ids for rating, headline, call to action, store and, in
 * addition, advertiser.
 */
package app.ads.style

import com.kk.adpack.style.R
import adstyle.AdStyle

class BannerStyle13 : AdStyle {
    override fun getLayoutId(): Int {
        return R.layout.B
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
    /**
     * Extra override: the advertiser view is found by id m.
     */
    override fun getAdvertiserId(): Int {
        return R.id.m
    }
    override fun getStoreId(): Int {
        return R.id.d
    }

    companion object {
        fun create(): BannerStyle13 {
            return BannerStyle13()
        }
    }
}
