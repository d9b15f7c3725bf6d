package adplacement

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "avatar_banner_na".
 */
object AvatarBannerAd : BannerAd("avatar_banner_na")
