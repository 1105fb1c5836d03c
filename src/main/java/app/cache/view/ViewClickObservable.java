package app.cache.view;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * A {@link app.cache.view.ViewClickObservable} is an observable that emits the object if the view
 * on which it is bound is clicked. The emitted object is just an object to notify the subscribers
 * about when the view is clicked.
 */
final class ViewClickObservable extends Observable<Object> {
    private final View view;

    ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        // Off the main thread the check returns false and no click listener is installed.
        if (!com.jakewharton.rxbinding2.internal.Preconditions.checkMainThread(observer)) {
            return;
        }
        ViewClickListener listener = new ViewClickListener(view, observer);
        // onSubscribe runs before the listener is set, so the observer can dispose before any
        // click arrives.
        observer.onSubscribe(listener);
        view.setOnClickListener(listener);
    }

    static final class ViewClickListener extends io.reactivex.android.MainThreadDisposable implements View.OnClickListener {
        private final View view;
        private final Observer<? super Object> observer;

        ViewClickListener(View view, Observer<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            view.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            // Clicks after disposal are dropped.
            if (!isDisposed()) {
                observer.onNext(app.cache.clicks.ViewClickEvent.INSTANCE);
            }
        }
    }
}
