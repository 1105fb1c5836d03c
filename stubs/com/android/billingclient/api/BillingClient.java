/*
 * Stand-in for Google Play Billing 3.x (com.android.billingclient), which can't be had here.
 * It answers unpaid: nothing is owned and every billing flow ends USER_CANCELED without a purchase.
 * Listeners are answered at once, on the caller's thread. State is static, shared by all clients;
 * only a test may change it, through the *ForTest hooks (the app never calls them).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even without a listener or enablePendingPurchases(), unlike Play Billing, which
         * throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static volatile boolean available = true;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: owns sku as a PURCHASED, not yet acknowledged purchase. */
    public static Purchase ownForTest(String sku) {
        Purchase purchase = new Purchase(sku);
        synchronized (owned) {
            owned.add(purchase);
        }
        return purchase;
    }

    /** Test hook: false makes the billing service unavailable to every client. */
    public static void setAvailableForTest(boolean on) {
        available = on;
    }

    /** Test hook: back to the default, available and nothing owned. */
    public static void resetForTest() {
        synchronized (owned) {
            owned.clear();
        }
        available = true;
    }

    private static BillingResult result(int code) {
        return new BillingResult(available ? code : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static Purchase find(String token) {
        if (!available) {
            return null;
        }
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    public void startConnection(BillingClientStateListener listener) {
        // as Play does where billing can't be had: setup finishes with an error code
        listener.onBillingSetupFinished(new BillingResult(available ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!available) {
            // Unlike Play Billing's, this result has no response code; an unavailable service
            // shows only as a null list.
            return new Purchase.PurchasesResult(null);
        }
        synchronized (owned) {
            return new Purchase.PurchasesResult(new ArrayList<>(owned));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK);
        List<SkuDetails> list = null;
        if (result.getResponseCode() == BillingResponseCode.OK) {
            list = new ArrayList<>();
            for (String sku : params.skus) {
                list.add(new SkuDetails(sku));
            }
        }
        listener.onSkuDetailsResponse(result, list);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = result(BillingResponseCode.USER_CANCELED);
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = find(params.token);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        listener.onAcknowledgePurchaseResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = find(params.token);
        synchronized (owned) {
            owned.remove(purchase);
        }
        listener.onConsumeResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.token);
    }
}
