package app.connectivity;

/**
 * NOT_SHOWN means never shown, while HIDDEN means it was shown and then hidden. showError only
 * moves VISIBLE to HIDDEN.
 */
public enum VisibilityState {
    NOT_SHOWN,
    VISIBLE,
    HIDDEN;
}
