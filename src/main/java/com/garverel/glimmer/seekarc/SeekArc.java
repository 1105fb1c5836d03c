/*
 * Draws a 270 degree ring with a dim track and a brighter progress arc, and turns touches on the
 * ring into a progress fraction. Progress is kept as an integer out of max. setProgress clamps and
 * scales a fraction into it and redraws. Touch handling also publishes the resulting fraction,
 * while direct setProgress calls publish nothing, so a value set from outside is shown without
 * echoing back to subscribers.
 */
package com.garverel.glimmer.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garverel.glimmer.utils.Geometry;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class SeekArc extends View {
    /**
     * Canvas angles run clockwise from 3 o'clock, so the arc goes from the lower left at 135
     * degrees over the top to the lower right, leaving a 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135F;
    private static final float SWEEP_ANGLE = 270F;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final PublishSubject<Float> progressSubject = PublishSubject.create();
    private int max = 100;
    private int progress;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        this.trackPaint.setStrokeWidth(4F * context.getResources().getDisplayMetrics().density);
        // The track is translucent white; progressPaint copies every stroke setting and only
        // switches to opaque white.
        this.trackPaint.setColor(0x40FFFFFF);
        this.progressPaint.set(this.trackPaint);
        this.progressPaint.setColor(0xFFFFFFFF);
    }

    public final Observable<Float> getProgressObservable() {
        return this.progressSubject;
    }

    public final void setMax(int max) {
        this.max = max;
        this.invalidate();
    }

    public final void setProgress(float fraction) {
        // The fraction is clamped to 0..1, scaled and rounded; with max 100, 0.456 becomes 46.
        this.progress = Math.round(Math.max(0F, Math.min(1F, fraction)) * this.max);
        this.invalidate();
    }

    private float radius() {
        // Pulling the radius in by one stroke width keeps the round-capped stroke inside the view.
        return Math.min(this.getWidth(), this.getHeight()) / 2F - this.trackPaint.getStrokeWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = this.radius();
        float centerX = this.getWidth() / 2F;
        float centerY = this.getHeight() / 2F;
        this.arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(this.arcBounds, START_ANGLE, SWEEP_ANGLE, false, this.trackPaint);
        // The progress arc sweeps the same share of 270 degrees; 50 of 100 sweeps 135.
        canvas.drawArc(this.arcBounds, START_ANGLE, SWEEP_ANGLE * this.progress / this.max, false, this.progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        PointF center = new PointF(this.getWidth() / 2F, this.getHeight() / 2F);
        PointF touch = new PointF(event.getX(), event.getY());
        // Only down and move events within the ring's outer edge set progress. A down outside
        // returns false so the touch can go to views beneath, while other ignored events are still
        // consumed.
        if ((action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)
                || !Geometry.isInsideCircle(this.radius() + this.trackPaint.getStrokeWidth(), center, touch)) {
            return action != MotionEvent.ACTION_DOWN;
        }
        // Keeps any parent from taking over the drag once it has started on the ring.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        // clockwise degrees from the start of the arc; the gap at the bottom snaps to the nearer end
        double angle = Math.toDegrees(Math.atan2(touch.y - center.y, touch.x - center.x)) - START_ANGLE;
        // Adding 720 before the modulo maps atan2's -180..180 range into 0..360; a touch straight
        // above the centre gives -90 - 135 = -225, which becomes 135, half the sweep.
        angle = (angle + 720D) % 360D;
        if (angle > SWEEP_ANGLE) {
            // The gap spans 270 to 360, and its midpoint 315 picks the end: 300 snaps to 270, a
            // full arc, and 330 snaps to 0.
            angle = angle > (360D + SWEEP_ANGLE) / 2D ? 0D : SWEEP_ANGLE;
        }
        this.setProgress((float) (angle / SWEEP_ANGLE));
        // Publishes the rounded stored progress rather than the raw angle fraction.
        this.progressSubject.onNext((float) this.progress / this.max);
        return true;
    }
}
