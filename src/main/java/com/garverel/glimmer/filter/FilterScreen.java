/*
 * Builds the filter settings screen, inflating its layout once and wiring its views to the shared
 * intensity store from DreamingApplication. bind subscribes each button, the intensity seekbar and
 * the store's temperature stream, collecting all subscriptions in one CompositeDisposable that
 * unbind clears, so the two calls are meant to alternate. Taps on the three temperature buttons
 * toggle the stored temperature, and each emission of the temperature stream redraws the buttons
 * and seekbar through refreshViews. The remaining controls open the store listing, start a bug
 * report mail, or load a billing product and launch a purchase flow. attachTo moves the same root
 * view between containers.
 */
package com.garverel.glimmer.filter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.SkuDetails;
import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.R;
import com.garverel.glimmer.ViewIds;
import com.garverel.glimmer.feedback.FeedbackMailer;
import com.garverel.glimmer.rxview.RxViewKt;
import com.garverel.glimmer.widgets.CustomSeekbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.cache.clicks.UnitConsumer;
import app.cache.view.RxView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

public final class FilterScreen {
    /**
     * Shared model read and written by the handlers; its temperature stream drives refreshViews.
     */
    private final IntensityStore settings;
    private final LayoutInflater inflater;
    private final AppCompatActivity activity;
    /**
     * Holds the subscriptions made by bind and donate; clear rather than dispose keeps it usable
     * for a later bind.
     */
    private final CompositeDisposable disposables;
    /**
     * Inflated without a parent; it is shown only after attachTo adds it to a container.
     */
    private final View rootView;

    private final void applyIntensity(float intensity) {
        this.settings.setIntensity(intensity);
    }

    /**
     * Makes the temperature buttons toggles, so tapping the selected one turns the filter off.
     * With CANDLE stored, tapping CANDLE stores NONE, while tapping SUNSET stores SUNSET.
     */
    private final void selectTemperature(Temperature temperature) {
        if (this.settings.getTemperature() == temperature) {
            this.settings.setTemperature(Temperature.NONE);
        } else {
            this.settings.setTemperature(temperature);
        }
    }

    private final void sendMail() {
        try {
            FeedbackMailer.instance.sendBugReport(this.activity);
        } catch (Throwable ignored) {
            // failures are ignored
        }
    }

    private final void donate() {
        // Asks the billing manager for the product with this id; the Maybe either emits its
        // details, fails, or completes empty.
        io.reactivex.Maybe<SkuDetails> skuLoaded = DreamingApplication.Companion.getBillingManager().loadSkus("coffee_2");

        class SkuLoadedHandler extends Lambda<Unit> implements Function1<SkuDetails, Unit> {
            SkuLoadedHandler() {
                super(1);
            }

            @Override
            public Unit invoke(SkuDetails p1) {
                onSkuLoaded(p1);
                return Unit.INSTANCE;
            }

            /**
             * Hands the loaded product to the billing manager, which starts the purchase flow over
             * the activity captured from the enclosing screen.
             */
            public final void onSkuLoaded(SkuDetails it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                Timber.d("billing sku loaded  " + it);
                DreamingApplication.Companion.getBillingManager().launchBillingFlow(activity, it);
            }
        }

        SkuLoadedHandler skuLoadedHandler = new SkuLoadedHandler();

        class PurchaseErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
            PurchaseErrorHandler() {
                super(1);
            }

            @Override
            public Unit invoke(Throwable p1) {
                onPurchaseError(p1);
                return Unit.INSTANCE;
            }

            /**
             * Reached when loading the product fails; logs to Timber and Crashlytics and tells the
             * user with a short toast.
             */
            public final void onPurchaseError(Throwable it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                Timber.e("billing purchase failed " + it);
                FirebaseCrashlytics.getInstance().log("load Skus failed");
                Toast.makeText(activity, R.string.purchase_error, Toast.LENGTH_SHORT).show();
            }
        }

        PurchaseErrorHandler purchaseErrorHandler = new PurchaseErrorHandler();
        // subscribes with the default completion handler
        this.disposables.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(skuLoaded, purchaseErrorHandler, () -> Unit.INSTANCE, skuLoadedHandler));
    }

    private final void requestOverlayPermission() {
        // Before Android M overlay permission is granted at install, so there is nothing to ask
        // for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this.rootView.getContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.activity.getPackageName()));
                // Opens the system overlay settings page for this package; the result comes back
                // to the activity under request code 1234.
                this.activity.startActivityForResult(intent, 1234);
            }

        }
    }

    private final void openStore() {
        String appPackageName = this.activity.getPackageName();

        try {
            // Tries the store app through the market scheme first; when no activity handles it,
            // startActivity throws ActivityNotFoundException and the web listing is opened
            // instead.
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException notFound) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

    /**
     * Same version and permission test as requestOverlayPermission, returned so refreshViews can
     * decide whether to ask.
     */
    private final boolean needsOverlayPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this.rootView.getContext());
    }

    /**
     * Redraws the screen from the stored temperature alone, so it can run on every stream emission
     * without tracking the previous state.
     */
    private final void refreshViews() {
        Temperature temperature = this.settings.getTemperature();
        ImageView button = this.rootView.findViewById(ViewIds.filter_screen_button_candle);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.filter_screen_button_candle");
        // At most one of the three buttons ends up selected, and none when the temperature is
        // NONE.
        button.setSelected(temperature == Temperature.CANDLE);
        button = this.rootView.findViewById(ViewIds.filter_screen_light_bulb);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.filter_screen_light_bulb");
        button.setSelected(temperature == Temperature.LIGHT_BULB);
        button = this.rootView.findViewById(ViewIds.filter_screen_sunset);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.filter_screen_sunset");
        button.setSelected(temperature == Temperature.SUNSET);
        // With a temperature chosen the intensity controls fade in and the seekbar accepts input;
        // with NONE they fade out and the seekbar is disabled.
        if (temperature != Temperature.NONE) {
            this.rootView.findViewById(ViewIds.filter_screen_intensity_seekbar).animate().alpha(1.0F);
            this.rootView.findViewById(ViewIds.filter_screen_temperature_value).animate().alpha(1.0F);
            this.rootView.findViewById(ViewIds.filter_screen_intensity_label).animate().alpha(1.0F);
            CustomSeekbar seekbar = this.rootView.findViewById(ViewIds.filter_screen_intensity_seekbar);
            Intrinsics.checkExpressionValueIsNotNull(seekbar, "rootView.filter_screen_intensity_seekbar");
            seekbar.setEnabled(true);
            TextView valueView = this.rootView.findViewById(ViewIds.filter_screen_temperature_value);
            Intrinsics.checkExpressionValueIsNotNull(valueView, "rootView.filter_screen_temperature_value");
            // Shows the colour temperature label of the choice, such as 1500K for CANDLE.
            valueView.setText(temperature.getLabel());
            // Without overlay permission the tint window cannot be added, so the user is sent to
            // grant it and the choice is reset to NONE; after granting, the button must be tapped
            // again.
            if (needsOverlayPermission()) {
                requestOverlayPermission();
                this.settings.setTemperature(Temperature.NONE);
            }

        } else {
            this.rootView.findViewById(ViewIds.filter_screen_intensity_seekbar).animate().alpha(0.0F);
            this.rootView.findViewById(ViewIds.filter_screen_temperature_value).animate().alpha(0.0F);
            this.rootView.findViewById(ViewIds.filter_screen_intensity_label).animate().alpha(0.0F);
            CustomSeekbar seekbar = this.rootView.findViewById(ViewIds.filter_screen_intensity_seekbar);
            Intrinsics.checkExpressionValueIsNotNull(seekbar, "rootView.filter_screen_intensity_seekbar");
            seekbar.setEnabled(false);
        }
    }

    /**
     * A view can have only one parent and addView throws if it already has one, so the root is
     * detached from any previous container first; calling with its current parent simply re-adds
     * it.
     */
    public final void attachTo(ViewGroup newParent) {
        Intrinsics.checkParameterIsNotNull(newParent, "newParent");
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }

        newParent.addView(this.rootView);
    }

    /**
     * Each call adds a fresh set of subscriptions; calling it twice without unbind in between
     * would run each handler twice per event.
     */
    public final void bind() {
        Timber.d("bind");
        ImageView button = this.rootView.findViewById(ViewIds.filter_screen_button_candle);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.filter_screen_button_candle");
        // RxViewKt.clicks lets through one tap per 200 ms, so a double tap does not toggle the
        // temperature on and straight back off.
        this.disposables.add(RxViewKt.clicks(button).subscribe(new Consumer() {
            @Override
            public final void accept(Object it) {
                selectTemperature(Temperature.CANDLE);
            }
        }));
        button = this.rootView.findViewById(ViewIds.filter_screen_light_bulb);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.filter_screen_light_bulb");
        this.disposables.add(RxViewKt.clicks(button).subscribe(new Consumer() {
            @Override
            public final void accept(Object it) {
                selectTemperature(Temperature.LIGHT_BULB);
            }
        }));
        button = this.rootView.findViewById(ViewIds.filter_screen_sunset);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.filter_screen_sunset");
        this.disposables.add(RxViewKt.clicks(button).subscribe(new Consumer() {
            @Override
            public final void accept(Object it) {
                selectTemperature(Temperature.SUNSET);
            }
        }));
        CustomSeekbar intensitySeekbar = this.rootView.findViewById(ViewIds.filter_screen_intensity_seekbar);
        Intrinsics.checkExpressionValueIsNotNull(intensitySeekbar, "rootView.filter_screen_intensity_seekbar");
        // Progress arrives already scaled to 0..1 by SeekBarProgressListener and is stored as the
        // intensity.
        this.disposables.add(RxViewKt.progress(intensitySeekbar).subscribe(new Consumer<Float>() {
            @Override
            public final void accept(Float it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                applyIntensity(it);
            }
        }));
        RelativeLayout rateButton = this.rootView.findViewById(ViewIds.filter_screen_rate_button);
        Intrinsics.checkExpressionValueIsNotNull(rateButton, "rootView.filter_screen_rate_button");
        // These clicks come from RxView directly, without the 200 ms throttle used for the
        // temperature buttons.
        Observable rateClickedOnly = RxView.clicks(rateButton).map(UnitConsumer.instance);
        Intrinsics.checkExpressionValueIsNotNull(rateClickedOnly, "RxView.clicks(this).map(VoidToUnit)");
        this.disposables.add(rateClickedOnly.subscribe(new Consumer<Unit>() {
            @Override
            public final void accept(Unit it) {
                openStore();
            }
        }));
        button = this.rootView.findViewById(ViewIds.filter_screen_mail);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.filter_screen_mail");
        Observable stream = RxView.clicks(button).map(UnitConsumer.instance);
        Intrinsics.checkExpressionValueIsNotNull(stream, "RxView.clicks(this).map(VoidToUnit)");
        this.disposables.add(stream.subscribe(new Consumer<Unit>() {
            @Override
            public final void accept(Unit it) {
                sendMail();
            }
        }));
        RelativeLayout donateContainer = this.rootView.findViewById(ViewIds.filter_screen_donate_container);
        Intrinsics.checkExpressionValueIsNotNull(donateContainer, "rootView.filter_screen_donate_container");
        stream = RxView.clicks(donateContainer).map(UnitConsumer.instance);
        Intrinsics.checkExpressionValueIsNotNull(stream, "RxView.clicks(this).map(VoidToUnit)");
        this.disposables.add(stream.subscribe(new Consumer<Unit>() {
            @Override
            public final void accept(Unit it) {
                donate();
            }
        }));
        // The handler ignores the emitted value and rereads the store in refreshViews.
        stream = this.settings.getTemperatureStream();
        this.disposables.add(stream.subscribe(new Consumer<Temperature>() {
            @Override
            public final void accept(Temperature it) {
                refreshViews();
            }
        }));
        TextView mailText = this.rootView.findViewById(ViewIds.filter_screen_mail_text);
        Intrinsics.checkExpressionValueIsNotNull(mailText, "rootView.filter_screen_mail_text");
        // Lets links inside the mail text respond to taps.
        mailText.setMovementMethod(LinkMovementMethod.getInstance());

        // Restores the seekbar from the stored intensity after the progress subscription exists;
        // with intensity 0.5 and max 100 the progress becomes 50, which, if it changed, the
        // listener feeds back as 0.5.
        intensitySeekbar.setProgress((int) (this.settings.getIntensity() * intensitySeekbar.getMax()));

    }

    public final View getRootView() {
        return this.rootView;
    }

    public final void unbind() {
        Timber.d("unbind");
        // clear disposes every subscription but keeps the composite open, so bind may be called
        // again afterwards.
        this.disposables.clear();
    }

    public FilterScreen(AppCompatActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.rootView = this.inflater.inflate(R.layout.layout_screen_filter, null, false);
        this.disposables = new CompositeDisposable();
        this.settings = DreamingApplication.Companion.getFilterModel();

    }
}
