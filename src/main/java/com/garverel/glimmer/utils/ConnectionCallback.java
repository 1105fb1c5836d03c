/*
 * Turns a billing client connection into events on an RxJava emitter: a finished setup pushes
 * TRUE, and a service disconnect pushes an error. PurchaseManager creates it when its shared
 * connection starts.
 */
package com.garverel.glimmer.utils;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import io.reactivex.ObservableEmitter;

public final class ConnectionCallback implements BillingClientStateListener {

    final ObservableEmitter<Boolean> emitter;

    ConnectionCallback(ObservableEmitter<Boolean> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The isDisposed checks skip emitting once the subscriber has gone. After onError the
        // emitter counts as disposed, so later callbacks emit nothing.
        if (!emitter.isDisposed()) {
            emitter.onError(new Throwable("disconnected"));
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (!emitter.isDisposed()) {
            Boolean bool = Boolean.TRUE;
            emitter.onNext(bool);
        }
    }
}
