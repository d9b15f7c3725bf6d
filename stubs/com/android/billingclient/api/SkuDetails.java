// Stand-in for Google Play Billing (com.android.billingclient.api.SkuDetails): a product's store
// listing, read from its JSON as the real class does; only the members the app calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** The formatted price, e.g. "$2.99". */
    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    /** ISO 8601 period, e.g. "P1W", "P1M", "P1Y". */
    public String getSubscriptionPeriod() {
        return json.optString("subscriptionPeriod");
    }
}
