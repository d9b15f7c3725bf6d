/*
 * Singleton BannerAd with oid "widget_unlock_na"; all behaviour comes from BannerAd.
 */
package app.widget

import com.bralerix.app.ad.BannerAd

object WidgetUnlockNa : BannerAd(oid = "widget_unlock_na")
