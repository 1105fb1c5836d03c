package app.cache.clicks;

/**
 * An instance of {@link ViewClickEvent} is an event that can be used to know if a view have been
 * clicked.
 */
public enum ViewClickEvent {
    /**
     * Single constant sent for every click, so all click events compare equal.
     */
    INSTANCE;
}
