// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served by an open registry): only
// the members the app calls.
package com.google.android.gms.ads;

/** A paid event value; the stand-in pays a small fixed amount per impression. */
public class AdValue {
    /** What one stand-in impression pays: 0.001 USD. */
    public static final long STAND_IN_MICROS = 1000L;

    private final long valueMicros;

    public AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return "USD";
    }
}
