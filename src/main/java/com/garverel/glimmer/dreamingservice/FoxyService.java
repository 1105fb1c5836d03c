/*
 * Android started service that keeps sound playback and a screen tint running in the background.
 * On each start it builds its player, tint overlay and notification helper. It then subscribes to
 * the shared playback controller, filter store and countdown timer from the application object and
 * mirrors their state into the player and overlay, keeping every subscription in one
 * CompositeDisposable that onDestroy clears. It stays in the foreground while sound plays or a
 * tint is on, fades the volume as the countdown runs, and stops itself when the countdown's close
 * event arrives. The static Launcher starts it only while the static running flag is false.
 */
package com.garverel.glimmer.dreamingservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.garverel.glimmer.DreamingApplication;
import com.garverel.glimmer.R;
import com.garverel.glimmer.dreamingservice.timer.CountdownTimer;
import com.garverel.glimmer.filter.IntensityStore;
import com.garverel.glimmer.filter.Temperature;
import com.garverel.glimmer.filter.TintOverlay;
import com.garverel.glimmer.player.MusicPlayer;
import com.garverel.glimmer.sounds.SoundItem;
import com.garverel.glimmer.utils.NotificationHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.rxkotlin.Observables;

import kotlin.Pair;

public final class FoxyService extends Service {

    /**
     * Single shared entry point, so every start request goes through the running check in
     * Launcher.start.
     */
    public static final Launcher launcher = new Launcher();
    /**
     * Static flag read by Launcher: it is set true after the subscriptions are made in
     * onStartCommand and false in onDestroy, so it tracks the service across the process rather
     * than this object.
     */
    private static boolean isRunning = false;

    /**
     * Holds every subscription made in onStartCommand so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final IntensityStore filterStore = DreamingApplication.Companion.getFilterModel();
    private final SoundPlayer playbackController = DreamingApplication.Companion.getSoundPlayer();

    @NonNull
    private final CountdownTimer countdown = DreamingApplication.Companion.getCountdownTimer();

    /**
     * Fixed id, so each startForeground call replaces the same notification instead of adding
     * another.
     */
    private final int notificationId = 7;
    /**
     * Created in onStartCommand and null until the service has been started.
     */
    public TintOverlay screenFilter;

    public NotificationHelper notificationBuilder;

    public MusicPlayer player;

    public FoxyService() {

    }

    public static boolean isServiceRunning() {
        return isRunning;
    }

    /**
     * Called with the latest pair of flags: if either is true the service stays in the foreground
     * with a notification built for that pair; if both are false it leaves the foreground and
     * removes the notification, but the service keeps running.
     */
    private void updateForeground(boolean playing, boolean screenColorEnabled) {
        if (playing || screenColorEnabled) {
            final Notification notification = notificationBuilder.buildNotification(playing, screenColorEnabled);
            this.startForeground(notificationId, notification);
        } else {
            stopForeground(true);
        }
    }

    private void showPlayError() {
        Toast.makeText(DreamingApplication.Companion.getContext(), R.string.error_play_music,
                       Toast.LENGTH_SHORT)
             .show();
    }

    public final MusicPlayer getPlayer() {
        return player;
    }

    public final TintOverlay getScreenFilter() {
        return screenFilter;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @SuppressLint("CheckResult")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These are recreated on every start command, and the Launcher's running check is what
        // normally keeps this to one per service lifetime.
        player = new MusicPlayer(this);
        screenFilter = new TintOverlay(this);
        notificationBuilder = new NotificationHelper(this);

        // Reduces the controller state to a playing flag and the temperature to a filter-on flag,
        // ignoring the track and the intensity.
        final Observable<Boolean> playerActive =
                playbackController.getStateObservable()
                                  .map(state -> state.getPlayState() == PlaybackState.PlayState.PLAYING);
        final Observable<Boolean> filterActive = filterStore.getTemperatureStream()
                                                   .map(temp -> temp != Temperature.NONE);
        // combineLatest emits nothing until both streams have emitted once, then re-emits on each
        // change of either.
        final Observable<Pair<Boolean, Boolean>> combinedActiveChanges =
                Observables.INSTANCE.combineLatest(playerActive, filterActive);

        // Turns each state into a player call; a PLAYING state with no track leaves the player as
        // it is.
        disposables.add(playbackController.getStateObservable()
                                        .subscribe(state -> {
                                            switch (state.getPlayState()) {
                                                case PLAYING:
                                                    final SoundItem track = state.getTrack();
                                                    if (track != null) {
                                                        player.play(track.getSoundAsset());
                                                    }
                                                    break;
                                                case PAUSED:
                                                    player.pause();
                                                    break;
                                                case STOPPED:
                                                    player.stop();
                                                    break;
                                            }
                                        }));

        // Passes the single level as both arguments of setVolume.
        disposables.add(playbackController.getVolumeObservable()
                                        .subscribe(levels -> player.setVolume(levels, levels)));

        disposables.add(playbackController.getErrors()
                                        .subscribe(error -> showPlayError()));

        // Temperature and intensity are applied independently, so each change reaches the overlay
        // without waiting for the other.
        disposables.add(filterStore.getTemperatureStream().subscribe(temperature -> screenFilter.applyTemperature(temperature)));
        disposables.add(filterStore.getIntensityStream().subscribe(intensity -> screenFilter.setOverlayAlpha(intensity)));



        // Fades the volume with the countdown: progress is remaining over total time, so with a
        // 900000 ms timer and 450000 ms remaining the volume becomes 0.5, and with no timer
        // running it is 1.
        disposables.add(countdown.getProgress()
                                .subscribe(floatLevel -> playbackController.setVolume(floatLevel)));

        // On the close event playback pauses and the volume goes back to full so the next play is
        // not silent. The notification is removed and the service is stopped, which leads to
        // onDestroy clearing these subscriptions.
        disposables.add(DreamingApplication.Companion.getCountdownTimer().getTicks().subscribe(closeEvent -> {
            playbackController.pause();
            playbackController.setVolume(1f);
            stopForeground(true);
            stopService(new Intent(DreamingApplication.Companion.getContext(), FoxyService.class));
        }));

        disposables.add(combinedActiveChanges.subscribe(
                activeCombination -> updateForeground(activeCombination.getFirst(),
                                                      activeCombination.getSecond())));
        // Set only after all subscriptions are in place.
        isRunning = true;
        // Uses the Service default return value as the restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // clear disposes every subscription and leaves the container usable for the next start.
        disposables.clear();
    }


    /**
     * The private constructor keeps the static launcher field as the only instance.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public void start(@NonNull Context context) {
            if (!isServiceRunning()) {
                // Any exception from startService is reported to Crashlytics and swallowed instead
                // of reaching the caller.
                try {
                    context.startService(new Intent(context, FoxyService.class));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }
}
