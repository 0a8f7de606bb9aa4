/*
 * Enumerates two constants, MAIN_FRAME and POPUP_WINDOW, with no further state.
 */
package web.navigation;

public enum FrameType {
    MAIN_FRAME,
    POPUP_WINDOW,
}
