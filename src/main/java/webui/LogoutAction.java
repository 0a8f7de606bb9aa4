package webui;

import app.state.ScreenTypeError;

/** The page callbacks' name for MainViewModel's ScreenTypeError: log out. */
public final class LogoutAction {
    public static final ScreenTypeError INSTANCE = ScreenTypeError.INSTANCE;

    private LogoutAction() {
    }
}
