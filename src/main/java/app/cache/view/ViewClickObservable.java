package app.cache.view;

import android.view.View;

import d.a.l;
import d.a.q;

/**
 * A {@link app.cache.view.ViewClickObservable} is an observable that emits the object if the view
 * on which it is bound is clicked. The emitted object is just an object to notify the subscribers
 * about when the view is clicked.
 */
final class ViewClickObservable extends l<Object> {
    private final View view;

    ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void N(q<? super Object> observer) {
        if (!app.cache.rx.clicks.Preconditions.checkMainThread(observer)) {
            return;
        }
        ViewClickListener listener = new ViewClickListener(view, observer);
        observer.c(listener);
        view.setOnClickListener(listener);
    }

    static final class ViewClickListener extends d.a.u.a_2 implements View.OnClickListener {
        private final View view;
        private final q<? super Object> observer;

        ViewClickListener(View view, q<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        protected void b() {
            view.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            if (!a()) {
                observer.e(app.cache.clicks.ViewClickEvent.INSTANCE);
            }
        }
    }
}
