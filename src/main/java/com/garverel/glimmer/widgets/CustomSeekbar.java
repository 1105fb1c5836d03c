/*
 * An AppCompatSeekBar with only the constructor that layout inflation calls and no behaviour of
 * its own.
 */
package com.garverel.glimmer.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class CustomSeekbar extends AppCompatSeekBar {

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
