// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served by an open registry): only
// the members the app calls.
package com.google.android.gms.ads;

import android.os.Bundle;

/** An ad request. The stand-in's ads take no network extras, so none are kept. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
