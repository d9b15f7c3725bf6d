// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served by an open registry): only
// the members the app calls.
package com.google.ads.mediation.admob;

/** Names the AdMob network when extras are added to a request. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
