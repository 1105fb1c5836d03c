/*
 * Light button states; LOADING marks a toggle still in progress.
 */
package com.garverel.glimmer.main;

public enum SelectionState {
    SELECTED, UNSELECTED, LOADING
}
