package screen;

/** The prompt's name for MainViewModel's app.state.ScreenTypeError: the error sheet logs out. */
public final class ScreenTypeError {
    public static final app.state.ScreenTypeError INSTANCE = app.state.ScreenTypeError.INSTANCE;

    private ScreenTypeError() {
    }
}
