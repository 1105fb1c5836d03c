package com.garverel.glimmer.main;

final class SunsetSelectConsumer<T> implements d.a.x.c_2<Object> {
    final ThemePresenter presenter;

    SunsetSelectConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void d(Object ignored) {
        presenter.applyColor(ColorTheme.SUNSET);
    }
}
