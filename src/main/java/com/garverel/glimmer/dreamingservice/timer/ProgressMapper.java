package com.garverel.glimmer.dreamingservice.timer;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

final class ProgressMapper implements Function<CloseEvent, Float> {
    public static final ProgressMapper instance = new ProgressMapper();

    ProgressMapper() {
    }

    // a negative duration means no timer is running, so the level stays full
    @Override
    public final Float apply(@NotNull CloseEvent it) {
        // The float cast keeps the ratio from truncating. For example, 450000 over 900000 gives
        // 0.5.
        return it.getTotalMillis() < 0L ? 1.0F : (float) it.getRemainingMillis() / it.getTotalMillis();
    }
}
