package com.garverel.glimmer.main;

final class MoonSelectConsumer<T> implements d.a.x.c_2<Object> {
    final ThemePresenter presenter;

    MoonSelectConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void d(Object ignored) {
        presenter.applyColor(ColorTheme.MOON);
    }
}
