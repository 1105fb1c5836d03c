/*
 * Filter that keeps only countdown events with no time remaining; CountdownTimer builds its ticks
 * stream with it, and FoxyService treats those events as the signal to stop.
 */
package com.garverel.glimmer.dreamingservice.timer;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Predicate;

final class ZeroTickPredicate implements Predicate<CloseEvent> {
    public static final ZeroTickPredicate instance = new ZeroTickPredicate();

    ZeroTickPredicate() {
    }

    @Override
    public final boolean test(@NotNull CloseEvent it) {
        // Exact equality, so an event passes only when its remaining time is exactly zero, not
        // when it is below zero.
        return it.getRemainingMillis() == 0L;
    }
}
