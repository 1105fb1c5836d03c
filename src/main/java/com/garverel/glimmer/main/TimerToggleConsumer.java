/*
 * Forwards every timer-button click to the presenter's toggleTimerPicker, ignoring the emitted
 * click value.
 */
package com.garverel.glimmer.main;

final class TimerToggleConsumer implements io.reactivex.functions.Consumer<Object> {
    final ThemePresenter presenter;

    TimerToggleConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object ignored) {
        presenter.toggleTimerPicker();
    }
}
