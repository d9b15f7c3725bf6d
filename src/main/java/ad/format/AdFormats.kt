package ad.format

/**
 * Format codes: 0 interstitial, 1 app open (splash), 2 rewarded, 3 rewarded interstitial shown
 * full screen; 4 native, 5 MREC, 6 banner shown in a container.
 */
fun Int.isFullscreen(): Boolean = this in 0..3
