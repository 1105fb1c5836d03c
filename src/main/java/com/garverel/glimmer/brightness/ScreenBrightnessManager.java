/*
 * Reads and overrides the screen brightness of one activity's window. setBrightness stores the
 * wanted level and only pushes it to the window while active. setActive either applies the stored
 * level or clears the override, so the two calls can come in either order. brightness() reports
 * the window's own override when one is set and otherwise falls back to the system setting.
 */
package com.garverel.glimmer.brightness;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public final class ScreenBrightnessManager {
    private final Activity activity;
    /**
     * Starts as the no-override value, so calling setActive(true) before any setBrightness leaves
     * the window following the system.
     */
    private float brightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    private boolean active;

    public ScreenBrightnessManager(Activity activity) {
        this.activity = activity;
    }

    public final float brightness() {
        float current = this.activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window has no override of its own, so the system setting is
        // read instead.
        if (current >= 0F) {
            return current;
        }
        try {
            // The system setting is on a 0 to 255 scale, so 51 gives 0.2; any reading above 255 is
            // capped at 1.
            return Math.min(1F, Settings.System.getInt(this.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255F);
        } catch (Settings.SettingNotFoundException e) {
            return 0.5F;
        }
    }

    public final void setBrightness(float brightness) {
        this.brightness = brightness;
        if (this.active) {
            this.apply(brightness);
        }
    }

    // inactive hands the window back to the system brightness
    public final void setActive(boolean active) {
        this.active = active;
        this.apply(active ? this.brightness : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    private void apply(float value) {
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = value;
        window.setAttributes(params);
    }
}
