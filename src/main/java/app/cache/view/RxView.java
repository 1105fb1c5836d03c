package app.cache.view;

import android.view.View;

import com.jakewharton.rxbinding2.internal.Preconditions;

import io.reactivex.Observable;

/**
 * A {@link app.cache.view.RxView} is a class that contains methods to listen events of the {@link
 * android.view.View}.
 */
public final class RxView {
    public static Observable<Object> clicks(View view) {
        // Fails on a null view when clicks is called, not later at subscription.
        Preconditions.checkNotNull(view, "view == null");
        return new ViewClickObservable(view);
    }
}
