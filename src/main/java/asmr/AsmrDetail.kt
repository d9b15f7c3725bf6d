/*
 * Declares a singleton BannerAd constructed with the string "asmr_detail_na".
 */
package asmr

import com.bralerix.app.ad.BannerAd

object AsmrDetail : BannerAd("asmr_detail_na")
