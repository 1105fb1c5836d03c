/*
 * Immutable snapshot of the playback controller's state: the current track, which may be null, and
 * whether it is playing, paused or stopped.
 */
package com.garverel.glimmer.dreamingservice;

import com.garverel.glimmer.sounds.SoundItem;
import com.garverel.glimmer.sounds.SoundListItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class PlaybackState {
    @Nullable
    private final SoundItem track;
    @NotNull
    private final PlaybackState.PlayState playState;

    public PlaybackState(@NotNull ArrayList<SoundListItem> items, @Nullable SoundItem track,
                         @NotNull PlaybackState.PlayState playState) {
        this.track = track;
        this.playState = playState;
    }

    @Nullable
    public final SoundItem getTrack() {
        return this.track;
    }

    @NotNull
    public final PlaybackState.PlayState getPlayState() {
        return this.playState;
    }

    /**
     * FoxyService turns each value into a play, pause or stop call on its player.
     */
    public enum PlayState {
        PLAYING,
        PAUSED,
        STOPPED;
    }

}
