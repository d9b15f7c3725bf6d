/*
 * Singleton BannerAd with oid "widget_bo_na"; all behaviour comes from BannerAd.
 */
package app.widget

import com.bralerix.app.ad.BannerAd

object WidgetBoNa : BannerAd(oid = "widget_bo_na")
