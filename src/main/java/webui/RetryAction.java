package webui;

import app.state.ScreenTypeHome;

/** The page callbacks' name for MainViewModel's ScreenTypeHome: retry (the screen type of the no-internet sheet). */
public final class RetryAction {
    public static final ScreenTypeHome INSTANCE = ScreenTypeHome.INSTANCE;

    private RetryAction() {
    }
}
