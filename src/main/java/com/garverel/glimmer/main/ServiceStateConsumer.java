package com.garverel.glimmer.main;

import com.garverel.glimmer.dreamingservice.timer.CloseEvent;

import d.a.x.c_2;

final class ServiceStateConsumer<T> implements c_2<CloseEvent> {

    ServiceStateConsumer(ThemeView view) {
        this.view = view;
    }

    final ThemeView view;

    @Override
    public final void d(CloseEvent it) {
        view.setServiceState(it);
    }
}
