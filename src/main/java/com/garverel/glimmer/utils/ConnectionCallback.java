package com.garverel.glimmer.utils;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import d.a.m;

public final class ConnectionCallback implements BillingClientStateListener {

    final m emitter;

    ConnectionCallback(m emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (!emitter.c()) {
            emitter.a(new Throwable("disconnected"));
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (!emitter.c()) {
            Boolean bool = Boolean.TRUE;
            emitter.e(bool);
        }
    }
}
