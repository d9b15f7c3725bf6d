/*
 * Singleton BannerAd with oid "widget_detail_nab"; all behaviour comes from BannerAd.
 */
package app.widget

import com.bralerix.app.ad.BannerAd

object WidgetDetailNab : BannerAd(oid = "widget_detail_nab")
