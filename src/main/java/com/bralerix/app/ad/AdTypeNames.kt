package com.bralerix.app.ad

/** The placement classes under the names some screens use for them. */
typealias FeedAd = BannerAd
typealias InterstitialAd = InterstitialAd2
typealias FullscreenAd = InterstitialAd2
typealias UnlockAd = InterstitialAd2
