// Stand-in for the TopOn (AnyThink) SDK (com.anythink, served only by its vendor repository): only the
// members the app calls. Loads succeed on the next main-loop turn; every impression pays 0.001 USD.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullscreenStandIn;
import com.anythink.core.api.AdError;

/** The splash is shown as the plain fullscreen screen; the container is not used. */
public class ATSplashAd extends ATFullscreenStandIn {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        super(placementId, "Splash");
        this.listener = listener;
    }

    public void loadAd() {
        requestAd();
    }

    public void show(Activity activity, ViewGroup container) {
        open(activity);
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onAdLoaded(false);
    }

    @Override
    protected void onLoadFailed(AdError error) {
        if (listener != null) listener.onNoAdError(error);
    }

    @Override
    protected void onShown(ATAdInfo info) {
        if (listener != null) listener.onAdShow(info);
    }

    @Override
    protected void onClosed(ATAdInfo info) {
        if (listener != null) listener.onAdDismiss(info);
    }
}
