/*
 * Stop condition for the countdown's 100 ms interval, true once a tick's elapsed time reaches the
 * target duration.
 */
package com.garverel.glimmer.dreamingservice.timer;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Predicate;

final class TickReachedPredicate implements Predicate<Long> {
    TickReachedPredicate(long millis) {
        this.targetMillis = millis;
    }

    @Override
    public final boolean test(@NotNull Long currentTick) {
        // Tick 8999 gives 899900, below a 900000 target; tick 9000 gives 900000 and passes, ending
        // the interval.
        return currentTick * 100L >= this.targetMillis;
    }

    final long targetMillis;
}
