/*
 * Application subclass that, on creation, fills static fields that are later read across the app:
 * the context, billing manager, default shared preferences, filter model and analytics logger. The
 * sound player, settings and countdown timer are instead built when the class loads, so they exist
 * before onCreate. The nested AppComponent, reached through Companion, returns these objects. It
 * throws UninitializedPropertyAccessException if any field that onCreate sets is read while still
 * null.
 */
package com.garverel.glimmer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garverel.glimmer.analytics.AnalyticsLogger;
import com.garverel.glimmer.dreamingservice.SoundPlayer;
import com.garverel.glimmer.dreamingservice.timer.CountdownTimer;
import com.garverel.glimmer.filter.IntensityStore;
import com.garverel.glimmer.settings.TimerView;
import com.garverel.glimmer.utils.CrashlyticsTree;
import com.garverel.glimmer.utils.PurchaseManager;

public final class DreamingApplication extends Application {

    /**
     * Built through the public constructor that takes a null marker, which just calls the private
     * one.
     */
    public static final AppComponent Companion = new AppComponent(null);

    public static PurchaseManager billingManager;


    /**
     * Returns null until onCreate has run, whereas AppComponent.getTracker throws in that case.
     */
    public static final AnalyticsLogger getTracker() {
        return tracker;
    }

    public static AnalyticsLogger tracker;

    private static final SoundPlayer soundPlayer = new SoundPlayer();

    private static final TimerView settings = new TimerView();

    private static final CountdownTimer countdownTimer = new CountdownTimer();

    public static final TimerView getSettings() {
        return settings;
    }

    public static final SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public static final PurchaseManager getBillingManager() {
        return billingManager;
    }

    public static final CountdownTimer getCountdownTimer() {
        return countdownTimer;
    }

    public static final Context getContext() {
        return context;
    }

    public static Context context;

    public static final IntensityStore getFilterModel() {
        return filterModel;
    }

    public static IntensityStore filterModel;

    @Override
    public void onCreate() {
        super.onCreate();

        // register the logging tree
        timber.log.Timber.plant(new CrashlyticsTree());

        // Stores the application instance itself, which lives for the whole process. Until this
        // line runs, getContext returns null.
        context = this;

        // init paid features
        billingManager = new PurchaseManager(this);

        // init filter model
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preferences must be read just above, because the store is built from them. Both
        // preferences and filterModel stay null until onCreate.
        filterModel = new IntensityStore(preferences);

        // init analytics logger
        tracker = new AnalyticsLogger(getApplicationContext());
    }


    public static SharedPreferences preferences;


    public static final class AppComponent {
        private AppComponent() {}

        /**
         * Settings, the sound player and the countdown timer are created when the class loads and
         * are never null, so their getters return them without checks.
         */
        public final TimerView getSettings() {
            return DreamingApplication.getSettings();
        }

        /**
         * throwUninitializedPropertyAccessException throws when the context is null, so this
         * method either returns a non-null value or throws. The three getters below follow the
         * same pattern.
         */
        public final Context getContext() {
            Context context = DreamingApplication.getContext();
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            } else {
                return context;
            }
        }

        public final PurchaseManager getBillingManager() {
            PurchaseManager manager = DreamingApplication.getBillingManager();
            if (manager == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("billingManager");
                throw null;
            } else {
                return manager;
            }
        }

        public final IntensityStore getFilterModel() {
            IntensityStore model = DreamingApplication.getFilterModel();
            if (model == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("filterModel");
                throw null;
            } else {
                return model;
            }
        }

        public final SoundPlayer getSoundPlayer() {
            return DreamingApplication.getSoundPlayer();
        }

        public final CountdownTimer getCountdownTimer() {
            return DreamingApplication.getCountdownTimer();
        }

        public final AnalyticsLogger getTracker() {
            AnalyticsLogger logger = DreamingApplication.getTracker();
            if (logger == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tracker");
                throw null;
            } else {
                return logger;
            }
        }

        /**
         * The marker is ignored; this constructor only delegates to the private one.
         */
        public AppComponent(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
