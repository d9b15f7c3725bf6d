// Stand-in for the TopOn (AnyThink) SDK (com.anythink, served only by its vendor repository): only the
// members the app calls. Loads succeed on the next main-loop turn; every impression pays 0.001 USD.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

/** A native ad with plain placeholder texts; it pays once, when its prepared view is first on screen. */
public class NativeAd {
    private final String placementId;
    private ATAdRevenueListener revenueListener;
    private boolean paid;

    NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescriptionText() {
        return "Sponsored";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /** Binds the ad to the view that shows it. */
    public void prepare(View view) {
        if (view.isAttachedToWindow()) {
            impression();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                impression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void impression() {
        if (paid) {
            return;
        }
        paid = true;
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(new ATAdInfo(placementId, "Native"));
        }
    }

    public void destory() {
        revenueListener = null;
    }
}
