/*
 * Adapts views to Rx streams: clicks keeps the first click of every 200 ms window, and progress
 * emits seekbar progress scaled to 0..1.
 */
package com.garverel.glimmer.rxview;

import android.view.View;
import android.widget.SeekBar;

import app.cache.view.RxView;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class RxViewKt {
    private static final int TAG_KEY = -1516942330;

    public static final Observable<Object> clicks(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return RxView.clicks(view).throttleFirst(200, TimeUnit.MILLISECONDS);
    }

    public static final Observable<Float> progress(SeekBar seekBar) {
        Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
        // The listener is cached in a view tag so repeated calls share one listener and its
        // BehaviorSubject instead of replacing it, and a new subscriber first receives the latest
        // value.
        Object tag = seekBar.getTag(TAG_KEY);
        if (!(tag instanceof SeekBarProgressListener)) {
            tag = null;
        }
        SeekBarProgressListener listener = (SeekBarProgressListener) tag;
        if (listener == null) {
            listener = new SeekBarProgressListener();
            seekBar.setOnSeekBarChangeListener(listener);
            seekBar.setTag(TAG_KEY, listener);
        }
        return listener.getSubject();
    }
}
