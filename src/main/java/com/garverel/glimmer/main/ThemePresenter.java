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
        view.updateTimerPicker(settings.getTimerPickerOpen(), false);
        view.updateColorPicker(settings.getColorPickerOpen(), false);

        // establish listeners
        view.setSelectionState(this.dataStore.isSelected() ? SelectionState.SELECTED : SelectionState.UNSELECTED);

        // drop the listeners of an earlier attach before adding this view's
        clearSubscriptions();
        final CompositeDisposable composite = this.disposables;
        final DreamingApplication.AppComponent components = DreamingApplication.Companion;

        composite.add(components.getCountdownTimer().getDurationStates().subscribe(new TimerConsumer<>(view)));
        composite.add(components.getCountdownTimer().getTickSubject().subscribe(new ServiceStateConsumer<>(view)));
        composite.add(components.getCountdownTimer().getTickSubject().subscribe(ServiceStateForwarder.instance));
        composite.add(DreamingApplication.Companion.getSettings().getBrightness().subscribe(new BrightnessConsumer<>(view)));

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
        Observable<SelectionState> myObservable = Observable.create(new ObservableOnSubscribe<SelectionState>() {
            public final void subscribe(ObservableEmitter<SelectionState> e) throws Exception {
                Intrinsics.checkParameterIsNotNull(e, "e");

                e.onNext(SelectionState.LOADING);

                SelectionState state;

                if (ThemePresenter.this.dataStore.isRunning()) {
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

        final CompositeDisposable composite = this.disposables;

        final Observable<SelectionState> mainObservable = myObservable.subscribeOn(scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        Intrinsics.checkExpressionValueIsNotNull(mainObservable, "observable\n             \u2026dSchedulers.mainThread())");

        composite.add(SubscribersKt.subscribeBy(mainObservable, new ShowTorchError(), () -> Unit.INSTANCE, new ApplySelectionState()));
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

            ThemeView currentView = ThemePresenter.this.view;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            currentView.setSelectionState(it);
        }
    }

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

        switch (color) {
            case FOREST:
                int color0 = Color.parseColor("#006814");
                int color1 = Color.parseColor("#005456");
                view.setGradientColors(new int[]{color0, color1});
                break;
            case SUNSET:
                int color2 = Color.parseColor("#EA802E");
                int color3 = Color.parseColor("#E93A3D");
                int color4 = Color.parseColor("#77151C");
                view.setGradientColors(new int[]{color4, color2});
                break;
            case MOON:
                int color5 = Color.parseColor("#121172");
                int color6 = Color.parseColor("#72008E");
                view.setGradientColors(new int[]{color5, color6});
                break;
        }

        view.setColorTheme(color);
        settings.setColor(color);
    }
}
