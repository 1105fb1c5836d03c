/*
 * A single shared, stateless listener for consume requests; it ignores the result and the token
 * and only writes a debug log.
 */
package com.garverel.glimmer.utils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

final class ConsumeCallback implements ConsumeResponseListener {

    public final static ConsumeCallback INSTANCE = new ConsumeCallback();

    @Override
    public void onConsumeResponse(BillingResult billingResult, String outToken) {
        timber.log.Timber.d("purchase consumed");
    }

}
