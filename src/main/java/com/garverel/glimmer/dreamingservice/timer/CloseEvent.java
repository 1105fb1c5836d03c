/*
 * Carries a timer's total and elapsed milliseconds and derives the time left from the two.
 */
package com.garverel.glimmer.dreamingservice.timer;

public final class CloseEvent {
    private final long elapsedMillis;
    private final long totalMillis;

    public CloseEvent(long elapsedMillis, long totalMillis) {
        this.elapsedMillis = elapsedMillis;
        this.totalMillis = totalMillis;
    }

    // -1 means no timer is running
    public final long getTotalMillis() {
        return this.totalMillis;
    }

    /**
     * Total minus elapsed, unclamped; for example 900000 total with 1000 elapsed gives 899000.
     */
    public final long getRemainingMillis() {
        return this.totalMillis - this.elapsedMillis;
    }
}
