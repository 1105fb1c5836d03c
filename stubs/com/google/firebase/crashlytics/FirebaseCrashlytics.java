/*
 * Stand-in for Firebase Crashlytics, which can't be had here.
 * recordException and log write to logcat (tag "FirebaseCrashlytics").
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recordException " + throwable, throwable);
    }

    public void log(String message) {
        Log.i(TAG, "log " + message);
    }
}
