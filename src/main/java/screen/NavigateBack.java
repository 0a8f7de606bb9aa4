package screen;

/** The prompt's name for MainViewModel's app.state.NavigateBack: go back. */
public final class NavigateBack {
    public static final app.state.NavigateBack INSTANCE = app.state.NavigateBack.INSTANCE;

    private NavigateBack() {
    }
}
