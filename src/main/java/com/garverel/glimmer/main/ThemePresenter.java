/*
 * Connects the main screen to the light service and the saved settings. attach takes a view and
 * restores the picker and selection state from ThemeSettings and DataStore. It then subscribes the
 * view to the countdown timer and brightness streams and reapplies the saved color. loadSelection
 * toggles the DataStore off the main thread and reports LOADING and then the result back on it;
 * ShowTorchError restores the real state on failure. All of these subscriptions share one
 * CompositeDisposable.
 */
package com.garverel.glimmer.main;

import android.graphics.Color;

import com.garverel.glimmer.DefaultPlayerListener;
import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.data.DataStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.rxkotlin.SubscribersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * To manage the interaction between the UI and the dreamingService
 */
public final class ThemePresenter {

    private ThemeView view;
    /**
     * Shared by attach's stream subscriptions and loadSelection's toggle, so clearing it also
     * cancels a toggle whose result has not yet arrived.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final DataStore dataStore = new DataStore();
    private final ThemeSettings settings = new ThemeSettings();
    private final Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();

    public ThemePresenter() {
        this.view = new DefaultPlayerListener();
    }

    public void attach(ThemeView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        this.view = view;

        // show last saved settings
        view.setSelectionState(this.toSelectionState(settings.getActive()));
        // animated is false here so restored pickers appear without a transition. The selection
        // set just above is replaced right after by the DataStore's value, so the store decides
        // what the light button shows.
        view.updateTimerPicker(settings.getTimerPickerOpen(), false);
        view.updateColorPicker(settings.getColorPickerOpen(), false);

        // establish listeners
        view.setSelectionState(this.toSelectionState(this.dataStore.isSelected()));

        // drop the listeners of an earlier attach before adding this view's
        clearSubscriptions();
        // Each stream gets a consumer bound to this view. The tick stream is subscribed twice, so
        // every CloseEvent is both shown by the view and recorded into the app settings.
        disposables.add(DreamingApplication.Companion.getCountdownTimer().getDurationStates().subscribe(new TimerConsumer(view)));
        disposables.add(DreamingApplication.Companion.getCountdownTimer().getTickSubject().subscribe(new ServiceStateConsumer(view)));
        disposables.add(DreamingApplication.Companion.getCountdownTimer().getTickSubject().subscribe(ServiceStateForwarder.instance));
        disposables.add(DreamingApplication.Companion.getSettings().getBrightness().subscribe(new BrightnessConsumer(view)));

        // Shows the saved theme on the new view, which also writes the same color back to
        // preferences.
        applyColor(settings.getColor());
    }

    public void clearSubscriptions() {
        disposables.clear();
    }

    private SelectionState toSelectionState(boolean isActive) {
        return isActive ? SelectionState.SELECTED : SelectionState.UNSELECTED;
    }

    public final boolean isLocked() {
        return false;
    }

    public void toggleColorPicker() {
        try {
            // The flag flips before the view call. If the view throws, the setting stays flipped
            // and the exception is only reported to Crashlytics, along with both objects' string
            // forms.
            settings.setColorPickerOpen(!settings.getColorPickerOpen());
            view.updateColorPicker(settings.getColorPickerOpen(), true);
        } catch (Exception exception) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception("view: " + this.view + "  model: " + this.settings, exception));
        }
    }

    public void toggleTimerPicker() {
        try {
            settings.setTimerPickerOpen(!settings.getTimerPickerOpen());
            view.updateTimerPicker(settings.getTimerPickerOpen(), true);
        } catch (Exception exception) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception("view: " + this.view + "  model: " + this.settings, exception));
        }
    }

    public void loadSelection() {
        Observable<SelectionState> torchSwitch = Observable.create(new ObservableOnSubscribe<SelectionState>() {
            public final void subscribe(ObservableEmitter<SelectionState> e) throws Exception {
                Intrinsics.checkParameterIsNotNull(e, "e");

                e.onNext(SelectionState.LOADING);

                SelectionState state;

                // Example: if the store is running, the emissions are LOADING, UNSELECTED, then
                // complete; otherwise they are LOADING, SELECTED, then complete. An exception
                // thrown in here reaches the error handler instead.
                if (ThemePresenter.this.dataStore.isRunning()) {
                    // Stopping clears the active flag before stop, and starting sets it only after
                    // start returns, so a start that throws leaves the flag unset.
                    ThemePresenter.this.dataStore.setActive(false);
                    ThemePresenter.this.dataStore.stop();
                    state = SelectionState.UNSELECTED;
                } else {
                    ThemePresenter.this.dataStore.start();
                    ThemePresenter.this.dataStore.setActive(true);
                    state = SelectionState.SELECTED;
                }

                e.onNext(state);
                e.onComplete();
            }
        });

        // The store calls run on the IO scheduler, while every emission, errors included, is
        // delivered on the main thread where the view is touched.
        final Observable<SelectionState> mainObservable = torchSwitch.subscribeOn(scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        // rxkotlin's subscribeBy takes the error handler first, then the completion handler, then
        // the per-item handler.
        disposables.add(SubscribersKt.subscribeBy(mainObservable, new ShowTorchError(), () -> Unit.INSTANCE, new ApplySelectionState()));
    }

    final class ApplySelectionState extends Lambda<Unit> implements Function1<SelectionState, Unit> {

        ApplySelectionState() {
            super(1);
        }

        public Unit invoke(SelectionState selectionState) {
            apply(selectionState);
            return Unit.INSTANCE;
        }

        public final void apply(SelectionState it) {

            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            ThemePresenter.this.view.setSelectionState(it);
        }
    }

    /**
     * Runs on the main thread when the toggle fails. The view first gets the DataStore's current
     * selection and then the error message.
     */
    final class ShowTorchError extends Lambda<Unit> implements Function1<Throwable, Unit> {

        ShowTorchError() {
            super(1);
        }

        public Unit invoke(Throwable throwable) {
            apply(throwable);
            return Unit.INSTANCE;
        }

        public final void apply(Throwable it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // leave LOADING, so that the light button can be pressed again
            ThemePresenter.this.view.setSelectionState(toSelectionState(dataStore.isSelected()));
            ThemePresenter.this.view.showError(ErrorType.TORCH_FAILED);
        }
    }

    public void applyColor(ColorTheme color) {
        Intrinsics.checkParameterIsNotNull(color, "color");

        // Each theme maps to a fixed two-color gradient. A ColorTheme constant without a case here
        // would leave the previous gradient on screen while the new theme is still saved.
        switch (color) {
            case FOREST:
                view.setGradientColors(new int[]{Color.parseColor("#006814"), Color.parseColor("#005456")});
                break;
            case SUNSET:
                view.setGradientColors(new int[]{Color.parseColor("#77151C"), Color.parseColor("#EA802E")});
                break;
            case MOON:
                view.setGradientColors(new int[]{Color.parseColor("#121172"), Color.parseColor("#72008E")});
                break;
        }

        view.setColorTheme(color);
        settings.setColor(color);
    }
}
