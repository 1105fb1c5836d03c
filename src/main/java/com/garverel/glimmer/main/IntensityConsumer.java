package com.garverel.glimmer.main;

import com.garverel.glimmer.DreamingApplication;

final class IntensityConsumer<T> implements io.reactivex.functions.Consumer {
    public static final IntensityConsumer INSTANCE = new IntensityConsumer<>();

    public final void applyIntensity(float progress) {
        DreamingApplication.Companion.getSettings().setBrightness(progress);
    }

    @Override
    public void accept(Object p1) {
        applyIntensity(((Number) p1).floatValue());
    }
}
