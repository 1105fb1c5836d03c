/*
 * A single stateless shared consumer that writes each intensity progress value straight into
 * application settings as brightness, bypassing the presenter.
 */
package com.garverel.glimmer.main;

import com.garverel.glimmer.DreamingApplication;

final class IntensityConsumer implements io.reactivex.functions.Consumer<Float> {
    public static final IntensityConsumer INSTANCE = new IntensityConsumer();

    public final void applyIntensity(float progress) {
        DreamingApplication.Companion.getSettings().setBrightness(progress);
    }

    @Override
    public void accept(Float progress) {
        applyIntensity(progress);
    }
}
