package com.garverel.glimmer.main;

import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.dreamingservice.timer.CloseEvent;

import d.a.x.c_2;

final class ServiceStateForwarder<T> implements c_2<CloseEvent> {

    public static final ServiceStateForwarder instance = new ServiceStateForwarder();

    @Override
    public final void d(CloseEvent it) {
        DreamingApplication.components.getSession().record(it);
    }
}
