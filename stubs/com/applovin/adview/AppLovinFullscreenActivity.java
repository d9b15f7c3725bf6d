// Stand-in for the AppLovin MAX SDK fullscreen ad screen (com.applovin.adview.AppLovinFullscreenActivity): the same plain
// screen as the AdMob stand-in (shows "Ad" and a close button, tells its host when shown and closed).
package com.applovin.adview;

import android.app.Activity;

import com.google.android.gms.ads.AdActivity;

public class AppLovinFullscreenActivity extends AdActivity {

    public static void open(Activity from, Host host) {
        open(from, AppLovinFullscreenActivity.class, host);
    }
}
