/*
 * Lists the filter choices, each pairing a tint colour with a colour temperature label; NONE has
 * no colour and an empty label.
 */
package com.garverel.glimmer.filter;

import android.graphics.Color;

public enum Temperature {
        NONE(null, ""),
        CANDLE(Color.parseColor("#602800"), "1500K"),
        LIGHT_BULB(Color.parseColor("#826828"), "2600K"),
        SUNSET(Color.parseColor("#6D2F37"), "3400K");


        /**
         * Null only for NONE, which callers must test for before unboxing.
         */
        private final Integer color;

        private final String label;

    public final Integer getColor() {
        return this.color;
    }

    public final String getLabel() {
        return this.label;
    }

    Temperature(Integer color, String label) {
        this.color = color;
        this.label = label;
    }
}
