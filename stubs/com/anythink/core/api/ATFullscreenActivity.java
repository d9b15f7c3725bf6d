// Stand-in for the TopOn (AnyThink) SDK fullscreen ad screen: the same plain
// screen as the AdMob stand-in (shows "Ad" and a close button, tells its host when shown and closed).
package com.anythink.core.api;

import android.app.Activity;

import com.google.android.gms.ads.AdActivity;

public class ATFullscreenActivity extends AdActivity {

    public static void open(Activity from, Host host) {
        open(from, ATFullscreenActivity.class, host);
    }
}
