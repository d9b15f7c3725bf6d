/*
 * Declares a singleton BannerAd constructed with the string "asmr_download_nab".
 */
package asmr

import com.bralerix.app.ad.BannerAd

object AsmrDownload : BannerAd("asmr_download_nab")
