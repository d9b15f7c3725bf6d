package nab.lock

import com.bralerix.app.ad.BannerAd

/**
 * Singleton subclass of BannerAd constructed with the key "lock_detail_nab".
 */
object LockDetailNab : BannerAd("lock_detail_nab")
