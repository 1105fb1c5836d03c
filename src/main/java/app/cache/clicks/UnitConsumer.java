package app.cache.clicks;

import io.reactivex.functions.Function;

import kotlin.Unit;

/**
 * A {@link app.cache.clicks.UnitConsumer} is an implementation of {@link Function} that ignores its
 * argument and always returns {@link Unit#INSTANCE}.
 */
public final class UnitConsumer implements Function<Object, Unit> {
    public static UnitConsumer instance = null;

    static {
        // The constructor assigns instance, so creating one here sets instance once, when the
        // class loads.
        new UnitConsumer();
    }

    private UnitConsumer() {
        instance = this;
    }

    @Override
    public Unit apply(Object t) {
        consume(t);
        return Unit.INSTANCE;
    }

    public void consume(Object x) {
        // do nothing.
    }
}
