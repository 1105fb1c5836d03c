package com.garverel.glimmer.main;

final class ColorToggleConsumer<T> implements d.a.x.c_2<Object> {
    final ThemePresenter presenter;

    ColorToggleConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void d(Object ignored) {
        presenter.toggleAudio();
    }
}
