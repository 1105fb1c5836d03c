package app.cache.clicks;

import d.a.x.d_2;

import f.j;

/**
 * A {@link app.cache.clicks.UnitConsumer} is an implementation of {@link d_2} that ignores its
 * argument and always returns {@link j#a}.
 */
public final class UnitConsumer implements d_2 {
    public static UnitConsumer instance = null;

    static {
        new UnitConsumer();
    }

    private UnitConsumer() {
        instance = this;
    }

    @Override
    public Object d(Object t) {
        consume(t);
        return j.a;
    }

    public void consume(Object x) {
        // do nothing.
    }
}
