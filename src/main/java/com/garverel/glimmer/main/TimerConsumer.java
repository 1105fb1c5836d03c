/*
 * Rx consumer that forwards each TimerMode from the countdown timer's duration stream to the
 * view's setTimer.
 */
package com.garverel.glimmer.main;

import io.reactivex.functions.Consumer;

final class TimerConsumer implements Consumer<TimerMode> {

    TimerConsumer(ThemeView view) {
        this.view = view;
    }

    final ThemeView view;

    @Override
    public final void accept(TimerMode it) {
        view.setTimer(it);
    }
}
