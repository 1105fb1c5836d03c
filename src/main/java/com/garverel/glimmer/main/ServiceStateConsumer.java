/*
 * Rx consumer that hands each CloseEvent from the countdown timer's tick stream to the held
 * ThemeView as its service state.
 */
package com.garverel.glimmer.main;

import com.garverel.glimmer.dreamingservice.timer.CloseEvent;

import io.reactivex.functions.Consumer;

final class ServiceStateConsumer implements Consumer<CloseEvent> {

    ServiceStateConsumer(ThemeView view) {
        this.view = view;
    }

    final ThemeView view;

    @Override
    public final void accept(CloseEvent it) {
        view.setServiceState(it);
    }
}
