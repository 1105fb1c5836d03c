package com.garverel.glimmer.main;

final class TimerToggleConsumer<T> implements d.a.x.c_2<Object> {
    final ThemePresenter presenter;

    TimerToggleConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void d(Object ignored) {
        presenter.toggleVibration();
    }
}
