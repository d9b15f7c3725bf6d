/*
 * Host-side hooks for a mix feed: scroll state, feed ad and report labels.
 */
package com.bralerix.mix.list

import com.bralerix.app.ad.BannerAd

interface MixFeedCallback {

    fun onScrollStateChanged(newState: Int)

    fun getFeedAd(): BannerAd?

    fun getReportLayout(): String?

    fun getReportSource(): String?

}
