// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members the app calls.
// Loads succeed on the next main-loop turn and every impression pays a small fixed amount.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StandInAd;

/**
 * What the stand-in fullscreen formats share: a load that readies one ad on the next main-loop
 * turn, and a show that opens AppLovinFullscreenActivity, pays once, and reports display and hide.
 */
public abstract class MaxFullscreenStandIn {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdRequestListener requestListener;
    private StandInAd ready;

    protected MaxFullscreenStandIn(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    protected MaxAdListener listener() {
        return listener;
    }

    protected void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setRequestListener(MaxAdRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void loadAd() {
        if (requestListener != null) {
            requestListener.onAdRequestStarted(adUnitId);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, StandInAd.invalidRequest());
                return;
            }
            ready = new StandInAd(adUnitId, format);
            listener.onAdLoaded(ready);
        });
    }

    public boolean isReady() {
        return ready != null;
    }

    /** Called just before the hide is reported (the rewarded format grants its reward here). */
    protected void beforeHide(StandInAd ad) {
    }

    public void showAd(Activity activity) {
        StandInAd ad = ready;
        ready = null;
        if (ad == null) {
            return;
        }
        AppLovinFullscreenActivity.open(activity, new AppLovinFullscreenActivity.Host() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }

            @Override
            public void onClosed() {
                beforeHide(ad);
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            }
        });
    }
}
