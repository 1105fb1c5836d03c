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
        f.l.b.c_2.e(error, "error");
    }

    @Override
    public void updateVibration(boolean vibrationOn, boolean sendIntent) {
    }

    @Override
    public void updateAudio(boolean audioOn, boolean sendIntent) {
    }

    @Override
    public void setServiceState(CloseEvent currentPos) {
        f.l.b.c_2.e(currentPos, "currentPos");
    }

    @Override
    public void setTimer(TimerMode state) {
        f.l.b.c_2.e(state, "state");
    }

    @Override
    public void setGradientColors(int[] colors) {
        f.l.b.c_2.e(colors, "colors");
    }

    @Override
    public void setColorTheme(ColorTheme state) {
        f.l.b.c_2.e(state, "state");
    }

    @Override
    public void setBrightness(float brightness) {
    }

    @Override
    public void setSelectionState(SelectionState state) {
        f.l.b.c_2.e(state, "state");
    }
}
