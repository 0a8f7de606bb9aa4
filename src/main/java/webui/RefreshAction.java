package webui;

import app.state.RefreshEvent;

/** The page callbacks' name for MainViewModel's RefreshEvent: reload. */
public final class RefreshAction {
    public static final RefreshEvent INSTANCE = RefreshEvent.INSTANCE;

    private RefreshAction() {
    }
}
