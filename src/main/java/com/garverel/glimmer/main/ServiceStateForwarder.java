/*
 * Stateless singleton consumer that records each CloseEvent from the timer's tick stream into the
 * application-wide settings, whatever view is attached.
 */
package com.garverel.glimmer.main;

import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.dreamingservice.timer.CloseEvent;

import io.reactivex.functions.Consumer;

final class ServiceStateForwarder implements Consumer<CloseEvent> {

    public static final ServiceStateForwarder instance = new ServiceStateForwarder();

    @Override
    public final void accept(CloseEvent it) {
        DreamingApplication.Companion.getSettings().record(it);
    }
}
