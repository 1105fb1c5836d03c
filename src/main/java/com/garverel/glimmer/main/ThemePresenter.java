package com.garverel.glimmer.main;

import android.graphics.Color;

import com.garverel.glimmer.DefaultThemeView;
import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.data.DataStore;

import d.a.l;
import d.a.m;
import d.a.n;
import d.a.r;
import d.a.v.a_2;

import f.j;
import f.l.a.b_2;
import f.l.b.c_2;
import f.l.b.d_2;

/**
 * To manage the interaction between the UI and the dreamingService
 */
public final class ThemePresenter {

    private ThemeView view;
    private final a_2 disposables = new a_2();
    private final DataStore dataStore = new DataStore();
    private final ThemeSettings settings = new ThemeSettings();
    private final r scheduler = d.a.c0.a_2.b();

    public ThemePresenter() {
        this.view = new DefaultThemeView();
    }

    public void attach(ThemeView view) {
        c_2.e(view, "view");

        this.view = view;

        // show last saved settings
        view.setSelectionState(this.toSelectionState(settings.getActive()));
        view.updateVibration(settings.getVibrationEnabled(), false);
        view.updateAudio(settings.getAudioEnabled(), false);

        // establish listeners
        view.setSelectionState(this.dataStore.isSelected() ? SelectionState.SELECTED : SelectionState.UNSELECTED);

        final a_2 composite = this.disposables;
        final DreamingApplication.AppComponent components = DreamingApplication.components;

        composite.c(components.getEvents().getTimerModes().K(new TimerConsumer<>(view)));
        composite.c(components.getEvents().getCloseEvents().K(new ServiceStateConsumer<>(view)));
        composite.c(components.getEvents().getCloseEvents().K(ServiceStateForwarder.instance));
        composite.c(DreamingApplication.components.getSession().getBrightness().K(new BrightnessConsumer<>(view)));

        applyColor(settings.getColor());
    }

    private SelectionState toSelectionState(boolean isActive) {
        return isActive ? SelectionState.SELECTED : SelectionState.UNSELECTED;
    }

    public final boolean isLocked() {
        return false;
    }

    public void toggleAudio() {
        try {
            settings.setAudioEnabled(!settings.getAudioEnabled());
            view.updateAudio(settings.getAudioEnabled(), true);
        } catch (Exception exception) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception("view: " + this.view + "  model: " + this.settings, exception));
        }
    }

    public void toggleVibration() {
        try {
            settings.setVibrationEnabled(!settings.getVibrationEnabled());
            view.updateVibration(settings.getVibrationEnabled(), true);
        } catch (Exception exception) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception("view: " + this.view + "  model: " + this.settings, exception));
        }
    }

    public void loadSelection() {
        l<SelectionState> myObservable = l.q(new n<SelectionState>() {
            public final void a(m<SelectionState> e) throws Exception {
                c_2.e(e, "e");

                e.e(SelectionState.LOADING);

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

                e.e(state);
                e.b();
            }
        });

        final a_2 composite = this.disposables;

        final l<SelectionState> mainObservable = myObservable.O(scheduler).G(d.a.u.c.a_2.a());

        c_2.d(mainObservable, "observable\n             \u2026dSchedulers.mainThread())");

        composite.c(d.a.b0.b_2.e(mainObservable, new ShowTorchError(), null, new ApplySelectionState(), 2, null));
    }

    final class ApplySelectionState extends d_2 implements b_2<SelectionState, j> {

        ApplySelectionState() {
            super(1);
        }

        public j b(SelectionState selectionState) {
            apply(selectionState);
            return j.a;
        }

        public final void apply(SelectionState it) {

            ThemeView currentView = ThemePresenter.this.view;
            c_2.d(it, "it");
            currentView.setSelectionState(it);
        }
    }

    final class ShowTorchError extends d_2 implements b_2<Throwable, j> {

        ShowTorchError() {
            super(1);
        }

        public j b(Throwable throwable) {
            apply(throwable);
            return j.a;
        }

        public final void apply(Throwable it) {
            c_2.e(it, "it");
            ThemePresenter.this.view.showError(ErrorType.TORCH_FAILED);
        }
    }

    public void applyColor(ColorTheme color) {
        c_2.e(color, "color");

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
