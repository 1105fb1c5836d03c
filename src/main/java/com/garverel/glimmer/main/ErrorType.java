/*
 * Kinds of error the presenter asks the view to show.
 */
package com.garverel.glimmer.main;

public enum ErrorType {
    TORCH_FAILED
}
