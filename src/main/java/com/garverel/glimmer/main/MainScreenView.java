/*
 * Builds and drives the main screen: it inflates the layout, wires each button's clicks to a
 * presenter, and implements the ThemeView callbacks the presenter uses to push state back. inflate
 * must run before anything else, since every other method finds its views through rootView. Two
 * radial pickers, color and timer, each either fan three buttons out on a circle of orbitRadius or
 * collapse them to the centre, animated or instantly. All subscriptions live in one
 * CompositeDisposable that bindPresenter clears before rewiring. Timer choices go straight to the
 * application's countdown timer, not through the presenter.
 */
package com.garverel.glimmer.main;

import android.Manifest;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.MainActivity;
import com.garverel.glimmer.R;
import com.garverel.glimmer.ViewIds;
import com.garverel.glimmer.dreamingservice.timer.CloseEvent;
import com.garverel.glimmer.seekarc.SeekArc;
import com.garverel.glimmer.utils.Geometry;

import app.cache.view.RxView;
import app.permissions.RxPermissions;

import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class MainScreenView implements ThemeView {

    private final MainActivity mActivity;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private final RxPermissions rxPermissions;
    /**
     * Pixel distance from a picker's centre to its fanned-out buttons; it is zero until inflate
     * reads it from resources.
     */
    private float orbitRadius;
    /**
     * Holds every click and progress subscription so a later bindPresenter can drop them all at
     * once.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Null until inflate runs; every lookup in this class goes through it.
     */
    public View rootView;
    private final LayoutInflater inflater;

    public MainScreenView(MainActivity activity) {
        super();
        this.mActivity = activity;
        rxPermissions = new RxPermissions(mActivity);
        inflater = LayoutInflater.from(mActivity);
        // the remaining time is a duration, not a time of day: format it without a zone offset
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public View getRootView() {
        return rootView;
    }

    public void inflate() {
        // Inflated without a parent so that attachTo alone decides which container holds it.
        rootView = inflater.inflate(R.layout.layout_screen_main, null, false);

        SeekArc seekArc = rootView.findViewById(ViewIds.mainIntensityArc);
        seekArc.setMax(5000);
        orbitRadius = mActivity.getResources().getDimensionPixelOffset(R.dimen.options_circle_radius);

        // Both pickers start collapsed with their toggle buttons unselected, set instantly because
        // nothing is on screen yet.
        resetColorButtons(false);
        resetTimerButtons(false);
    }

    /**
     * Collapses a button to the centre at half scale and fully transparent. Rotation is zeroed
     * first so rotationBy(-360) always makes exactly one turn ending at 0; a view left at 120
     * degrees still ends at 0, not at -240.
     */
    private void hideIcon(View v, boolean animate) {
        v.setRotation(0);
        if (animate) {
            v.animate()
                    .translationX(0)
                    .translationY(0)
                    .scaleX(0.5f)
                    .scaleY(0.5f)
                    .rotationBy(-360)
                    .alpha(0)
                    .start();
        } else {
            v.setTranslationX(0);
            v.setTranslationY(0);
            v.setScaleX(0.5f);
            v.setScaleY(0.5f);
            v.setRotation(0);
            v.setAlpha(0);
        }
    }

    private void resetColorButtons(boolean animate) {
        hideIcon(rootView.findViewById(ViewIds.mainColorSelForest), animate);
        hideIcon(rootView.findViewById(ViewIds.mainColorSelMoon), animate);
        hideIcon(rootView.findViewById(ViewIds.mainColorSelSunset), animate);
        rootView.<ImageView>findViewById(ViewIds.mainColorButton).setSelected(false);
    }

    private void resetTimerButtons(boolean animate) {
        hideIcon(rootView.findViewById(ViewIds.mainTimeSelButtonInf), animate);
        hideIcon(rootView.findViewById(ViewIds.mainTimeSelButton15), animate);
        hideIcon(rootView.findViewById(ViewIds.mainTimeSelButton45), animate);
        rootView.<ImageView>findViewById(ViewIds.mainTimeButton).setSelected(false);
    }

    /**
     * Flashes the timer text, then sets the duration on the shared countdown timer; the presenter
     * is not told.
     */
    private void applyTimer(TimerMode timerState) {
        pulseTimer();
        DreamingApplication.Companion.getCountdownTimer().setDuration(timerState);
    }

    /**
     * The angles are pi, 5pi/4 and 3pi/2, a quarter-pi apart. The timer fan uses pi, 3pi/4 and
     * pi/2, so both pickers share the pi slot and spread in opposite angular directions from it.
     */
    private void showColorButtons(boolean animate) {
        moveToOrbit(rootView.findViewById(ViewIds.mainColorSelForest), animate, orbitRadius, Math.PI);
        moveToOrbit(rootView.findViewById(ViewIds.mainColorSelMoon), animate, orbitRadius, 3.9269908169872414);
        moveToOrbit(rootView.findViewById(ViewIds.mainColorSelSunset), animate, orbitRadius, 4.71238898038469);
    }

    /**
     * The polar point from Geometry.helper.fromPolar becomes a translation offset, which hideIcon
     * later sets back to 0,0. As in hideIcon, zeroing the rotation first makes rotationBy(360) a
     * single full turn.
     */
    private void moveToOrbit(View v, boolean animate, float radius, double angle) {
        PointF point = Geometry.helper.fromPolar(radius, angle);

        v.setRotation(0);
        if (animate) {
            v.animate()
                    .translationX(point.x)
                    .translationY(point.y)
                    .scaleX(1)
                    .scaleY(1)
                    .rotationBy(360)
                    .alpha(1)
                    .start();
        } else {
            v.setTranslationX(point.x);
            v.setTranslationY(point.y);
            v.setScaleX(1);
            v.setScaleY(1);
            v.setRotation(0);
            v.setAlpha(1);
        }
    }

    private void showTimerButtons(boolean animate) {
        moveToOrbit(rootView.findViewById(ViewIds.mainTimeSelButtonInf), animate, orbitRadius, Math.PI);
        moveToOrbit(rootView.findViewById(ViewIds.mainTimeSelButton15), animate, orbitRadius, 2.356194490192345);
        moveToOrbit(rootView.findViewById(ViewIds.mainTimeSelButton45), animate, orbitRadius, 1.5707963267948966);
    }

    /**
     * Brings the timer text to full opacity over 100 ms, then hands the same animator to
     * FadeOutRunnable as the end action.
     */
    private void pulseTimer() {
        ViewPropertyAnimator animator = rootView.<TextView>findViewById(ViewIds.mainTimer).animate();
        animator.setDuration(100).alpha(1)
                .withEndAction(new FadeOutRunnable(animator))
                .start();
    }

    private void noop() {
        //Do Nothing
    }

    /**
     * A view may have only one parent, and Android's addView throws if it already has one, so the
     * view is detached from any earlier container first.
     */
    public void attachTo(ViewGroup container) {
        ViewGroup oldParent = (ViewGroup) rootView.getParent();
        if (oldParent != null) {
            oldParent.removeView(rootView);
        }
        container.addView(rootView);
    }

    /**
     * Each click stream is throttled to the first click in any 200 ms window, so a double tap
     * fires once. Only the light button also runs the camera permission check, which turns a click
     * into a granted flag for CameraPermissionConsumer. The intensity progress stream is not
     * throttled.
     */
    public void bindPresenter(ThemePresenter p) {
        // Without this clear, rebinding would stack subscriptions and send each click to old
        // presenters as well as the new one.
        disposables.clear();
        //region light toggle

        disposables.add(RxView.clicks(rootView.<ImageView>findViewById(ViewIds.mainLightButton)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .compose(rxPermissions.ensure(Manifest.permission.CAMERA))
                .subscribe(new CameraPermissionConsumer(p))
        );
        //endregion
        //region color toggle
        disposables.add(RxView.clicks(rootView.<ImageView>findViewById(ViewIds.mainColorButton)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new ColorToggleConsumer(p))
        );
        //endregion
        //region timer toggle
        disposables.add(RxView.clicks(rootView.<ImageView>findViewById(ViewIds.mainTimeButton)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new TimerToggleConsumer(p))
        );
        //endregion
        //region intensity
        disposables.add(rootView.<SeekArc>findViewById(ViewIds.mainIntensityArc).getProgressObservable()
                .subscribe(IntensityConsumer.INSTANCE));
        //endregion
        //region color select sunset
        disposables.add(RxView.clicks(rootView.<ImageView>findViewById(ViewIds.mainColorSelSunset)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new SunsetSelectConsumer(p))
        );
        //endregion
        //region color select forest
        disposables.add(RxView.clicks(rootView.<ImageView>findViewById(ViewIds.mainColorSelForest)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new ForestSelectConsumer(p))
        );
        //endregion
        //region color select moon
        disposables.add(RxView.clicks(rootView.<ImageView>findViewById(ViewIds.mainColorSelMoon)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new MoonSelectConsumer(p))
        );
        //endregion
        //region timer select particular
        disposables.add(RxView.clicks(rootView.<ImageView>findViewById(ViewIds.mainTimeSelButtonInf)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> applyTimer(TimerMode.INFINITE))
        );

        // The three timer buttons call applyTimer directly, each with its own fixed TimerMode.
        disposables.add(RxView.clicks(rootView.<ImageView>findViewById(ViewIds.mainTimeSelButton15)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> applyTimer(TimerMode.MIN_15))
        );

        disposables.add(RxView.clicks(rootView.<ImageView>findViewById(ViewIds.mainTimeSelButton45)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> applyTimer(TimerMode.MIN_45))
        );
        //endregion
        //region timer quickpress
        disposables.add(RxView.clicks(rootView.<TextView>findViewById(ViewIds.mainTimer)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> pulseTimer())
        );

        // Subscribing puts a click listener on the root whose handler does nothing.
        disposables.add(RxView.clicks(rootView.<ImageView>findViewById(ViewIds.mainRoot)).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> noop())
        );
        //endregion
    }

    /**
     * Marks the timer toggle selected while the picker is open, then fans out or collapses its
     * three buttons.
     */
    @Override
    public void updateTimerPicker(boolean active, boolean animate) {
        rootView.<ImageView>findViewById(ViewIds.mainTimeButton).setSelected(active);
        if (active) {
            showTimerButtons(animate);
        } else {
            resetTimerButtons(animate);
        }
    }

    /**
     * Moves the intensity arc to the given progress value.
     */
    @Override
    public void setBrightness(float progress) {
        rootView.<SeekArc>findViewById(ViewIds.mainIntensityArc).setProgress(progress);
    }

    @Override
    public void setGradientColors(int[] colors) {
        mActivity.setRootColors(colors);
    }

    /**
     * Exactly one of the three timer buttons ends up selected, because each compares the state
     * against a different TimerMode.
     */
    @Override
    public void setTimer(TimerMode state) {
        //select only the button matching the state
        rootView.<ImageView>findViewById(ViewIds.mainTimeSelButtonInf).setSelected(state == TimerMode.INFINITE);
        rootView.<ImageView>findViewById(ViewIds.mainTimeSelButton15).setSelected(state == TimerMode.MIN_15);
        rootView.<ImageView>findViewById(ViewIds.mainTimeSelButton45).setSelected(state == TimerMode.MIN_45);

        // The enum name is logged as the duration value, for example "MIN_15" for the 15-minute
        // choice.
        Bundle bundle = new Bundle();
        bundle.putString("duration", state.name());
        DreamingApplication.Companion.getTracker().logEvent("custom_timer_click", bundle);
    }

    @Override
    public void updateColorPicker(boolean active, boolean animate) {
        rootView.<ImageView>findViewById(ViewIds.mainColorButton).setSelected(active);
        if (active) {
            showColorButtons(animate);
        } else {
            resetColorButtons(animate);
        }
    }

    /**
     * The light button ignores taps while a selection is LOADING and shows as selected only in the
     * SELECTED state.
     */
    @Override
    public void setSelectionState(SelectionState state) {
        rootView.<ImageView>findViewById(ViewIds.mainLightButton).setClickable(state != SelectionState.LOADING);
        rootView.<ImageView>findViewById(ViewIds.mainLightButton).setSelected(state == SelectionState.SELECTED);
    }

    /**
     * Shows the infinity symbol for an endless timer; otherwise it shows the remaining time as
     * minutes and seconds.
     */
    @Override
    public void setServiceState(CloseEvent timerInfo) {
        // a duration of -1 means the timer runs without end
        if (timerInfo.getTotalMillis() == -1L) {
            rootView.<TextView>findViewById(ViewIds.mainTimer).setText(DecimalFormatSymbols.getInstance().getInfinity());
        } else {
            // Because of the UTC zone, 900000 remaining milliseconds is formatted as "15:00".
            rootView.<TextView>findViewById(ViewIds.mainTimer).setText(timeFormat.format(timerInfo.getRemainingMillis()));
        }
        // The text size is reset to the default dimension on every update.
        rootView.<TextView>findViewById(ViewIds.mainTimer).setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelSize(R.dimen.timer_fontsize_default));
    }

    /**
     * Selects only the button matching the theme and logs the theme's enum name as the color
     * value.
     */
    @Override
    public void setColorTheme(ColorTheme state) {
        rootView.<ImageView>findViewById(ViewIds.mainColorSelForest).setSelected(state == ColorTheme.FOREST);
        rootView.<ImageView>findViewById(ViewIds.mainColorSelSunset).setSelected(state == ColorTheme.SUNSET);
        rootView.<ImageView>findViewById(ViewIds.mainColorSelMoon).setSelected(state == ColorTheme.MOON);

        Bundle bundle = new Bundle();
        bundle.putString("color", state.name());
        DreamingApplication.Companion.getTracker().logEvent("custom_color_click", bundle);
    }

    /**
     * Every ErrorType produces the same short torch-start-failure toast.
     */
    @Override
    public void showError(ErrorType error) {
        Toast.makeText(mActivity, R.string.torch_start_failed, Toast.LENGTH_SHORT).show();
    }
}
