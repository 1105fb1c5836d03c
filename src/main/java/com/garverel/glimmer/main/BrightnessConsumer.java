/*
 * Rx consumer that passes each brightness value it receives straight to the held ThemeView.
 */
package com.garverel.glimmer.main;

import io.reactivex.functions.Consumer;

final class BrightnessConsumer implements Consumer<Float> {

    BrightnessConsumer(ThemeView view) {
        this.view = view;
    }

    final ThemeView view;

    @Override
    public final void accept(Float it) {
        view.setBrightness(it);
    }
}
