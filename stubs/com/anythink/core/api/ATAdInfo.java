// Stand-in for the TopOn (AnyThink) SDK (com.anythink, served only by its vendor repository): only the
// members the app calls. Loads succeed on the next main-loop turn; every impression pays 0.001 USD.
package com.anythink.core.api;

/** What an impression reports; the stand-in serves every ad itself (network firm id 0). */
public class ATAdInfo {
    private final String placementId;
    private final String format;

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    public Double getPublisherRevenue() {
        return 0.001;
    }

    public String getCurrency() {
        return "USD";
    }

    public String getNetworkName() {
        return "TopOn";
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getFormat() {
        return format;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getTopOnAdFormat() {
        return format;
    }

    @Override
    public String toString() {
        return "ATAdInfo(" + format + ", " + placementId + ")";
    }
}
