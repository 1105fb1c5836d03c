package com.garverel.glimmer.main;

import d.a.x.c_2;

final class TimerConsumer<T> implements c_2<TimerMode> {

    TimerConsumer(ThemeView view) {
        this.view = view;
    }

    final ThemeView view;

    @Override
    public final void d(TimerMode it) {
        view.setTimer(it);
    }
}
