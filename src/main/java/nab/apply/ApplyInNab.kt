package nab.apply

import com.bralerix.app.ad.BannerAd

/**
 * Singleton subclass of BannerAd constructed with the key "apply_in_nab".
 */
object ApplyInNab: BannerAd("apply_in_nab") {
}
