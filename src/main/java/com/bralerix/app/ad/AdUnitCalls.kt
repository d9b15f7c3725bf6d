package com.bralerix.app.ad

import android.app.Activity
import android.view.ViewGroup

// The placement calls for placements held in nullable references: a missing placement loads and
// shows nothing. (On a placement itself the members of AdUnit2, BannerAd and InterstitialAd2 apply.)

fun AdUnit2?.loadAd2(activity: Activity) {
    this?.loadAd2(activity)
}

fun AdUnit2?.preload(activity: Activity) {
    this?.preload(activity)
}

fun AdUnit2?.preloadAd(activity: Activity) {
    this?.preloadAd(activity)
}

fun AdUnit2?.loadAdWithCallback(activity: Activity) {
    this?.loadAdWithCallback(activity)
}

fun BannerAd?.loadAd(viewGroup: ViewGroup, activity: Activity) = this?.loadAd(viewGroup, activity)

fun BannerAd?.showBanner(viewGroup: ViewGroup, activity: Activity) = this?.showBanner(viewGroup, activity)

fun BannerAd?.showAdInContainer(viewGroup: ViewGroup, activity: Activity) = this?.showAdInContainer(viewGroup, activity)

fun BannerAd?.loadBannerAd(viewGroup: ViewGroup, activity: Activity, force: Boolean) =
    this?.loadBannerAd(viewGroup, activity, force)

fun BannerAd?.loadBanner(viewGroup: ViewGroup, activity: Activity, force: Boolean) =
    this?.loadBanner(viewGroup, activity, force)

fun BannerAd?.show(viewGroup: ViewGroup, activity: Activity) = this?.show(viewGroup, activity)

fun InterstitialAd2?.showAd(activity: Activity): Boolean = this?.showAd(activity) ?: false
