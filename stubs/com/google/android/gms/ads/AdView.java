// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served by an open registry): only
// the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: loading fills it with a plain "Ad" label; each load pays once, when first on screen. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private boolean impressionPending;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    /**
     * Unlike the real SDK, no request is sent: on the next main-loop turn a grey "Ad" label fills
     * the view, and with no AdListener set nothing loads at all.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: ad unit id and ad size must be set"));
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.LTGRAY);
            label.setMinHeight(adSize.getHeightInPixels(getContext()));
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            impressionPending = true;
            adListener.onAdLoaded();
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

    /**
     * Each load pays a fixed 1000 micros once, when attached or at load if already attached, not a
     * served ad's real value.
     */
    private void impression() {
        if (!impressionPending) {
            return;
        }
        impressionPending = false;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(AdValue.STAND_IN_MICROS));
        }
    }

    public void destroy() {
        removeAllViews();
        adListener = null;
        paidListener = null;
    }
}
