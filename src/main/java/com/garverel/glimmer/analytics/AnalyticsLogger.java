package com.garverel.glimmer.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import f.l.b.c_2;

public final class AnalyticsLogger {

    private final FirebaseAnalytics analytics;

    public AnalyticsLogger(Context context) {
        c_2.e(context, "context");

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);

        c_2.d(instance, "FirebaseAnalytics.getInstance(context)");
        this.analytics = instance;
    }

    public final void logEvent(String event, Bundle bundle) {
        c_2.e(event, "event");
        c_2.e(bundle, "bundle");

        analytics.logEvent(event, bundle);
    }
}
