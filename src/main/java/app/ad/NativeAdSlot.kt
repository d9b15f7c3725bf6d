/*
 * A single shared banner ad slot object, built on BannerAd with a fixed key.
 */
package app.ad

import com.bralerix.app.ad.BannerAd

object NativeAdSlot : BannerAd("dl_bo_nab")
