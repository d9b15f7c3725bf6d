/*
 * Unlocks and applies a resource, exposes its banner and interstitial ads and its title, and takes
 * a download listener.
 */
package com.bralerix.app.main.keyboard.unlock

import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2

interface UnlockResourceController {
    fun unlockResource()

    fun applyResource()

    fun getEmbeddedAd(): BannerAd?

    fun getUnlockAd(): InterstitialAd2?

    fun setResourceListener(listener: UnlockDownloadListener?)

    fun getUnlockedTitle(): String?
}
