/*
 * Lets a light-button click reach the presenter's loadSelection only when the camera permission
 * result is true.
 */
package com.garverel.glimmer.main;

final class CameraPermissionConsumer implements io.reactivex.functions.Consumer<Boolean> {
    final ThemePresenter presenter;

    CameraPermissionConsumer(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Boolean granted) {
        if (granted) {
            presenter.loadSelection();
        }
    }
}
