/*
 * Tints the whole screen by adding a translucent full-screen view as an overlay window through
 * WindowManager. applyTemperature adds the view with the chosen colour or removes it for NONE, and
 * setOverlayAlpha changes how strong the tint is; exceptions from the window manager are recorded
 * to Crashlytics rather than thrown.
 */
package com.garverel.glimmer.filter;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

public final class TintOverlay {
    private View view;
    private final WindowManager.LayoutParams layoutParams;
    private final Context context;

    private final void show() {
        // Removing first keeps the view from being added twice; when it is not attached the
        // removal throws and is only recorded.
        this.hide();

        try {
            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            Intrinsics.checkNotNull(windowManager);
            windowManager.addView(this.view, this.layoutParams);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public final void hide() {
        try {
            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            Intrinsics.checkNotNull(windowManager);
            windowManager.removeView(this.view);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public final void applyTemperature(Temperature temperature) {
        Intrinsics.checkParameterIsNotNull(temperature, "temperature");
        // NONE is handled before the colour is read because its colour is null.
        if (temperature == Temperature.NONE) {
            this.hide();
        } else {
            this.show();
            if (this.view != null) {
                Integer color = temperature.getColor();
                Intrinsics.checkNotNull(color);
                this.view.setBackgroundColor(color);
            }

        }
    }

    public final void setOverlayAlpha(float alpha) {
        if (this.view != null) {
            this.view.setAlpha(alpha);
        }

    }

    public TintOverlay(Context context) {
        int type;
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.view = new LinearLayout(this.context);
        // From Android O, TYPE_APPLICATION_OVERLAY is the window type for app overlays; older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Not focusable and not touchable, so keys and touches go to the apps underneath while the
        // tint covers the screen.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type, flags, PixelFormat.TRANSLUCENT);
    }
}
