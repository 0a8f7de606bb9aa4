package webui;

/** The page callbacks' name for MainViewModel's app.state.ScreenLoadUrl. */
public final class LoadUrlEvent extends app.state.ScreenLoadUrl {
    public LoadUrlEvent(String url) {
        super(url);
    }
}
