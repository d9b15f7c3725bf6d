package ads.page

import ads.placement.StDetailNativePlacement
import ads.placement.StUnlockNativePlacement
import ads.placement.StUnlockRewardedPlacement
import android.app.Activity
import app.widget.WidgetBoNa
import app.widget.WidgetUnlockRw
import keyboard.ad.KeyboardDetailNativeAd
import keyboard.ad.KeyboardUnlockRewardAd
import nab.lock.LockDetailNab
import nab.lock.LockUnlockRw

/**
 * Preloads the ads that a theme pack's tabs show, so each tab opens with its native ad and its
 * unlock video ready: the pack tabs of the detail page (initAds) and the super theme page (prepare).
 */
object ThemePackPageHelper {

    fun initAds(activity: Activity) {
        listOf(LockDetailNab, LockUnlockRw, KeyboardDetailNativeAd, KeyboardUnlockRewardAd, WidgetBoNa, WidgetUnlockRw)
            .forEach { it.loadAd(activity) }
    }

    fun loadAdWithCallback(activity: Activity) = initAds(activity)

    fun prepare(activity: Activity) {
        listOf(StDetailNativePlacement, StUnlockNativePlacement, StUnlockRewardedPlacement)
            .forEach { it.loadAd(activity) }
    }
}
