package webui;

import app.state.ScreenTypeDownload;

/** The page callbacks' name for MainViewModel's ScreenTypeDownload: back. */
public final class BackAction {
    public static final ScreenTypeDownload INSTANCE = ScreenTypeDownload.INSTANCE;

    private BackAction() {
    }
}
