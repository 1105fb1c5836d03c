package com.garverel.glimmer.main;

import d.a.x.c_2;

final class BrightnessConsumer<T> implements c_2<Float> {

    BrightnessConsumer(ThemeView view) {
        this.view = view;
    }

    final ThemeView view;

    @Override
    public final void d(Float it) {
        view.setBrightness(it);
    }
}
