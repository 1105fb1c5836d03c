/*
 * Keeps brightness in a BehaviorSubject, so each new subscriber gets the latest value at once; it
 * also keeps the last close event it was given.
 */
package com.garverel.glimmer.settings;

import com.garverel.glimmer.dreamingservice.timer.CloseEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public final class TimerView {
    private final BehaviorSubject<Float> brightness = BehaviorSubject.create();
    private CloseEvent lastEvent;

    public final void setBrightness(float brightness) {
        this.brightness.onNext(brightness);
    }

    public final Observable<Float> getBrightness() {
        return this.brightness;
    }

    public final void record(CloseEvent event) {
        this.lastEvent = event;
    }
}
