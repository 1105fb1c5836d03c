package com.garverel.glimmer.rxview;

import android.view.View;
import android.widget.SeekBar;

import app.cache.view.RxView;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class RxViewKt {
    private static final int TAG_KEY = -1516942330;

    public static final Observable<Object> clicks(View $this$clicksThrot) {
        Intrinsics.checkParameterIsNotNull($this$clicksThrot, "$this$clicksThrot");
        Observable<Object> throttleFirst = RxView.clicks($this$clicksThrot).throttleFirst(200, TimeUnit.MILLISECONDS);
        Intrinsics.checkExpressionValueIsNotNull(throttleFirst, "RxView.clicks(this)\n    …T, TimeUnit.MILLISECONDS)");
        return throttleFirst;
    }

    public static final Observable<Float> progress(SeekBar $this$progress) {
        Intrinsics.checkParameterIsNotNull($this$progress, "$this$progress");
        Object tag = $this$progress.getTag(TAG_KEY);
        if (!(tag instanceof SeekBarProgressListener)) {
            tag = null;
        }
        SeekBarProgressListener first = (SeekBarProgressListener) tag;
        if (first == null) {
            first = new SeekBarProgressListener();
            $this$progress.setOnSeekBarChangeListener(first);
            $this$progress.setTag(TAG_KEY, first);
        }
        return first.getSubject();
    }
}
