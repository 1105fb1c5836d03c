/*
 * Wraps the FirebaseAnalytics instance for the given context and forwards each named event with
 * its parameter bundle to it. The Kotlin parameter checks reject a null context, event or bundle
 * before any call is made.
 */
package com.garverel.glimmer.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsLogger {

    private final FirebaseAnalytics analytics;

    public AnalyticsLogger(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    public final void logEvent(String event, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(bundle, "bundle");

        analytics.logEvent(event, bundle);
    }
}
