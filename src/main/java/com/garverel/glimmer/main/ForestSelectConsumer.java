/*
 * Applies the forest color theme through the presenter for every click it receives, ignoring the
 * click value.
 */
package com.garverel.glimmer.main;

final class ForestSelectConsumer implements io.reactivex.functions.Consumer<Object> {
    final ThemePresenter presenter;

    ForestSelectConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object ignored) {
        presenter.applyColor(ColorTheme.FOREST);
    }
}
