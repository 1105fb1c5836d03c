/*
 * Forwards every color-button click to the presenter's toggleColorPicker, ignoring the emitted
 * click value.
 */
package com.garverel.glimmer.main;

final class ColorToggleConsumer implements io.reactivex.functions.Consumer<Object> {
    final ThemePresenter presenter;

    ColorToggleConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object ignored) {
        presenter.toggleColorPicker();
    }
}
