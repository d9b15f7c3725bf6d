package ads.list

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "widget_list_ad_placement_na".
 */
object WidgetListAdPlacement : BannerAd("widget_list_ad_placement_na")
