package com.garverel.glimmer.main;

import com.garverel.glimmer.dreamingservice.timer.CloseEvent;

public interface ThemeView {
    void updateAudio(boolean isActive, boolean animated);

    void updateVibration(boolean isActive, boolean animated);

    void setTimer(TimerMode value);

    void setGradientColors(int[] colors);

    void setBrightness(float brightness);

    void setColorTheme(ColorTheme color);

    void setSelectionState(SelectionState state);

    void setServiceState(CloseEvent state);

    void showError(ErrorType errorType);
}
