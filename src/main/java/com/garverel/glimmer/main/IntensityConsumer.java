package com.garverel.glimmer.main;

import com.garverel.glimmer.DreamingApplication;

final class IntensityConsumer<T> implements d.a.x.c_2 {
    public static final IntensityConsumer INSTANCE = new IntensityConsumer<>();

    public final void applyIntensity(float progress) {
        DreamingApplication.Companion.getLightController().setIntensity(progress);
    }

    @Override
    public void d(Object p1) {
        applyIntensity(((Number) p1).floatValue());
    }
}
