package com.garverel.glimmer.main;

final class ForestSelectConsumer<T> implements d.a.x.c_2<Object> {
    final ThemePresenter presenter;

    ForestSelectConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void d(Object ignored) {
        presenter.applyColor(ColorTheme.FOREST);
    }
}
