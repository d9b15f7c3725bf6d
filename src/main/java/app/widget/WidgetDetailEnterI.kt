/*
 * Singleton ConfigGatedInterstitialAd with oid "widget_detail_enter_i"; all behaviour is
 * inherited.
 */
package app.widget

import com.bralerix.app.ad.ConfigGatedInterstitialAd

object WidgetDetailEnterI : ConfigGatedInterstitialAd(oid = "widget_detail_enter_i")
