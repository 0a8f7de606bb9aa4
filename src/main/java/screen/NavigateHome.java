package screen;

/** The prompt's name for MainViewModel's app.state.NavigateHome: leave the site (log out). */
public final class NavigateHome {
    public static final app.state.NavigateHome INSTANCE = app.state.NavigateHome.INSTANCE;

    private NavigateHome() {
    }
}
