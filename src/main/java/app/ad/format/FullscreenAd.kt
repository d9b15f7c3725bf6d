package app.ad.format

/** The fullscreen ad model under the name the TopOn wrappers use. */
typealias FullscreenAd = ads.AdConfig2
