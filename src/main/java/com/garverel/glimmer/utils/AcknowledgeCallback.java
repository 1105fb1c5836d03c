/*
 * Receives the billing library's answer to one acknowledge request and logs it against the
 * purchase's sku. Any response code other than OK gives an error log, and OK gives an info log.
 * PurchaseManager creates one of these for each purchase it acknowledges.
 */
package com.garverel.glimmer.utils;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {

    /**
     * Held only so that the log lines can name the sku.
     */
    final Purchase purchase;

    AcknowledgeCallback(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult it) {
        int responseCode = it.getResponseCode();

        if (responseCode != BillingClient.BillingResponseCode.OK) {
            timber.log.Timber.e("acknowledgePurchase failed " + purchase.getSku() + " " + it.getResponseCode() + " " + it);
        } else {
            timber.log.Timber.i("acknowledgePurchase success " + purchase.getSku() + " " + it.getResponseCode());
        }
    }
}
