/*
 * Timber tree that forwards warning and error logs to Crashlytics as non-fatal exceptions that
 * carry only the message. Verbose and debug logs return early, and other priorities such as info
 * record nothing.
 */
package com.garverel.glimmer.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsTree extends timber.log.Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }
        if (priority == Log.WARN || priority == Log.ERROR) {

            FirebaseCrashlytics.getInstance().recordException(new LogException(message));
        }

    }

    public static final class LogException extends Exception {
        public LogException(String message) {
            super(message);
        }
    }
}
