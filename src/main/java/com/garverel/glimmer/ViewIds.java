/*
 * Gathers layout view ids into plain int constants, so code can name them through this class
 * instead of R.id. The fields fall into three name groups: the filter_screen views, the main light
 * page views, and the sound_item parts of one list row. Each field is set once when the class
 * initialises, so its value is whatever id the resource build gave that name.
 */
package com.garverel.glimmer;

/**
 * The view ids that the screens look up, each one the id of the same name in R.
 */
public final class ViewIds {
    /**
     * The filter_screen ids are the filter page's buttons, seekbar, labels and donate, rate and
     * mail views; the tests find most of these same views through their R.id names.
     */
    public static final int filter_screen_button_candle = R.id.filter_screen_button_candle;
    public static final int filter_screen_donate_container = R.id.filter_screen_donate_container;
    public static final int filter_screen_intensity_label = R.id.filter_screen_intensity_label;
    public static final int filter_screen_intensity_seekbar = R.id.filter_screen_intensity_seekbar;
    public static final int filter_screen_light_bulb = R.id.filter_screen_light_bulb;
    public static final int filter_screen_mail = R.id.filter_screen_mail;
    public static final int filter_screen_mail_text = R.id.filter_screen_mail_text;
    public static final int filter_screen_rate_button = R.id.filter_screen_rate_button;
    public static final int filter_screen_sunset = R.id.filter_screen_sunset;
    public static final int filter_screen_temperature_value = R.id.filter_screen_temperature_value;
    /**
     * The main ids are the light page's controls, among them the brightness arc, the colour
     * choices, the timer text and its 15, 45 and infinite choices.
     */
    public static final int mainColorButton = R.id.mainColorButton;
    public static final int mainColorSelForest = R.id.mainColorSelForest;
    public static final int mainColorSelMoon = R.id.mainColorSelMoon;
    public static final int mainColorSelSunset = R.id.mainColorSelSunset;
    public static final int mainIntensityArc = R.id.mainIntensityArc;
    public static final int mainLightButton = R.id.mainLightButton;
    public static final int mainRoot = R.id.mainRoot;
    public static final int mainTimeButton = R.id.mainTimeButton;
    public static final int mainTimeSelButton15 = R.id.mainTimeSelButton15;
    public static final int mainTimeSelButton45 = R.id.mainTimeSelButton45;
    public static final int mainTimeSelButtonInf = R.id.mainTimeSelButtonInf;
    public static final int mainTimer = R.id.mainTimer;
    /**
     * The sound_item ids name the parts of one row in the sounds list; PurchasesTest reads the
     * lock view's visibility to see whether a sound is unlocked.
     */
    public static final int sound_item_icon = R.id.sound_item_icon;
    public static final int sound_item_lock = R.id.sound_item_lock;
    public static final int sound_item_purchase_text = R.id.sound_item_purchase_text;
    public static final int sound_item_subtitle = R.id.sound_item_subtitle;
    public static final int sound_item_title = R.id.sound_item_title;

    /**
     * Private, so the class is never instantiated and only carries constants.
     */
    private ViewIds() {
    }
}
