package com.garverel.glimmer.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsTree extends g.a.a_2.b_2 {
    @Override
    protected void j(int priority, String tag, String message, Throwable t) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }
        if (priority == Log.WARN || priority == Log.ERROR) {

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

            crashlytics.recordException(new LogException(message));
        }

    }

    public static final class LogException extends Exception {
        public LogException(String message) {
            super(message);
        }
    }
}
