package ads;

import android.app.Activity;

import com.kk.adpack.config.AdUnit;

import app.ad.callback.FullscreenAdCallback;
import app.ad.model.Ad;

/**
 * A loaded ad shown full screen (interstitial, app open, rewarded). Its callback hears show,
 * show failure and close; rewarded formats report the reward through onAdLoaded, before close.
 */
public abstract class AdConfig2 extends Ad {
    /** sdkAd is the SDK's ad object, which the subclass keeps and shows. */
    protected AdConfig2(Object sdkAd, String oid, AdUnit adUnit) {
        super(oid, adUnit);
    }

    public abstract void show(Activity activity, FullscreenAdCallback callback);
}
