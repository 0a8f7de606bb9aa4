package screen;

/** The prompt's name for MainViewModel's app.state.OpenUrlEvent. */
public final class OpenUrlEvent extends app.state.OpenUrlEvent {
    public OpenUrlEvent(String url) {
        super(url);
    }
}
