package highlightads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "highlight_detail_na".
 */
object HighlightDetailAd : BannerAd("highlight_detail_na")
