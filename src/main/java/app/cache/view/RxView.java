package app.cache.view;

import android.view.View;

import app.cache.rx.clicks.Preconditions;

import d.a.l;

/**
 * A {@link app.cache.view.RxView} is a class that contains methods to listen events of the {@link
 * android.view.View}.
 */
public final class RxView {
    public static l<Object> clicks(View view) {
        Preconditions.checkNotNull(view, "view == null");
        return new ViewClickObservable(view);
    }
}
