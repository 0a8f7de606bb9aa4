package screen;

/** The prompt's name for MainViewModel's app.state.ScreenTypeHome: the error sheet retries. */
public final class ScreenTypeHome {
    public static final app.state.ScreenTypeHome INSTANCE = app.state.ScreenTypeHome.INSTANCE;

    private ScreenTypeHome() {
    }
}
