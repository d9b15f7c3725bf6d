// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members the app calls.
// Loads succeed on the next main-loop turn and every impression pays a small fixed amount.
package com.applovin.mediation;

/** The ad every stand-in load delivers: served by AppLovin itself, paying 0.001 USD. */
public final class StandInAd implements MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public StandInAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public double getRevenue() {
        return 0.001;
    }

    @Override
    public String toString() {
        return "MaxAd(" + format + ", " + adUnitId + ")";
    }

    /** The error for a request without an ad unit id. */
    public static MaxError invalidRequest() {
        return new MaxError() {
            @Override
            public int getCode() {
                return -5001;
            }

            @Override
            public String getMessage() {
                return "Invalid ad unit id";
            }
        };
    }
}
