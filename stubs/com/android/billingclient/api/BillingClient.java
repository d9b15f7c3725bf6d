// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient): only the members
// the app calls. It connects at once and answers on the caller's thread. Its catalogue is the app's
// subscription config (config key "subscribe_config"), as the store listing would mirror it; it holds
// no purchases, and a purchase flow ends with USER_CANCELED, so no purchase ever completes.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import config.ConfigStore;

public final class BillingClient {

    private static final String CATALOGUE_KEY = "subscribe_config";

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, whereas the Play Billing client uses it to connect to the Play
     * Store's billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : catalogue(params.type)) {
            if (params.skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(disconnected(), Collections.emptyList());
            return;
        }
        // The stand-in store holds no purchases.
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), Collections.emptyList());
    }

    /** Opens no sheet: the flow starts and then ends as if the user closed it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (params.skuDetails == null || !listed(params.skuDetails.getSku())) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase");
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "User canceled the purchase"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(ready
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with token " + params.purchaseToken)
                : disconnected());
    }

    private boolean listed(String sku) {
        for (SkuDetails details : catalogue(SkuType.SUBS)) {
            if (details.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /** Every product in the config, as store listings in US dollars. Only subscriptions are listed. */
    private static List<SkuDetails> catalogue(String type) {
        List<SkuDetails> list = new ArrayList<>();
        if (!SkuType.SUBS.equals(type)) {
            return list;
        }
        try {
            JSONArray subs = new JSONObject(ConfigStore.getInstance().getString(CATALOGUE_KEY)).getJSONArray("subs");
            for (int i = 0; i < subs.length(); i++) {
                JSONObject product = subs.getJSONObject(i);
                String price = product.getString("price");
                JSONObject listing = new JSONObject()
                        .put("productId", product.getString("sku"))
                        .put("type", SkuType.SUBS)
                        .put("price", price)
                        .put("price_amount_micros", Math.round(Double.parseDouble(price.replaceAll("[^0-9.]", "")) * 1_000_000))
                        .put("price_currency_code", "USD")
                        .put("subscriptionPeriod", isoPeriod(product.getInt("periodDays")));
                list.add(new SkuDetails(listing.toString()));
            }
        } catch (JSONException | NumberFormatException e) {
            // No usable config: the store lists nothing.
        }
        return list;
    }

    private static String isoPeriod(int days) {
        if (days % 365 == 0) return String.format(Locale.US, "P%dY", days / 365);
        if (days % 30 == 0) return String.format(Locale.US, "P%dM", days / 30);
        if (days % 7 == 0) return String.format(Locale.US, "P%dW", days / 7);
        return String.format(Locale.US, "P%dD", days);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This only returns the builder, and build() never checks whether it was called, whereas
         * the Play Billing builder throws when it was not.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
