// Stand-in for the TopOn (AnyThink) SDK (com.anythink, served only by its vendor repository): only the
// members the app calls. Loads succeed on the next main-loop turn; every impression pays 0.001 USD.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

import java.util.Map;

/** A banner: loading fills it with a plain "Ad" label; each load pays once, when first on screen. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdSourceStatusListener sourceStatusListener;
    private ATAdInfo pendingImpression;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Ignores its argument here, as setLocalExtra below does; the SDK keeps both.
     */
    public void setShowConfig(ATShowConfig showConfig) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        this.sourceStatusListener = listener;
    }

    /**
     * Requests from no ad network: on the next main-loop turn an empty placement id fails with
     * code 2001, else a fixed grey "Ad" label fills the banner.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                listener.onBannerFailed(new AdError("2001", "placement id is empty"));
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.LTGRAY);
            label.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            pendingImpression = new ATAdInfo(placementId, "Banner");
            listener.onBannerLoaded();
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
        ATAdInfo info = pendingImpression;
        pendingImpression = null;
        if (info == null) {
            return;
        }
        if (sourceStatusListener != null) {
            sourceStatusListener.onAdSourceLoadFilled(info);
        }
        if (listener != null) {
            listener.onBannerShow(info);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(info);
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
        revenueListener = null;
    }
}
