/*
 * A ThemeView whose every method ignores its arguments, so it can be used wherever a view is
 * required but no updates should be shown. Object parameters are still checked for null.
 */
package com.garverel.glimmer;

import com.garverel.glimmer.dreamingservice.timer.CloseEvent;
import com.garverel.glimmer.main.ColorTheme;
import com.garverel.glimmer.main.ErrorType;
import com.garverel.glimmer.main.SelectionState;
import com.garverel.glimmer.main.ThemeView;
import com.garverel.glimmer.main.TimerMode;

public final class DefaultPlayerListener implements ThemeView {
    @Override
    public void showError(ErrorType error) {
        // checkParameterIsNotNull throws if error is null, so even this empty method rejects null.
        // The same check guards each object parameter below.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "error");
    }

    @Override
    public void updateTimerPicker(boolean isOpen, boolean animated) {
    }

    @Override
    public void updateColorPicker(boolean isOpen, boolean animated) {
    }

    @Override
    public void setServiceState(CloseEvent state) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
    }

    @Override
    public void setTimer(TimerMode state) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
    }

    @Override
    public void setGradientColors(int[] colors) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(colors, "colors");
    }

    @Override
    public void setColorTheme(ColorTheme state) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
    }

    @Override
    public void setBrightness(float brightness) {
    }

    @Override
    public void setSelectionState(SelectionState state) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(state, "state");
    }
}
