/*
 * Republishes seekbar changes as fractions of the maximum on a BehaviorSubject, whether the user
 * or code moved the bar.
 */
package com.garverel.glimmer.rxview;

import android.widget.SeekBar;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    private final BehaviorSubject<Float> subject;

    public final BehaviorSubject<Float> getSubject() {
        return this.subject;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
        // Progress 30 with max 100 emits 0.3; float division means max 0 yields NaN or infinity
        // rather than throwing.
        this.subject.onNext((float) progress / seekBar.getMax());
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public SeekBarProgressListener() {
        this.subject = BehaviorSubject.create();
    }
}
