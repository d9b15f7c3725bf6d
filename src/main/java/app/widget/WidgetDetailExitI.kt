/*
 * Singleton ConfigGatedInterstitialAd with oid "widget_detail_exit_i"; all behaviour is inherited.
 */
package app.widget

import com.bralerix.app.ad.ConfigGatedInterstitialAd

object WidgetDetailExitI : ConfigGatedInterstitialAd(oid = "widget_detail_exit_i")
