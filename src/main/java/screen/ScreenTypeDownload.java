package screen;

/** The prompt's name for MainViewModel's app.state.ScreenTypeDownload: the error sheet goes back. */
public final class ScreenTypeDownload {
    public static final app.state.ScreenTypeDownload INSTANCE = app.state.ScreenTypeDownload.INSTANCE;

    private ScreenTypeDownload() {
    }
}
