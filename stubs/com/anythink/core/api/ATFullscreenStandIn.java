// Stand-in for the TopOn (AnyThink) SDK (com.anythink, served only by its vendor repository): only the
// members the app calls. Loads succeed on the next main-loop turn; every impression pays 0.001 USD.
package com.anythink.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * What the stand-in fullscreen formats share: a load that readies one ad on the next main-loop
 * turn for a non-empty placement id, and a show that opens ATFullscreenActivity, pays once and
 * reports show and close through the format listener.
 */
public abstract class ATFullscreenStandIn {
    protected final String placementId;
    private final String format;
    private ATAdRevenueListener revenueListener;
    private boolean ready;

    protected ATFullscreenStandIn(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);

    protected abstract void onShown(ATAdInfo info);

    protected abstract void onClosed(ATAdInfo info);

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    protected void requestAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                onLoadFailed(new AdError("2001", "placement id is empty"));
                return;
            }
            ready = true;
            onLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    protected void open(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, format);
        ATFullscreenActivity.open(activity, new ATFullscreenActivity.Host() {
            @Override
            public void onShown() {
                ATFullscreenStandIn.this.onShown(info);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(info);
                }
            }

            @Override
            public void onClosed() {
                ATFullscreenStandIn.this.onClosed(info);
            }
        });
    }
}
