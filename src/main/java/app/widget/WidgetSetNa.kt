/*
 * Singleton BannerAd with oid "widget_set_na"; all behaviour comes from BannerAd.
 */
package app.widget

import com.bralerix.app.ad.BannerAd

object WidgetSetNa : BannerAd(oid = "widget_set_na")
