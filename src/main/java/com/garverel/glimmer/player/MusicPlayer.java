/*
 * Wraps one ExoPlayer that repeats its current item and loads sounds from the app's assets by file
 * path. play swaps in a new media source only when the asset changes or the player is idle;
 * otherwise it just resumes. pause and stop act on the same player. Playback errors are not thrown
 * to callers but pushed to the application's sound player as COUDLNT_LOAD.
 */
package com.garverel.glimmer.player;

import android.content.Context;

import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.dreamingservice.SoundPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.AssetDataSource;

/**
 * Loops one sound from the assets
 */
public final class MusicPlayer {
    private final SimpleExoPlayer player;
    private final ProgressiveMediaSource.Factory sourceFactory;
    private String asset;

    public MusicPlayer(Context context) {
        this.player = new SimpleExoPlayer.Builder(context).build();
        this.sourceFactory = new ProgressiveMediaSource.Factory(new PlayerProvider(new AssetDataSource(context)));
        // Repeat-all makes the single item loop until paused or stopped.
        this.player.setRepeatMode(Player.REPEAT_MODE_ALL);
        this.player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                DreamingApplication.Companion.getSoundPlayer().getErrors().onNext(SoundPlayer.PlaybackError.COUDLNT_LOAD);
            }
        });
    }

    public final void play(String asset) {
        // the same sound after a pause goes on where it stopped
        if (!asset.equals(this.asset) || this.player.getPlaybackState() == Player.STATE_IDLE) {
            this.asset = asset;
            // An idle player, as after stop or a playback error, is given a source and prepared
            // again even when the asset name has not changed.
            this.player.setMediaSource(this.sourceFactory.createMediaSource(MediaItem.fromUri("asset:///" + asset)));
            this.player.prepare();
        }
        this.player.setPlayWhenReady(true);
    }

    public final void pause() {
        this.player.setPlayWhenReady(false);
    }

    public final void stop() {
        this.player.stop();
    }

    // ExoPlayer has a single volume
    public final void setVolume(float left, float right) {
        // The louder side wins; left 0.2 with right 0.6 sets 0.6.
        this.player.setVolume(Math.max(left, right));
    }
}
