/*
 * Display surface that the presenter and its Rx consumers push state into. The animated flag on
 * picker updates is false when saved state is restored on attach and true for user toggles.
 */
package com.garverel.glimmer.main;

import com.garverel.glimmer.dreamingservice.timer.CloseEvent;

public interface ThemeView {
    void updateColorPicker(boolean isOpen, boolean animated);

    void updateTimerPicker(boolean isOpen, boolean animated);

    void setTimer(TimerMode value);

    void setGradientColors(int[] colors);

    void setBrightness(float brightness);

    void setColorTheme(ColorTheme color);

    void setSelectionState(SelectionState state);

    void setServiceState(CloseEvent state);

    void showError(ErrorType errorType);
}
