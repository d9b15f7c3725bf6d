/*
 * Singleton InterstitialAd2 with oid "widget_unlock_rw"; all behaviour is inherited from it.
 */
package app.widget

import com.bralerix.app.ad.InterstitialAd2

object WidgetUnlockRw : InterstitialAd2(oid = "widget_unlock_rw")
