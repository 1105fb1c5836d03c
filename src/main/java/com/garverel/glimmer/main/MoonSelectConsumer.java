/*
 * Applies the moon color theme through the presenter for every click it receives, ignoring the
 * click value.
 */
package com.garverel.glimmer.main;

final class MoonSelectConsumer implements io.reactivex.functions.Consumer<Object> {
    final ThemePresenter presenter;

    MoonSelectConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object ignored) {
        presenter.applyColor(ColorTheme.MOON);
    }
}
