/*
 * Holds a fixed table of fifteen int constants, filled in a static block when the class first
 * loads and read by index 0 to 14.
 */
package com.garverel.glimmer;

public final class DreamIcons {
    public static final int[] icons = new int[15];

    static {
        icons[0] = 2130837547;
        icons[1] = 2130837548;
        icons[2] = 2130837584;
        icons[3] = 2130837634;
        icons[4] = 2130837746;
        icons[5] = 2130837769;
        icons[6] = 2130837772;
        icons[7] = 2130837773;
        icons[8] = 2130837784;
        icons[9] = 2130837785;
        icons[10] = 2130837814;
        icons[11] = 2130837825;
        icons[12] = 2130837843;
        icons[13] = 2130837844;
        icons[14] = 2130837868;
    }
}
