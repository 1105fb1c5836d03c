package com.garverel.glimmer.main;

final class CameraPermissionConsumer<T> implements d.a.x.c_2<Boolean> {
    final ThemePresenter presenter;

    CameraPermissionConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void d(Boolean granted) {
        if (granted) {
            presenter.loadSelection();
        }
    }
}
