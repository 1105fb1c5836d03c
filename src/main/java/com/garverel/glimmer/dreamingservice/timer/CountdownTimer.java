/*
 * Countdown that publishes its progress as CloseEvent values on one PublishSubject. setDuration
 * maps a TimerMode to milliseconds, records the mode on a BehaviorSubject and restarts the
 * countdown. The countdown emits an event every 100 ms on the main thread until the duration is
 * reached. Two streams are derived from the subject: progress maps each event to a remaining
 * fraction, and ticks keeps only events whose remaining time is zero.
 */
package com.garverel.glimmer.dreamingservice.timer;

import com.garverel.glimmer.main.TimerMode;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import kotlin.NoWhenBranchMatchedException;

import timber.log.Timber;

import java.util.concurrent.TimeUnit;

public final class CountdownTimer {
    @NotNull
    private final BehaviorSubject<TimerMode> durationStates;
    @NotNull
    private final Observable<Float> progress;
    @NotNull
    private final Observable<CloseEvent> ticks;
    @NotNull
    private final PublishSubject<CloseEvent> tickSubject;
    /**
     * Current interval subscription; it is disposed before a new countdown starts, so only one
     * runs at a time.
     */
    private Disposable timerDisposable;

    private final void startCountDown(long totalMillis) {
        Timber.d("startCountDown");
        if (this.timerDisposable != null) this.timerDisposable.dispose();
        // A zero or negative duration (INFINITE passes -1) runs no interval and emits one event
        // with total -1, which progress maps to 1.0.
        if (totalMillis <= 0L) {
            this.tickSubject.onNext(new CloseEvent(0L, -1L));
        } else {
            // one tick every 100 ms until the total duration is reached
            this.timerDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS)
                    .takeUntil(new TickReachedPredicate(totalMillis))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public final void accept(Long tick) {
                            Timber.d("currentTick " + tick);
                            // Tick n arrives about (n+1)*100 ms after the start and is reported as
                            // n*100 elapsed ms. Because takeUntil lets through the tick that
                            // reaches the total, a 900000 ms countdown emits ticks 0 to 9000, the
                            // last with elapsed equal to total, and then the interval completes.
                            CountdownTimer.this.getTickSubject().onNext(new CloseEvent(tick * 100L, totalMillis));
                        }
                    });
        }
    }


    @NotNull
    public final BehaviorSubject<TimerMode> getDurationStates() {
        return this.durationStates;
    }

    @NotNull
    public final Observable<Float> getProgress() {
        return this.progress;
    }

    @NotNull
    public final Observable<CloseEvent> getTicks() {
        return this.ticks;
    }

    @NotNull
    public final PublishSubject<CloseEvent> getTickSubject() {
        return this.tickSubject;
    }

    public final void setDuration(TimerMode durationState) {
        Timber.d("updateDuration");
        long duration;
        switch (durationState) {
            case INFINITE:
                duration = -1L;
                break;
            case MIN_15:
                // 900000 ms is 15 minutes and 2700000 ms is 45 minutes; INFINITE's -1 takes the
                // no-countdown branch of startCountDown.
                duration = 900000;
                break;
            case MIN_45:
                duration = 2700000;
                break;
            default:
                // Any mode without a case here throws instead of starting a countdown.
                throw new NoWhenBranchMatchedException();
        }

        // The mode is published before the countdown restarts.
        this.durationStates.onNext(durationState);
        this.startCountDown(duration);
    }

    public CountdownTimer() {
        this.durationStates = BehaviorSubject.createDefault(TimerMode.INFINITE);
        // PublishSubject does not replay, so subscribers see only events emitted after they
        // subscribe.
        this.tickSubject = PublishSubject.create();
        this.progress = this.tickSubject.map(ProgressMapper.instance);
        this.ticks = this.tickSubject.filter(ZeroTickPredicate.instance);
    }
}
