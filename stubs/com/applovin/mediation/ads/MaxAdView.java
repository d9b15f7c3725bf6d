// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members the app calls.
// Loads succeed on the next main-loop turn and every impression pays a small fixed amount.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.StandInAd;

/** A banner or MREC: loading fills it with a plain "Ad" label; it pays once, when first on screen. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandInAd pendingImpression;

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Without a listener, this stub stops here and loads nothing, so no label appears and
            // nothing is paid. The real SDK loads whether or not a listener is set.
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, StandInAd.invalidRequest());
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.LTGRAY);
            label.setMinHeight((int) ((format == MaxAdFormat.MREC ? 250 : 50) * getResources().getDisplayMetrics().density));
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            pendingImpression = new StandInAd(adUnitId, format);
            listener.onAdLoaded(pendingImpression);
            if (isAttachedToWindow()) {
                impression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    private void impression() {
        StandInAd ad = pendingImpression;
        pendingImpression = null;
        if (ad != null && revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    /**
     * Empty here because this stub never refreshes. The real MaxAdView reloads banners on a timer
     * by default, and this call stops that.
     */
    public void stopAutoRefresh() {
    }

    public void destroy() {
        removeAllViews();
        listener = null;
        revenueListener = null;
    }
}
